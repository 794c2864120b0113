/*
 * Wraps the include_speaker_connection_failed layout and exposes its one required child, a
 * SwitchView from the app's home.view package, with the root typed as ConstraintLayout. inflate
 * builds the layout and delegates to bind. bind finds the child by id, casts the root and calls
 * the private constructor, or throws with the id's name when the child is absent.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;
import com.briledor.android.ubplus.home.view.SwitchView;

public final class IncludeSpeakerConnectionFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchView retryConnectionSwitchView;

  private IncludeSpeakerConnectionFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchView retryConnectionSwitchView) {
    this.rootView = rootView;
    this.retryConnectionSwitchView = retryConnectionSwitchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSpeakerConnectionFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is inflated unattached and
   * then added to the parent with addView.
   */
  @NonNull
  public static IncludeSpeakerConnectionFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_speaker_connection_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSpeakerConnectionFailedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.retryConnectionSwitchView;
      SwitchView retryConnectionSwitchView = rootView.findViewById(id);
      if (retryConnectionSwitchView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the switch view was found, so a root of
      // another type fails here with ClassCastException.
      return new IncludeSpeakerConnectionFailedBinding((ConstraintLayout) rootView,
          retryConnectionSwitchView);
    }
    // Reached only through the single break above, so id here is R.id.retryConnectionSwitchView
    // and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
