package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

import java.util.Objects;

/**
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_switch.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewSwitchBinding implements ViewBinding{

    /**
     * The view given to bind; after inflate it is the caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView buttonImageView;

    @NonNull
    public final TextView endTextView;

    /**
     * Typed as plain View, so whatever view carries this ID is accepted without a type cast.
     */
    @NonNull
    public final View lineView;

    @NonNull
    public final TextView startTextView;

    /**
     * Private; bind calls this only after all four views are found, so none of the fields is null.
     */
    private ViewSwitchBinding(@NonNull View rootView, @NonNull ImageView buttonImageView,
            @NonNull TextView endTextView, @NonNull View lineView,
            @NonNull TextView startTextView) {
        this.rootView = rootView;
        this.buttonImageView = buttonImageView;
        this.endTextView = endTextView;
        this.lineView = lineView;
        this.startTextView = startTextView;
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
    public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The views are attached to this parent and found through it, so it cannot be null.
        Objects.requireNonNull(parent, "parent");
        // Passing a parent attaches the inflated views to it instead of returning a detached tree.
        inflater.inflate(R.layout.view_switch, parent);
        // The parent is bound as root, so getRoot returns the caller's container.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewSwitchBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order and the first one missing breaks out with id set, so only that
        // ID is reported.
        missingId: {
            id = R.id.buttonImageView;
            // Cast to ImageView; a different view type with this ID throws ClassCastException.
            ImageView buttonImageView = rootView.findViewById(id);
            if (buttonImageView == null) {
                break missingId;
            }

            id = R.id.endTextView;
            // The start and end labels are both TextView, and each cast fails the same way for
            // another type.
            TextView endTextView = rootView.findViewById(id);
            if (endTextView == null) {
                break missingId;
            }

            id = R.id.lineView;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.startTextView;
            TextView startTextView = rootView.findViewById(id);
            if (startTextView == null) {
                break missingId;
            }

            return new ViewSwitchBinding(rootView, buttonImageView, endTextView, lineView,
                    startTextView);
        }
        // id still holds the ID whose lookup failed, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
