/*
 * Holds typed references to every view with an id that the fragment_test layout must contain, so
 * callers reach its buttons, text views, edit text and grid without doing their own lookups. Both
 * inflate overloads build the layout and pass its root to bind. bind resolves thirty-eight ids in
 * a fixed order and stops at the first one not found, throwing with that id's name. Only when all
 * are found does it call the private constructor, and the root must be a ScrollView because bind
 * casts it to that type.
 */
package com.briledor.android.ubplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briledor.android.ubplus.R;

/**
 * Each public field is assigned once in the constructor and never reassigned, so every reference
 * read from it points into the tree that was passed to bind.
 */
public final class FragmentTestBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and exposed only through getRoot; it is the same view whose
   * descendants bind searched, typed ScrollView because of the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView a2dpConnect;

  @NonNull
  public final TextView bleConnect;

  @NonNull
  public final Button bleConnectButton;

  @NonNull
  public final Button bondButton;

  @NonNull
  public final TextView bonded;

  @NonNull
  public final Button btConnectButton;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView deviceStatus2;

  @NonNull
  public final Button establish;

  @NonNull
  public final EditText establishEditText;

  @NonNull
  public final Button getAddressName;

  @NonNull
  public final Button getAudio;

  @NonNull
  public final Button getBassBoost;

  @NonNull
  public final Button getEqualizer;

  @NonNull
  public final Button getLightStatus;

  @NonNull
  public final Button getPdlSize;

  @NonNull
  public final Button getPower;

  @NonNull
  public final Button getSelectedAudio;

  @NonNull
  public final Button lightModeSwitchColor;

  /**
   * Found by id under the ScrollView root; since a GridLayout is not a ScrollView, this is a
   * descendant and never the root itself.
   */
  @NonNull
  public final GridLayout main;

  @NonNull
  public final Button next;

  @NonNull
  public final Button nextIntensity;

  @NonNull
  public final Button pause;

  @NonNull
  public final Button play;

  @NonNull
  public final Button powerButton;

  @NonNull
  public final Button powerButtonOff;

  @NonNull
  public final Button powerButtonOn;

  @NonNull
  public final Button previous;

  @NonNull
  public final Button previousIntensity;

  @NonNull
  public final Button stop;

  @NonNull
  public final Button toggle3d;

  @NonNull
  public final Button toggleBitPool;

  @NonNull
  public final Button toggleBoostBass;

  @NonNull
  public final Button toggleEqualizer;

  @NonNull
  public final Button toggleLightStatus;

  @NonNull
  public final Button toggleTws;

  @NonNull
  public final Button volDownButton;

  @NonNull
  public final Button volUpButton;

  /**
   * Private so that only bind can create a binding, which means every argument has already been
   * found and is non-null. The parameters follow the same order as the lookups in bind.
   */
  private FragmentTestBinding(@NonNull ScrollView rootView, @NonNull TextView a2dpConnect,
      @NonNull TextView bleConnect, @NonNull Button bleConnectButton, @NonNull Button bondButton,
      @NonNull TextView bonded, @NonNull Button btConnectButton, @NonNull TextView deviceStatus,
      @NonNull TextView deviceStatus2, @NonNull Button establish,
      @NonNull EditText establishEditText, @NonNull Button getAddressName,
      @NonNull Button getAudio, @NonNull Button getBassBoost, @NonNull Button getEqualizer,
      @NonNull Button getLightStatus, @NonNull Button getPdlSize, @NonNull Button getPower,
      @NonNull Button getSelectedAudio, @NonNull Button lightModeSwitchColor,
      @NonNull GridLayout main, @NonNull Button next, @NonNull Button nextIntensity,
      @NonNull Button pause, @NonNull Button play, @NonNull Button powerButton,
      @NonNull Button powerButtonOff, @NonNull Button powerButtonOn, @NonNull Button previous,
      @NonNull Button previousIntensity, @NonNull Button stop, @NonNull Button toggle3d,
      @NonNull Button toggleBitPool, @NonNull Button toggleBoostBass,
      @NonNull Button toggleEqualizer, @NonNull Button toggleLightStatus,
      @NonNull Button toggleTws, @NonNull Button volDownButton, @NonNull Button volUpButton) {
    this.rootView = rootView;
    this.a2dpConnect = a2dpConnect;
    this.bleConnect = bleConnect;
    this.bleConnectButton = bleConnectButton;
    this.bondButton = bondButton;
    this.bonded = bonded;
    this.btConnectButton = btConnectButton;
    this.deviceStatus = deviceStatus;
    this.deviceStatus2 = deviceStatus2;
    this.establish = establish;
    this.establishEditText = establishEditText;
    this.getAddressName = getAddressName;
    this.getAudio = getAudio;
    this.getBassBoost = getBassBoost;
    this.getEqualizer = getEqualizer;
    this.getLightStatus = getLightStatus;
    this.getPdlSize = getPdlSize;
    this.getPower = getPower;
    this.getSelectedAudio = getSelectedAudio;
    this.lightModeSwitchColor = lightModeSwitchColor;
    this.main = main;
    this.next = next;
    this.nextIntensity = nextIntensity;
    this.pause = pause;
    this.play = play;
    this.powerButton = powerButton;
    this.powerButtonOff = powerButtonOff;
    this.powerButtonOn = powerButtonOn;
    this.previous = previous;
    this.previousIntensity = previousIntensity;
    this.stop = stop;
    this.toggle3d = toggle3d;
    this.toggleBitPool = toggleBitPool;
    this.toggleBoostBass = toggleBoostBass;
    this.toggleEqualizer = toggleEqualizer;
    this.toggleLightStatus = toggleLightStatus;
    this.toggleTws = toggleTws;
    this.volDownButton = volDownButton;
    this.volUpButton = volUpButton;
  }

  /**
   * Returns the view given to bind. After the one-argument inflate it has no parent yet, so the
   * caller must place it in a hierarchy.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent and comes back detached.
   */
  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to LayoutInflater.inflate only so the root's layout params can be built from
   * it. Attaching is done separately with addView because inflating with attachToRoot true returns
   * the parent rather than the new root, and bind needs the root. A true attachToParent requires a
   * non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is looked up with findViewById, which searches the given view and its descendants, in
   * the order below, and the first id not found ends the search. For example, if only toggleTws is
   * absent, thirty-five lookups succeed, the thirty-sixth fails, and id still holds R.id.toggleTws
   * when the error is built.
   */
  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Every break leaves this block with id still set to the lookup that failed. Control reaches
    // the code after the block only through a break, because the block ends in a return.
    missingId: {
      id = R.id.a2dpConnect;
      TextView a2dpConnect = rootView.findViewById(id);
      if (a2dpConnect == null) {
        break missingId;
      }

      id = R.id.bleConnect;
      TextView bleConnect = rootView.findViewById(id);
      if (bleConnect == null) {
        break missingId;
      }

      id = R.id.bleConnectButton;
      Button bleConnectButton = rootView.findViewById(id);
      if (bleConnectButton == null) {
        break missingId;
      }

      id = R.id.bondButton;
      Button bondButton = rootView.findViewById(id);
      if (bondButton == null) {
        break missingId;
      }

      id = R.id.bonded;
      TextView bonded = rootView.findViewById(id);
      if (bonded == null) {
        break missingId;
      }

      id = R.id.btConnectButton;
      Button btConnectButton = rootView.findViewById(id);
      if (btConnectButton == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      TextView deviceStatus = rootView.findViewById(id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.deviceStatus2;
      TextView deviceStatus2 = rootView.findViewById(id);
      if (deviceStatus2 == null) {
        break missingId;
      }

      id = R.id.establish;
      Button establish = rootView.findViewById(id);
      if (establish == null) {
        break missingId;
      }

      id = R.id.establishEditText;
      EditText establishEditText = rootView.findViewById(id);
      if (establishEditText == null) {
        break missingId;
      }

      id = R.id.getAddressName;
      Button getAddressName = rootView.findViewById(id);
      if (getAddressName == null) {
        break missingId;
      }

      id = R.id.getAudio;
      Button getAudio = rootView.findViewById(id);
      if (getAudio == null) {
        break missingId;
      }

      id = R.id.getBassBoost;
      Button getBassBoost = rootView.findViewById(id);
      if (getBassBoost == null) {
        break missingId;
      }

      id = R.id.getEqualizer;
      Button getEqualizer = rootView.findViewById(id);
      if (getEqualizer == null) {
        break missingId;
      }

      id = R.id.getLightStatus;
      Button getLightStatus = rootView.findViewById(id);
      if (getLightStatus == null) {
        break missingId;
      }

      id = R.id.getPdlSize;
      Button getPdlSize = rootView.findViewById(id);
      if (getPdlSize == null) {
        break missingId;
      }

      id = R.id.getPower;
      Button getPower = rootView.findViewById(id);
      if (getPower == null) {
        break missingId;
      }

      id = R.id.getSelectedAudio;
      Button getSelectedAudio = rootView.findViewById(id);
      if (getSelectedAudio == null) {
        break missingId;
      }

      id = R.id.lightModeSwitchColor;
      Button lightModeSwitchColor = rootView.findViewById(id);
      if (lightModeSwitchColor == null) {
        break missingId;
      }

      id = R.id.main;
      GridLayout main = rootView.findViewById(id);
      if (main == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.nextIntensity;
      Button nextIntensity = rootView.findViewById(id);
      if (nextIntensity == null) {
        break missingId;
      }

      id = R.id.pause;
      Button pause = rootView.findViewById(id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.play;
      Button play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.powerButton;
      Button powerButton = rootView.findViewById(id);
      if (powerButton == null) {
        break missingId;
      }

      id = R.id.powerButtonOff;
      Button powerButtonOff = rootView.findViewById(id);
      if (powerButtonOff == null) {
        break missingId;
      }

      id = R.id.powerButtonOn;
      Button powerButtonOn = rootView.findViewById(id);
      if (powerButtonOn == null) {
        break missingId;
      }

      id = R.id.previous;
      Button previous = rootView.findViewById(id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.previousIntensity;
      Button previousIntensity = rootView.findViewById(id);
      if (previousIntensity == null) {
        break missingId;
      }

      id = R.id.stop;
      Button stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.toggle3d;
      Button toggle3d = rootView.findViewById(id);
      if (toggle3d == null) {
        break missingId;
      }

      id = R.id.toggleBitPool;
      Button toggleBitPool = rootView.findViewById(id);
      if (toggleBitPool == null) {
        break missingId;
      }

      id = R.id.toggleBoostBass;
      Button toggleBoostBass = rootView.findViewById(id);
      if (toggleBoostBass == null) {
        break missingId;
      }

      id = R.id.toggleEqualizer;
      Button toggleEqualizer = rootView.findViewById(id);
      if (toggleEqualizer == null) {
        break missingId;
      }

      id = R.id.toggleLightStatus;
      Button toggleLightStatus = rootView.findViewById(id);
      if (toggleLightStatus == null) {
        break missingId;
      }

      id = R.id.toggleTws;
      Button toggleTws = rootView.findViewById(id);
      if (toggleTws == null) {
        break missingId;
      }

      // This id and the next are spelled with underscores, unlike the field names they fill. A
      // search for volDownButton or volUpButton will not find the matching layout id.
      id = R.id.vol_down_button;
      Button volDownButton = rootView.findViewById(id);
      if (volDownButton == null) {
        break missingId;
      }

      id = R.id.vol_up_button;
      Button volUpButton = rootView.findViewById(id);
      if (volUpButton == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after every lookup has succeeded. A missing view is
      // therefore reported as that view, and a root of the wrong type fails here with
      // ClassCastException.
      return new FragmentTestBinding((ScrollView) rootView, a2dpConnect, bleConnect,
          bleConnectButton, bondButton, bonded, btConnectButton, deviceStatus, deviceStatus2,
          establish, establishEditText, getAddressName, getAudio, getBassBoost, getEqualizer,
          getLightStatus, getPdlSize, getPower, getSelectedAudio, lightModeSwitchColor, main, next,
          nextIntensity, pause, play, powerButton, powerButtonOff, powerButtonOn, previous,
          previousIntensity, stop, toggle3d, toggleBitPool, toggleBoostBass, toggleEqualizer,
          toggleLightStatus, toggleTws, volDownButton, volUpButton);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view by its layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
