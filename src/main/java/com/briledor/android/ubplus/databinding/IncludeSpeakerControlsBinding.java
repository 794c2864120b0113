/*
 * Wraps the include_speaker_controls layout, exposing its ConstraintLayout root and one required
 * LinearLayout child. inflate builds the layout and hands the root to bind. bind finds the child
 * by id and builds the binding through the private constructor, or throws with the id's name.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

public final class IncludeSpeakerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout speakerControlsLayout;

  private IncludeSpeakerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout speakerControlsLayout) {
    this.rootView = rootView;
    this.speakerControlsLayout = speakerControlsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpeakerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating unattached keeps the new root as the return value, and addView attaches it
   * afterwards. That step dereferences parent, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static IncludeSpeakerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_speaker_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSpeakerControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.speakerControlsLayout;
      LinearLayout speakerControlsLayout = rootView.findViewById(id);
      if (speakerControlsLayout == null) {
        break missingId;
      }

      // The root cast happens after the child lookup succeeded, so a missing child is reported
      // before a root of the wrong type.
      return new IncludeSpeakerControlsBinding((ConstraintLayout) rootView,
          speakerControlsLayout);
    }
    // With only one lookup, id here can be only R.id.speakerControlsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
