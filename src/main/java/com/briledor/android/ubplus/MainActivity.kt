/*
 * Hosts one screen at a time in R.id.container and switches between home, prerequisites and logcat
 * screens. The screen depends on whether Bluetooth is present, enabled and, from API 23 on, backed
 * by a granted fine location permission. onResume re-runs that check and registers a Bluetooth
 * state receiver, which onPause unregisters, so changes are seen both while running and after
 * returning to the app. A debug dialog feeds fake speakers into the home fragment or opens the
 * logcat screen, and back from logcat returns to home.
 */
package com.briledor.android.ubplus

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.briledor.android.ubplus.home.FakeSpeakerDevice
import com.briledor.android.ubplus.home.HomeFragment
import com.briledor.android.ubplus.logcat.LogcatFragment
import com.briledor.android.ubplus.prerequisites.PrerequisitesFragment
import com.briledor.android.ubplus.test.TestFragment

import timber.log.Timber

class MainActivity : AppCompatActivity() {

    /**
     * Only registered between onResume and onPause; state changes while paused are picked up by
     * the check in onResume instead.
     */
    private val bluetoothStateBroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            // A missing extra yields -1, which matches no branch, and the intermediate turning-on
            // and turning-off states are ignored as well.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            Timber.d("bluetoothStateBroadcastReceiver state $state")
            when (state) {
                BluetoothAdapter.STATE_OFF -> showPrerequisitesFragment()
                // Bluetooth coming on only leads to home when the location permission is also
                // granted; otherwise the prerequisites screen stays.
                BluetoothAdapter.STATE_ON -> if (checkPrerequisites()) showHomeFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        // After recreation the fragment manager restores the previous screen, so only a fresh
        // start installs home.
        if (savedInstanceState == null) {
            showHomeFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example after the user enables Bluetooth or grants the
        // permission in system settings.
        if (!checkPrerequisites()) {
            showPrerequisitesFragment()
        } else if (isPrerequisitesFragmentPresent(supportFragmentManager)) {
            showHomeFragment()
        }
        registerReceiver(
            bluetoothStateBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(bluetoothStateBroadcastReceiver)
    }

    /**
     * Back from the logcat screen goes to home instead of leaving the activity; the check looks
     * for the logcat tag.
     */
    override fun onBackPressed() {
        when {
            isDebugFragmentPresent(supportFragmentManager) -> showHomeFragment()
            else -> super.onBackPressed()
        }

    }

    /**
     * Returns false when the device has no Bluetooth adapter, when it is disabled, or on API 23+
     * without fine location; below API 23 the manifest grant is enough.
     */
    private fun checkPrerequisites(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            return false
        } else {
            if (!bluetoothAdapter.isEnabled) {
                return false
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            baseContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
                return true
            }
        }
    }

    /**
     * Public entry that swaps to home without re-running checkPrerequisites.
     */
    fun onAllPrerequisitesOk() {
        showHomeFragment()
    }

    /**
     * commitNow applies the replace synchronously, so a findFragmentByTag right after sees the new
     * fragment. With TEST on, the developer test screen stands in for home.
     */
    private fun showHomeFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, if (TEST) TestFragment.newInstance() else HomeFragment(), HOME_FRAGMENT_TAG)
            .commitNow()
    }

    /**
     * commitNow keeps the tag lookup in onResume accurate right after this call.
     */
    private fun showPrerequisitesFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PrerequisitesFragment(), PREREQUISITES_FRAGMENT_TAG)
            .commitNow()
    }

    /**
     * Tagged so that isDebugFragmentPresent can route the back press to home.
     */
    private fun showLogcatFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, LogcatFragment(), LOGCAT_FRAGMENT_TAG)
            .commitNow()
    }

    /**
     * These checks work only because each show method adds its screen under the matching tag.
     */
    private fun isPrerequisitesFragmentPresent(fragmentManager: FragmentManager): Boolean = fragmentManager.findFragmentByTag(PREREQUISITES_FRAGMENT_TAG) != null
    private fun isHomeFragmentPresent(fragmentManager: FragmentManager): Boolean = fragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG) != null
    private fun isDebugFragmentPresent(fragmentManager: FragmentManager): Boolean = fragmentManager.findFragmentByTag(LOGCAT_FRAGMENT_TAG) != null


    /**
     * Builds a debug menu whose item index, passed as which, maps in order: 0 Scanning through 7
     * Logcat.
     */
    fun onUbplusButtonClick() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Debug")
        builder.setCancelable(true)
        builder.setItems(arrayOf(
            "Scanning",
            "Timeout",
            "1 speaker",
            "1 speaker connection failed",
            "2 speakers",
            "3 speakers",
            "4 speakers",
            "Logcat"
        ), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                Timber.d("toto")
                // Looks up the current home screen by its tag and casts it to HomeFragment to
                // reach the debug methods.
                val homeFragment = supportFragmentManager.findFragmentByTag(HOME_FRAGMENT_TAG) as HomeFragment
                when(which) {
                    0 -> homeFragment.debugShowScanning()
                    1 -> homeFragment.debugShowTimeout()
                    // The fake names contain the ELITE, E2, E3 and S2 markers that
                    // SpeakerDevice.type matches on.
                    2 -> homeFragment.debugShowSpeakers(listOf(
                        FakeSpeakerDevice("ELITE fake")
                    ))
                    // Same single speaker as case 2 but flagged as a failed connection.
                    3 -> homeFragment.debugShowSpeakers(listOf(
                        FakeSpeakerDevice("ELITE fake", connectionFailed = true)
                    ))
                    4 -> homeFragment.debugShowSpeakers(listOf(
                        FakeSpeakerDevice("ELITE fake"),
                        FakeSpeakerDevice("E2 fake"),
                    ))
                    5 -> homeFragment.debugShowSpeakers(listOf(
                        FakeSpeakerDevice("ELITE fake"),
                        FakeSpeakerDevice("E2 fake"),
                        FakeSpeakerDevice("E3 fake")
                    ))
                    6 -> homeFragment.debugShowSpeakers(listOf(
                        FakeSpeakerDevice("ELITE fake"),
                        FakeSpeakerDevice("E2 fake"),
                        FakeSpeakerDevice("E3 fake"),
                        FakeSpeakerDevice("S2 fake"),
                    ))
                    7 -> showLogcatFragment()

                }


                // Closes the dialog once the chosen action has run.
                dialog.dismiss()

            }
        })
        builder.show()
    }

    companion object {
        private const val HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG"
        private const val PREREQUISITES_FRAGMENT_TAG = "PREREQUISITES_FRAGMENT_TAG"
        private const val LOGCAT_FRAGMENT_TAG = "LOGCAT_FRAGMENT_TAG"
        /**
         * When true, showHomeFragment installs TestFragment in place of HomeFragment under the
         * home tag.
         */
        private const val TEST = false
    }
}
