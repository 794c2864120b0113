/*
 * Blocks progress until two prerequisites are met, in order: fine location permission on API 23
 * and above, then an enabled Bluetooth adapter. `checkPrerequisites` checks location first and
 * checks Bluetooth only once location passes. Whichever prerequisite fails first reconfigures the
 * single switch view's title, text, icon and explanation. Toggling the switch either way launches
 * the permission request or the Bluetooth enable intent, matching the current state. Each
 * launcher's result re-runs the check and calls `MainActivity.onAllPrerequisitesOk` when both
 * pass.
 */
package com.briledor.android.ubplus.prerequisites

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.briledor.android.ubplus.MainActivity
import com.briledor.android.ubplus.R
import com.briledor.android.ubplus.databinding.FragmentPrerequisitesBinding
import com.briledor.android.ubplus.home.view.SwitchView
import timber.log.Timber

class PrerequisitesFragment : Fragment() {

    /**
     * Set in `onAttach`; attaching to any other host throws `ClassCastException`.
     */
    private lateinit var mainActivity: MainActivity
    private var _binding: FragmentPrerequisitesBinding? = null
    /**
     * Valid only between `onCreateView` and `onDestroyView`; using it outside that window throws a
     * `NullPointerException`.
     */
    private val binding get() = _binding!!

    /**
     * Holds the negation of `shouldShowRequestPermissionRationale` for fine location and is
     * recomputed after each check and each permission result.
     */
    private var isDontAskAgainChecked = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        } else {
            throw ClassCastException("Cast to MainActivity failed")
        }
    }

    /**
     * Demande d'activer le bluetooth si pas encore activé
     */
    private val requestBluetoothLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val isBluetoothEnabled = (result.resultCode == RESULT_OK)
            // Hides the switch once Bluetooth is on; otherwise keeps it visible so the user can
            // try again.
            binding.permissionOrBluetoothSwitchView.visibility = if (isBluetoothEnabled) View.GONE else View.VISIBLE
            // Notifies the activity only when both prerequisites pass; otherwise
            // `checkPrerequisites` has already retargeted the switch at the one still missing.
            if (checkPrerequisites()) mainActivity.onAllPrerequisitesOk()
        }

    /**
     * Demande l'autorisation de localisation si pas encore donné
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // Si l'utilisateur a coché "ne plus demander" on affiche l'activité permettant
                // de rajouter la permission manuellement
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    openAppSettings()
                }
            }
            // Recomputed after the dialog closes, because the user's choice can change whether a
            // rationale would be shown.
            isDontAskAgainChecked = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            if (checkPrerequisites()) mainActivity.onAllPrerequisitesOk()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPrerequisitesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both sides share one handler, so the switch works as a single button whose action
        // depends on whether the permission is already granted.
        binding.permissionOrBluetoothSwitchView.setListener(object: SwitchView.Listener {
            override fun onCheckedLeftListener(switchView: SwitchView) {
                if (!hasPermissionPrerequisite) {
                    requestLocation()
                } else {
                    requestBluetooth()
                }
            }

            override fun onCheckedRightListener(switchView: SwitchView) {
                onCheckedLeftListener(switchView)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The result is ignored here, so resuming after a change in system settings refreshes the
        // switch but does not call `onAllPrerequisitesOk`.
        checkPrerequisites()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // PRIVATE

    private fun checkPrerequisites(): Boolean {
        // The short-circuit means the Bluetooth state is checked and shown only after location
        // passes, so the switch always presents one prerequisite at a time.
        if (checkLocationPermission()) {
            return checkBluetoothEnable()
        }
        return false
    }

    private fun checkBluetoothEnable(): Boolean {
        val noBluetooth = BluetoothAdapter.getDefaultAdapter() == null
        // With no Bluetooth hardware, the warning replaces the switch and its explanation, leaving
        // no action on this screen that leads forward.
        if (noBluetooth) {
            binding.warningNoBluetooth.visibility = View.VISIBLE
            binding.permissionOrBluetoothSwitchView.visibility = View.GONE
            binding.switchExplanationTextView.visibility = View.GONE
            return false
        }
        // The adapter exists but is disabled, so the switch is retargeted to the Bluetooth
        // request.
        if (!hasBluetoothPrerequisite) {
            binding.switchTitleTextView.setText(R.string.ubplus_prerequisites_title_bluetooth)
            binding.permissionOrBluetoothSwitchView.setStartEndTexts(null, R.string.ubplus_prerequisites_switch_bluetooth)
            binding.permissionOrBluetoothSwitchView.setIcon(R.drawable.ic_ble_ico, 0)
            binding.switchExplanationTextView.setText(R.string.ubplus_prerequisites_explanation_bluetooth)
            return false
        }
        return true
    }

    // PERMISSION ACCESS_FINE_LOCATION

    private val hasPermissionPrerequisite: Boolean
        get() {
            // Below API 23, permissions are granted at install time, so this counts as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            val result = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            return (result == PackageManager.PERMISSION_GRANTED)
        }

    // BLUETOOTH

    private val hasBluetoothPrerequisite: Boolean
        get() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false


    private fun requestBluetooth() {
        // Shows the system's enable-Bluetooth dialog; the outcome arrives in
        // `requestBluetoothLauncher`.
        requestBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun checkLocationPermission(): Boolean {
        // Pas besoin de demander les permissions pour <23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        isDontAskAgainChecked = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        Timber.d("checkLocationPermission $isDontAskAgainChecked")
        // Retargets the switch and its texts at the permission request; in that case the Bluetooth
        // check is skipped.
        if (!hasPermissionPrerequisite) {
            binding.switchTitleTextView.setText(R.string.ubplus_prerequisites_title_permission)
            binding.permissionOrBluetoothSwitchView.setStartEndTexts(null, R.string.ubplus_prerequisites_switch_permission)
            binding.permissionOrBluetoothSwitchView.setIcon(R.drawable.ic_baseline_lock_open_24)
            binding.switchExplanationTextView.setText(R.string.ubplus_prerequisites_explanation_permission)
            return false
        }
        return true
    }

    private fun requestLocation() {
        Timber.d("OrdiLog: requestLocation")
        // The outcome arrives in `locationPermissionLauncher`.
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun openAppSettings() {
        // Opens this app's details page in system settings, where the user can grant the
        // permission by hand; the data is `package:` followed by the host's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + mainActivity.packageName)
        startActivity(intent)
    }
}
