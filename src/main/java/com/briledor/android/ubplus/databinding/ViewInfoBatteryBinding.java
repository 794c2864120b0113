package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

import java.util.Objects;

/**
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_info_battery.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewInfoBatteryBinding implements ViewBinding{

    /**
     * Always the view handed to bind; after inflate this is the caller's parent, not a view
     * created from the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView batteryIcon;

    /**
     * Private, so every instance comes from bind, which has already checked each view for null.
     */
    private ViewInfoBatteryBinding(@NonNull View rootView, @NonNull ImageView batteryIcon) {
        this.rootView = rootView;
        this.batteryIcon = batteryIcon;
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
    public static ViewInfoBatteryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With no parent the layout would not be attached anywhere, and bind below would have no
        // tree to search.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_info_battery, parent);
        // The parent becomes the root, so getRoot returns the caller's container.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewInfoBatteryBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last ID tried, so the exception names the view that was missing.
        missingId: {
            id = R.id.battery_icon;
            // Searches rootView and its descendants; a view with this ID but another type fails
            // with ClassCastException.
            ImageView batteryIcon = rootView.findViewById(id);
            if (batteryIcon == null) {
                break missingId;
            }

            return new ViewInfoBatteryBinding(rootView, batteryIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
