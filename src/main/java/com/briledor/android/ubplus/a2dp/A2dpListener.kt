/*
 * Tracks the speaker's bonding and its A2DP connection and reports both to the SpeakerDevice.
 * start registers a receiver for bond-state broadcasts. When a broadcast names the speaker's
 * address with BOND_BONDED, the receiver unregisters itself through stop and then calls onBonded.
 * monitorA2dp runs separately: it requests an A2DP profile proxy and reports the speaker's
 * connection state when the proxy connects or is lost.
 */
package com.briledor.android.ubplus.a2dp

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.briledor.android.ubplus.SpeakerDevice
import timber.log.Timber

class A2dpListener(
    private val context: Context,
    private val speakerDevice: SpeakerDevice
) {

    /**
     * Only a bonded state for the speaker's own address acts; events for other devices and
     * intermediate states are only logged.
     */
    private val bondingBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            // Both states default to -1 when the extra is absent, and -1 never equals BOND_BONDED.
            val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
            val previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)

            Timber.d("Bond state changed for: ${device!!.address} new state: $state previous: $previousState")
            if (device.address == speakerDevice.address && state == BluetoothDevice.BOND_BONDED) {
                stop()
                speakerDevice.onBonded()
            }
        }
    }

    private var isListening = false

    fun start() {
        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        context.registerReceiver(bondingBroadcastReceiver, filter)
        isListening = true
    }

    /**
     * The receiver also stops itself once the speaker has bonded; a later call does nothing.
     */
    fun stop() {
        // Set by start and cleared here, the flag keeps unregisterReceiver, which throws for a
        // receiver that is not registered, from running twice.
        if (isListening) {
            context.unregisterReceiver(bondingBroadcastReceiver)
            isListening = false
        }
    }

    fun monitorA2dp() {
        val adapter = BluetoothAdapter.getDefaultAdapter()

        adapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                Timber.d("onServiceConnected $profile")
                // Reports whether the speaker is among the connected A2DP devices
                var connected = false
                // The cast holds because the proxy was requested for BluetoothProfile.A2DP; the
                // loop stops at the first matching address.
                val connectedDevices = (proxy as BluetoothA2dp).connectedDevices
                for (device in connectedDevices) {
                    if (speakerDevice.address == device.address) {
                        connected = true
                        break
                    }
                }
                speakerDevice.onA2dpConnected(connected)
            }

            override fun onServiceDisconnected(profile: Int) {
                Timber.d("onServiceDisconnected $profile")
                // Losing the proxy is reported as disconnected, whatever the speaker's actual link
                // state.
                speakerDevice.onA2dpConnected(false)
            }
        }, BluetoothProfile.A2DP)
    }

}
