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
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_info_brightness_light.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewInfoBrightnessLightBinding implements ViewBinding{

    /**
     * Set only through bind, so after inflate it is the parent passed in rather than a view from
     * the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SwitchView lightBrightnessSwitchView;

    /**
     * Only bind calls this, after the switch has been found, so the fields are never null.
     */
    private ViewInfoBrightnessLightBinding(@NonNull View rootView, @NonNull SwitchView lightBrightnessSwitchView) {
        this.rootView = rootView;
        this.lightBrightnessSwitchView = lightBrightnessSwitchView;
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
    public static ViewInfoBrightnessLightBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected here, because the inflated views are attached to it and then
        // looked up inside it.
        Objects.requireNonNull(parent, "parent");
        // Passing a parent attaches the new views to it; calling this twice on one parent adds a
        // second copy.
        inflater.inflate(R.layout.view_info_brightness_light, parent);
        // Binding the parent means getRoot returns the caller's container.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewInfoBrightnessLightBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets every failed lookup jump to one place that reports the ID held
        // in id.
        missingId: {
            id = R.id.lightBrightnessSwitchView;
            // The found view is cast to SwitchView; a different view type with this ID throws
            // ClassCastException.
            SwitchView lightBrightnessSwitchView = rootView.findViewById(id);
            if (lightBrightnessSwitchView == null) {
                break missingId;
            }

            return new ViewInfoBrightnessLightBinding(rootView, lightBrightnessSwitchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
