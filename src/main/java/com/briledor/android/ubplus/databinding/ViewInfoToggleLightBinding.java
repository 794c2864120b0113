package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;
import com.briledor.android.ubplus.home.view.SwitchView;

import java.util.Objects;

/**
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_info_toggle_light.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewInfoToggleLightBinding implements ViewBinding{

    /**
     * The view passed to bind; through inflate this is the parent container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SwitchView lightToggleSwitchView;

    /**
     * Only bind calls this, after the lookup has succeeded, so the switch is never null.
     */
    private ViewInfoToggleLightBinding(@NonNull View rootView, @NonNull SwitchView lightToggleSwitchView) {
        this.rootView = rootView;
        this.lightToggleSwitchView = lightToggleSwitchView;
    }

    //Cette méthode retourne la vue racine du layout, qui est souvent la première vue principale définie dans le fichier XML.

    //getRoot → Permet d’accéder à la vue racine du layout XML. C'est utile si tu veux
    // manipuler la vue principale après l’inflation du binding
    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    //inflate → Une méthode statique qui permet d’inflater directement un layout XML et de
    // l’associer à un objet générés. Elle prend un LayoutInflater et un parent ViewGroup
    // (qui ne doit pas être null).

    /**
     * Cette méthode permet d'inflater directement un layout XML et de l’associer à un objet générés.
     * Elle prend un LayoutInflater et un parent ViewGroup (qui ne doit pas être null).
     */
    @NonNull
    public static ViewInfoToggleLightBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with a parent attaches the layout to it, and bind then searches that parent,
        // so null is refused.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_info_toggle_light, parent);
        // Because the parent is bound, getRoot returns the caller's container and not the inflated
        // layout alone.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewInfoToggleLightBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labelled block goes to the error path with id naming the missing
        // view.
        missingId: {
            id = R.id.lightToggleSwitchView;
            // Searches rootView and its descendants; a view of another type with this ID throws
            // ClassCastException.
            SwitchView lightToggleSwitchView = rootView.findViewById(id);
            if (lightToggleSwitchView == null) {
                break missingId;
            }

            return new ViewInfoToggleLightBinding(rootView, lightToggleSwitchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
