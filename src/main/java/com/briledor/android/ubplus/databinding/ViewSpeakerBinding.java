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
 * Ce fichier contient une classe View Binding générée à partir du fichier de mise en page view_speaker.xml.
 * Évite d'utiliser "findViewById" puisque les vues sont déjà accessible avec c'est layout après l'inflation.
 */
public final class ViewSpeakerBinding implements ViewBinding{

    /**
     * Set from bind's argument; for inflate that argument is the parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView speakerImage;

    @NonNull
    public final TextView speakerName;

    @NonNull
    public final ImageView speakerWire;

    /**
     * Private; the three views reach here only after bind has found each of them.
     */
    private ViewSpeakerBinding(@NonNull View rootView, @NonNull ImageView speakerImage,
            @NonNull TextView speakerName, @NonNull ImageView speakerWire) {
        this.rootView = rootView;
        this.speakerImage = speakerImage;
        this.speakerName = speakerName;
        this.speakerWire = speakerWire;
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
    public static ViewSpeakerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is attached to this parent and then searched inside it, so a null parent is
        // rejected first.
        Objects.requireNonNull(parent, "parent");
        // Calling inflate again on the same parent adds another copy, and the lookups then find
        // the first match.
        inflater.inflate(R.layout.view_speaker, parent);
        // getRoot will return this parent.
        return bind(parent);
    }

    //bind → Une autre méthode statique qui permet de créer un binding à partir d’une View déjà inflatée.
    // Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.

    /**
     * Cette méthode permet de créer un binding à partir d’une View déjà inflatée.
     * Cela peut être utile dans certains cas où tu veux associer un objet de binding à une vue déjà existante.
     */
    @NonNull
    public static ViewSpeakerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order; the first one that fails ends the search and is the only ID
        // reported.
        missingId: {
            id = R.id.speakerImage;
            // A view with this ID that is not an ImageView throws ClassCastException rather than
            // failing the null check.
            ImageView speakerImage = rootView.findViewById(id);
            if (speakerImage == null) {
                break missingId;
            }

            id = R.id.speakerName;
            // Cast to TextView, with the same ClassCastException for another type.
            TextView speakerName = rootView.findViewById(id);
            if (speakerName == null) {
                break missingId;
            }

            id = R.id.speakerWire;
            ImageView speakerWire = rootView.findViewById(id);
            if (speakerWire == null) {
                break missingId;
            }

            return new ViewSpeakerBinding(rootView, speakerImage, speakerName, speakerWire);
        }
        // id holds the ID whose lookup failed, turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
