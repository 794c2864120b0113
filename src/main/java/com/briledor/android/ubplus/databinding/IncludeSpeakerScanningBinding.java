/*
 * Wraps the include_speaker_scanning layout, giving typed access to an ImageView and a ProgressBar
 * under a ConstraintLayout root. inflate builds the layout and delegates to bind. bind looks up
 * the image and then the bar, and throws with the first missing id's name. When both are found,
 * the root is cast and the private constructor runs.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

public final class IncludeSpeakerScanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView speaker;

  @NonNull
  public final ProgressBar speakerProgressBar;

  private IncludeSpeakerScanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView speaker, @NonNull ProgressBar speakerProgressBar) {
    this.rootView = rootView;
    this.speaker = speaker;
    this.speakerProgressBar = speakerProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpeakerScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater only supplies layout params. Attaching happens afterwards
   * with addView, so the method returns a binding for the new root and needs a non-null parent
   * when attachToParent is true.
   */
  @NonNull
  public static IncludeSpeakerScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_speaker_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the image is present but the bar is not, id was overwritten with R.id.speakerProgressBar
   * before the failing null check, so that name is reported.
   */
  @NonNull
  public static IncludeSpeakerScanningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.speaker;
      ImageView speaker = rootView.findViewById(id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.speakerProgressBar;
      ProgressBar speakerProgressBar = rootView.findViewById(id);
      if (speakerProgressBar == null) {
        break missingId;
      }

      return new IncludeSpeakerScanningBinding((ConstraintLayout) rootView, speaker,
          speakerProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
