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
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_info_color_light.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewInfoColorLightBinding implements ViewBinding{

    /**
     * Whatever view was passed to bind; for inflate that is the parent, so getRoot does not return
     * a layout-only view.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SwitchView lightColorSwitchView;

    /**
     * Reached only from bind once the switch is found, keeping the non-null fields true.
     */
    private ViewInfoColorLightBinding(@NonNull View rootView, @NonNull SwitchView lightColorSwitchView) {
        this.rootView = rootView;
        this.lightColorSwitchView = lightColorSwitchView;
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
    public static ViewInfoColorLightBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is attached to this parent and looked up inside it, so a null parent cannot
        // work.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_info_color_light, parent);
        // The root stored is the parent, not a separate view from view_info_color_light.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewInfoColorLightBinding bind(@NonNull View rootView) {
        int id;
        // On a failed lookup control leaves the block with id still set, so the message names that
        // ID.
        missingId: {
            id = R.id.lightColorSwitchView;
            // Looks in rootView and all its descendants; a view of another type with this ID
            // throws ClassCastException.
            SwitchView lightColorSwitchView = rootView.findViewById(id);
            if (lightColorSwitchView == null) {
                break missingId;
            }

            return new ViewInfoColorLightBinding(rootView, lightColorSwitchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
