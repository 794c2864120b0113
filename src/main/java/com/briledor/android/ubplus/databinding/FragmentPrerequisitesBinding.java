/*
 * Binds the fragment_prerequisites layout, collecting a SwitchView, three TextViews and an
 * ImageView into final fields. The inflate overloads inflate the layout without attaching and then
 * pass the root to bind, which checks each id in turn and either builds the binding or throws,
 * naming the first id that was not found.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;
import com.briledor.android.ubplus.home.view.SwitchView;

public final class FragmentPrerequisitesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchView permissionOrBluetoothSwitchView;

  @NonNull
  public final TextView switchExplanationTextView;

  @NonNull
  public final TextView switchTitleTextView;

  @NonNull
  public final ImageView ubplusButton;

  @NonNull
  public final TextView warningNoBluetooth;

  private FragmentPrerequisitesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchView permissionOrBluetoothSwitchView,
      @NonNull TextView switchExplanationTextView, @NonNull TextView switchTitleTextView,
      @NonNull ImageView ubplusButton, @NonNull TextView warningNoBluetooth) {
    this.rootView = rootView;
    this.permissionOrBluetoothSwitchView = permissionOrBluetoothSwitchView;
    this.switchExplanationTextView = switchExplanationTextView;
    this.switchTitleTextView = switchTitleTextView;
    this.ubplusButton = ubplusButton;
    this.warningNoBluetooth = warningNoBluetooth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrerequisitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrerequisitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; parent only supplies layout parameters, and the explicit
    // addView below means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_prerequisites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrerequisitesBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order, so if both switchTitleTextView and warningNoBluetooth were
    // absent the error would report switchTitleTextView, since the break leaves id at the first
    // failure.
    missingId: {
      id = R.id.permissionOrBluetoothSwitchView;
      SwitchView permissionOrBluetoothSwitchView = rootView.findViewById(id);
      if (permissionOrBluetoothSwitchView == null) {
        break missingId;
      }

      id = R.id.switchExplanationTextView;
      TextView switchExplanationTextView = rootView.findViewById(id);
      if (switchExplanationTextView == null) {
        break missingId;
      }

      id = R.id.switchTitleTextView;
      TextView switchTitleTextView = rootView.findViewById(id);
      if (switchTitleTextView == null) {
        break missingId;
      }

      id = R.id.ubplusButton;
      ImageView ubplusButton = rootView.findViewById(id);
      if (ubplusButton == null) {
        break missingId;
      }

      id = R.id.warningNoBluetooth;
      TextView warningNoBluetooth = rootView.findViewById(id);
      if (warningNoBluetooth == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; the fields are final, so the
      // binding keeps exactly the views found in this one call.
      return new FragmentPrerequisitesBinding((ConstraintLayout) rootView,
          permissionOrBluetoothSwitchView, switchExplanationTextView, switchTitleTextView,
          ubplusButton, warningNoBluetooth);
    }
    // Reached only by a break, which guarantees id names a view for which findViewById returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
