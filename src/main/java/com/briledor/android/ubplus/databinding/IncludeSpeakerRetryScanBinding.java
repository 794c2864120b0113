/*
 * Wraps the include_speaker_retry_scan layout, giving typed access to a SwitchView and an
 * ImageView under a ConstraintLayout root. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up the two children in turn, stops at the first one missing and throws
 * with its id's name. Otherwise it casts the root and calls the private constructor.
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
import com.briledor.android.ubplus.home.view.SwitchView;

public final class IncludeSpeakerRetryScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchView retryScanSwitchView;

  @NonNull
  public final ImageView speaker;

  private IncludeSpeakerRetryScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchView retryScanSwitchView, @NonNull ImageView speaker) {
    this.rootView = rootView;
    this.retryScanSwitchView = retryScanSwitchView;
    this.speaker = speaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpeakerRetryScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so LayoutInflater returns it rather than the parent. It is
   * then added with addView when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static IncludeSpeakerRetryScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_speaker_retry_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The switch view is looked up before the speaker image. If both are missing, only
   * retryScanSwitchView is named, because the first break ends the block before id is reassigned.
   */
  @NonNull
  public static IncludeSpeakerRetryScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.retryScanSwitchView;
      SwitchView retryScanSwitchView = rootView.findViewById(id);
      if (retryScanSwitchView == null) {
        break missingId;
      }

      id = R.id.speaker;
      ImageView speaker = rootView.findViewById(id);
      if (speaker == null) {
        break missingId;
      }

      return new IncludeSpeakerRetryScanBinding((ConstraintLayout) rootView, retryScanSwitchView,
          speaker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
