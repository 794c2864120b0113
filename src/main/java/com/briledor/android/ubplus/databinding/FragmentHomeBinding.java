/*
 * Binds the fragment_home layout: bind looks up each required child by id in a fixed order and
 * stores it in a final field, so callers get every view non-null or an exception. Five of the
 * children are included sub-layouts, and each is wrapped in its own Include binding by calling
 * that class's bind on the found view. Both inflate overloads inflate the layout and route through
 * bind, so every path performs the same checks.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;
import com.briledor.android.ubplus.home.view.BatteryInfoView;
import com.briledor.android.ubplus.home.view.PowerInfoView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryInfoView batteryInfo;

  @NonNull
  public final ImageView carouselBackground;

  @NonNull
  public final ImageView controlsBackground;

  @NonNull
  public final Group controlsGroup;

  @NonNull
  public final PowerInfoView powerInfo;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The five include fields hold nested bindings rather than raw views; their own fields reach the
   * views inside each included layout.
   */
  @NonNull
  public final IncludeSpeakerConnectingBinding speakerConnecting;

  @NonNull
  public final IncludeSpeakerConnectionFailedBinding speakerConnectionFailed;

  @NonNull
  public final IncludeSpeakerControlsBinding speakerControls;

  @NonNull
  public final IncludeSpeakerRetryScanBinding speakerRetryScan;

  @NonNull
  public final IncludeSpeakerScanningBinding speakerScanning;

  @NonNull
  public final ImageView tripod;

  @NonNull
  public final ImageView ubplusButton;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryInfoView batteryInfo, @NonNull ImageView carouselBackground,
      @NonNull ImageView controlsBackground, @NonNull Group controlsGroup,
      @NonNull PowerInfoView powerInfo, @NonNull RecyclerView recyclerView,
      @NonNull IncludeSpeakerConnectingBinding speakerConnecting,
      @NonNull IncludeSpeakerConnectionFailedBinding speakerConnectionFailed,
      @NonNull IncludeSpeakerControlsBinding speakerControls,
      @NonNull IncludeSpeakerRetryScanBinding speakerRetryScan,
      @NonNull IncludeSpeakerScanningBinding speakerScanning, @NonNull ImageView tripod,
      @NonNull ImageView ubplusButton) {
    this.rootView = rootView;
    this.batteryInfo = batteryInfo;
    this.carouselBackground = carouselBackground;
    this.controlsBackground = controlsBackground;
    this.controlsGroup = controlsGroup;
    this.powerInfo = powerInfo;
    this.recyclerView = recyclerView;
    this.speakerConnecting = speakerConnecting;
    this.speakerConnectionFailed = speakerConnectionFailed;
    this.speakerControls = speakerControls;
    this.speakerRetryScan = speakerRetryScan;
    this.speakerScanning = speakerScanning;
    this.tripod = tripod;
    this.ubplusButton = ubplusButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attach gives a root without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated layout itself rather than the
    // parent; attachToParent true requires a non-null parent for the explicit addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single error exit: each failed lookup breaks out with id still
    // set to the view that was missing, so the error names the first absent id in check order, for
    // example batteryInfo if none of the views exist.
    missingId: {
      id = R.id.batteryInfo;
      BatteryInfoView batteryInfo = rootView.findViewById(id);
      if (batteryInfo == null) {
        break missingId;
      }

      id = R.id.carouselBackground;
      ImageView carouselBackground = rootView.findViewById(id);
      if (carouselBackground == null) {
        break missingId;
      }

      id = R.id.controlsBackground;
      ImageView controlsBackground = rootView.findViewById(id);
      if (controlsBackground == null) {
        break missingId;
      }

      id = R.id.controlsGroup;
      Group controlsGroup = rootView.findViewById(id);
      if (controlsGroup == null) {
        break missingId;
      }

      id = R.id.powerInfo;
      PowerInfoView powerInfo = rootView.findViewById(id);
      if (powerInfo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.speakerConnecting;
      // Included layouts are looked up as plain View because the binding, not the view type, is
      // what gets kept.
      View speakerConnecting = rootView.findViewById(id);
      if (speakerConnecting == null) {
        break missingId;
      }
      // The nested bind runs right away, so a view missing inside this include makes that call
      // throw before any later id here is checked.
      IncludeSpeakerConnectingBinding binding_speakerConnecting = IncludeSpeakerConnectingBinding.bind(speakerConnecting);

      id = R.id.speakerConnectionFailed;
      View speakerConnectionFailed = rootView.findViewById(id);
      if (speakerConnectionFailed == null) {
        break missingId;
      }
      IncludeSpeakerConnectionFailedBinding binding_speakerConnectionFailed = IncludeSpeakerConnectionFailedBinding.bind(speakerConnectionFailed);

      id = R.id.speakerControls;
      View speakerControls = rootView.findViewById(id);
      if (speakerControls == null) {
        break missingId;
      }
      IncludeSpeakerControlsBinding binding_speakerControls = IncludeSpeakerControlsBinding.bind(speakerControls);

      id = R.id.speakerRetryScan;
      View speakerRetryScan = rootView.findViewById(id);
      if (speakerRetryScan == null) {
        break missingId;
      }
      IncludeSpeakerRetryScanBinding binding_speakerRetryScan = IncludeSpeakerRetryScanBinding.bind(speakerRetryScan);

      id = R.id.speakerScanning;
      View speakerScanning = rootView.findViewById(id);
      if (speakerScanning == null) {
        break missingId;
      }
      IncludeSpeakerScanningBinding binding_speakerScanning = IncludeSpeakerScanningBinding.bind(speakerScanning);

      id = R.id.tripod;
      ImageView tripod = rootView.findViewById(id);
      if (tripod == null) {
        break missingId;
      }

      id = R.id.ubplusButton;
      ImageView ubplusButton = rootView.findViewById(id);
      if (ubplusButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type would throw
      // ClassCastException here even after every child was found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, batteryInfo, carouselBackground,
          controlsBackground, controlsGroup, powerInfo, recyclerView, binding_speakerConnecting,
          binding_speakerConnectionFailed, binding_speakerControls, binding_speakerRetryScan,
          binding_speakerScanning, tripod, ubplusButton);
    }
    // getResourceName turns the numeric id into its package:type/name form, such as a name ending
    // in id/tripod if tripod was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the missing view; nothing here catches it, so it reaches
    // whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
