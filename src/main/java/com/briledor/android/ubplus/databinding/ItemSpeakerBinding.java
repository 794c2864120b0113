/*
 * Wraps the item_speaker layout, exposing its ConstraintLayout root and one required ImageView.
 * Both inflate overloads build the layout and pass the root to bind. bind finds the image by id
 * and creates the binding through the private constructor, or throws with the missing id's name.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

public final class ItemSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView speakerImage;

  private ItemSpeakerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView speakerImage) {
    this.rootView = rootView;
    this.speakerImage = speakerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so that it, not the parent, is what gets bound. When
   * attachToParent is true, addView attaches it, which requires a non-null parent.
   */
  @NonNull
  public static ItemSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeakerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.speakerImage;
      ImageView speakerImage = rootView.findViewById(id);
      if (speakerImage == null) {
        break missingId;
      }

      // The cast runs only after the image was found, so an item whose root is not a
      // ConstraintLayout fails here with ClassCastException rather than the missing-view
      // exception.
      return new ItemSpeakerBinding((ConstraintLayout) rootView, speakerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
