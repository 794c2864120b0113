/*
 * Holds speaker discovery state for the home screen. It owns a BleScanner and merges the scanner's
 * discoveries and state changes into one ScanResult published through LiveData. The last
 * discovered list is cached so that a later state change can be posted together with it. startScan
 * decides whether a new scan is needed, and stopScan hands straight through to the scanner.
 */
package com.briledor.android.ubplus.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.clj.fastble.BleManager
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.ble.BleScanner

class HomeViewModel : ViewModel(), BleScanner.Listener {

    data class ScanResult(val speakers: List<SpeakerDevice>, val scannerState: BleScanner.State)

    private val bleScanner = BleScanner(this)
    var currentSpeakerList: List<SpeakerDevice> = emptyList()


    /**
     * Before any scanner callback arrives, this holds an empty list with state SCANNING.
     */
    val scanLiveData = MutableLiveData<ScanResult>(ScanResult(emptyList(), BleScanner.State.SCANNING))

    var speakerDevice: SpeakerDevice? = null

    override fun onDiscovered(devices: List<SpeakerDevice>) {
        // The callback's list is copied, so later changes to it do not alter the list already
        // posted.
        val newList = mutableListOf<SpeakerDevice>()
        newList.addAll(devices)

        currentSpeakerList = newList
        scanLiveData.postValue(ScanResult(newList, bleScanner.state))
    }

    override fun onStateChange(state: BleScanner.State) {
        scanLiveData.postValue(ScanResult(currentSpeakerList, bleScanner.state))
    }

    fun startScan(force: Boolean = false) {
        // Because && binds tighter than ||, force alone is enough to scan. Otherwise a scan starts
        // only when no speakers are cached and the scanner is IDLE or TIMEOUT.
        if (force || currentSpeakerList.isEmpty() &&
            (bleScanner.state == BleScanner.State.IDLE || bleScanner.state == BleScanner.State.TIMEOUT)
        ) {

            // A scan that is not forced first disconnects every device through BleManager.
            if (!force) {
                BleManager.getInstance().disconnectAllDevice()

            }
            bleScanner.startScan()
        }
    }

    fun stopScan() {
        bleScanner.stopScan()
    }
}
