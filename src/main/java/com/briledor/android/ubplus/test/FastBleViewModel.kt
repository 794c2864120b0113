/*
 * Scans for BLE speakers and stops at the first one whose name matches a fixed string, publishing
 * that device and each scanner state change through LiveData. The listener is declared before
 * bleScanner because property initializers run in order, so the scanner is built with a ready
 * listener whose callbacks feed back into this view model.
 */
package com.briledor.android.ubplus.test

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.ble.BleScanner
import timber.log.Timber

class FastBleViewModel : ViewModel() {
    val deviceLiveData = MutableLiveData<SpeakerDevice>()

    private var currentDevice: SpeakerDevice? = null

    val statusLiveData = MutableLiveData<String>()

    private val scannerListener = object : BleScanner.Listener {
        override fun onStateChange(state: BleScanner.State) {
            // postValue rather than setValue lets the scanner call this from a background thread.
            statusLiveData.postValue(state.toString())
        }

        override fun onDiscovered(devices: List<SpeakerDevice>) {
            // Only the first matching device in a batch is kept; a batch with no match changes
            // nothing and scanning goes on.
            devices.firstOrNull { it.name == "LE_EUPHO ELITE#STR03" }?.let {
                currentDevice = it
                deviceLiveData.postValue(currentDevice)
                stopScan()
            }
        }
    }

    private val bleScanner = BleScanner(scannerListener)

    fun startScan(){
        Timber.d("startScan")
        bleScanner.startScan()

        // Bonded devices are only logged; getDefaultAdapter returns null where there is no
        // Bluetooth, hence the safe calls.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        val pairedDevices = bluetoothAdapter?.bondedDevices
        pairedDevices?.forEach {
            Timber.d( "paired device: ${it.name}");
        }
    }

    fun stopScan(){
        bleScanner.stopScan()
    }
}
