/*
 * Checks the screen shown before home. It stays while Bluetooth is off or location is not granted,
 * and it swaps with home as Bluetooth state broadcasts arrive. Its one switch asks to enable
 * Bluetooth on a right swipe or requests location on a left swipe, and it opens the app's settings
 * page once the denial is permanent. Without a Bluetooth adapter a warning replaces the switch.
 */
package com.briledor.android.ubplus

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import com.briledor.android.ubplus.home.HomeFragment
import com.briledor.android.ubplus.home.view.SwitchView
import com.briledor.android.ubplus.prerequisites.PrerequisitesFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter

class PrerequisitesTest : AppTest() {
    /**
     * Looked up on each use, since the switch belongs to whichever prerequisites fragment is
     * current.
     */
    private val switchView get() = view<SwitchView>(R.id.permissionOrBluetoothSwitchView)

    private fun title() = view<TextView>(R.id.switchTitleTextView).text.toString()

    private fun bluetooth(state: Int) {
        // The shadow adapter is set to match before the broadcast, so the app reads the same state
        // from both.
        shadowOf(adapter).setEnabled(state == BluetoothAdapter.STATE_ON)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        idle()
    }

    @Test
    fun gateFollowsBluetoothState() {
        shadowOf(adapter).setEnabled(false)
        launch()
        assertTrue(screen is PrerequisitesFragment)
        bluetooth(BluetoothAdapter.STATE_ON)
        assertTrue(screen is HomeFragment)
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertTrue(screen is PrerequisitesFragment)
    }

    @Test
    fun bluetoothOnWithoutLocationKeepsPrerequisites() {
        // Denied before launch, so the grant from the @Before method no longer applies.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        shadowOf(adapter).setEnabled(false)
        launch()
        bluetooth(BluetoothAdapter.STATE_ON)
        assertTrue(screen is PrerequisitesFragment)
        assertEquals(app.getString(R.string.ubplus_prerequisites_title_permission), title())
    }

    @Test
    fun locationSwipeRequestsPermissionAndPermanentDenialOpensSettings() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        launch()
        // First a denial that can be asked again, then one with the rationale off, which the app
        // handles as permanent.
        for (canAskAgain in listOf(true, false)) {
            swipe(switchView, right = false)
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), request.requestedPermissions)
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, canAskAgain)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idle()
            // Drains every started activity until none is left, keeping only settings-page
            // intents.
            val settings = generateSequence { shadowOf(activity).nextStartedActivity }
                .filter { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }.map { it.dataString }.toList()
            // Only the permanent denial opens the settings page, and it opens it for this app's
            // package.
            assertEquals(if (canAskAgain) emptyList() else listOf("package:com.briledor.android.ubplus"), settings)
        }
        swipe(switchView, right = false)
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // The permission is also granted on the shadow, so the app's own check agrees with the
        // result it is handed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertTrue(screen is HomeFragment)
    }

    @Test
    fun bluetoothSwipeAsksToEnableBluetooth() {
        shadowOf(adapter).setEnabled(false)
        launch()
        assertEquals(app.getString(R.string.ubplus_prerequisites_title_bluetooth), title())
        swipe(switchView, right = true)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun noAdapterShowsWarningInsteadOfSwitch() {
        // Makes the default adapter report no Bluetooth support before the activity reads it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        launch()
        assertTrue(shown(R.id.warningNoBluetooth))
        assertFalse(shown(R.id.permissionOrBluetoothSwitchView))
    }
}
