package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

import java.util.Objects;

/**
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_info_power.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewInfoPowerBinding implements ViewBinding{

    /**
     * Equal to the view given to bind; after inflate it is the caller's parent.
     */
    @NonNull
    private final View rootView;

    /**
     * Typed as plain View, so any kind of view with this ID is accepted.
     */
    @NonNull
    public final View powerButton;

    @NonNull
    public final ImageView powerGlow;

    @NonNull
    public final ImageView powerIcon;

    @NonNull
    public final ProgressBar powerProgressBar;

    /**
     * Private; bind creates instances only after all four views have been found.
     */
    private ViewInfoPowerBinding(@NonNull View rootView, @NonNull View powerButton,
            @NonNull ImageView powerGlow, @NonNull ImageView powerIcon,
            @NonNull ProgressBar powerProgressBar) {
        this.rootView = rootView;
        this.powerButton = powerButton;
        this.powerGlow = powerGlow;
        this.powerIcon = powerIcon;
        this.powerProgressBar = powerProgressBar;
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
    public static ViewInfoPowerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The views are attached to this parent and searched for in it, so it must exist.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_info_power, parent);
        // The parent becomes the root returned by getRoot.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewInfoPowerBinding bind(@NonNull View rootView) {
        int id;
        // The views are looked up in this order and the first one missing stops the search, so
        // only that ID is reported.
        missingId: {
            id = R.id.powerButton;
            // No type check is needed here because the field is a plain View.
            View powerButton = rootView.findViewById(id);
            if (powerButton == null) {
                break missingId;
            }

            id = R.id.powerGlow;
            // Cast to ImageView; a view of another type with this ID throws ClassCastException.
            ImageView powerGlow = rootView.findViewById(id);
            if (powerGlow == null) {
                break missingId;
            }

            id = R.id.powerIcon;
            ImageView powerIcon = rootView.findViewById(id);
            if (powerIcon == null) {
                break missingId;
            }

            id = R.id.powerProgressBar;
            // Cast to ProgressBar; the same ClassCastException applies if the layout uses another
            // type.
            ProgressBar powerProgressBar = rootView.findViewById(id);
            if (powerProgressBar == null) {
                break missingId;
            }

            return new ViewInfoPowerBinding(rootView, powerButton, powerGlow, powerIcon,
                    powerProgressBar);
        }
        // id still holds the ID whose lookup failed, which gives the resource name used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
