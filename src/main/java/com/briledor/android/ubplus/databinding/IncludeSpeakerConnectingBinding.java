/*
 * Wraps the include_speaker_connecting layout, whose root must be a ConstraintLayout, and gives
 * typed access to its one required child, a ProgressBar. Both inflate overloads build the layout
 * and pass the root to bind. bind finds the bar by id or throws with the missing id's name, and
 * only then does the private constructor run.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

public final class IncludeSpeakerConnectingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar speakerProgressBar;

  private IncludeSpeakerConnectingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar speakerProgressBar) {
    this.rootView = rootView;
    this.speakerProgressBar = speakerProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpeakerConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that LayoutInflater returns the new root rather than the parent.
   * addView then attaches it when asked, which requires a non-null parent.
   */
  @NonNull
  public static IncludeSpeakerConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_speaker_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSpeakerConnectingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.speakerProgressBar;
      ProgressBar speakerProgressBar = rootView.findViewById(id);
      if (speakerProgressBar == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing bar is reported before a wrong root type can
      // raise ClassCastException.
      return new IncludeSpeakerConnectingBinding((ConstraintLayout) rootView, speakerProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
