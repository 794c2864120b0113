/*
 * Runs a BLE scan through FastBle and keeps only devices whose name contains "EUPHO" and whose
 * RSSI is -85 or stronger. Each newly seen device is added to a shared list, and the listener then
 * gets the whole list wrapped as BleSpeakerDevice objects. A 30-second timer is started with the
 * scan and restarted on every new device. When it fires it stops the scan, clears the list and
 * reports TIMEOUT. All state changes go through updateState, which also notifies the listener.
 */
package com.briledor.android.ubplus.ble

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.briledor.android.ubplus.SpeakerDevice
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class BleScanner(val listener: Listener) {

    private val devices = mutableListOf<BleDevice>()

    /**
     * Starts as IDLE. It becomes SCANNING or ERROR only through onScanStarted, so it stays
     * unchanged until FastBle calls back.
     */
    var state = State.IDLE
        private set

    private var timeoutTimer: TimerTask? = null
    /**
     * A new Timer is made on each restart because a cancelled java.util.Timer throws if it is
     * asked to schedule again.
     */
    private var timer: Timer? = null

    init {
        // No scan timeout, the scan is stopped by our own timer
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setScanTimeOut(0)
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    fun startScan() {
        if (state != State.SCANNING) {
            startTimeoutTimer()
            BleManager.getInstance().scan(object: BleScanCallback() {
                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    Timber.d("onScanning onScanFinished")
                    // A finish that arrives while the state is TIMEOUT or ERROR leaves that state
                    // as it is.
                    if (state == State.SCANNING) {
                        updateState(State.IDLE)
                    }
                }

                override fun onScanStarted(success: Boolean) {
                    Timber.d("onScanning onScanStarted $success")
                    if (success) {
                        updateState(State.SCANNING)
                    } else {
                        updateState(State.ERROR)
                    }
                }

                override fun onScanning(bleDevice: BleDevice) {
                    Timber.d(
                        "onScanning ${
                            if (bleDevice.name == null) {
                                bleDevice.mac + " " + bleDevice.rssi
                            } else {
                                bleDevice.name + " " + bleDevice.mac + " " + bleDevice.rssi
                            }
                        }")
                    if (bleDevice.name.isNullOrEmpty()) {
                        return
                    }
                    if (!bleDevice.name.contains("EUPHO")) {
                        return
                    }
                    // Ignore if too far
                    if (bleDevice.rssi < -85) {
                        return
                    }
                    // Devices are deduplicated by key, so a repeat report neither restarts the
                    // timer nor notifies again. The timeout clears the list on the timer's thread.
                    synchronized(devices) {
                        if (devices.any { dev -> dev.key == bleDevice.key }) {
                            return
                        }
                        devices.add(bleDevice)
                        startTimeoutTimer()
                        // The listener gets the full list, not just the new device. With two kept
                        // devices it receives a list of two.
                        listener.onDiscovered(devices.map { dev -> BleSpeakerDevice(dev) })
                    }
                }

            })
        }
    }

    fun stopScan() {
        BleManager.getInstance().cancelScan()
        synchronized(devices) {
            devices.clear()
            timeoutTimer?.cancel()
            timer?.cancel()
        }
    }

    /**
     * Runs on the scan callback thread or, for TIMEOUT, on the timer's own thread.
     */
    private fun updateState(newState: State) {
        state = newState
        listener.onStateChange(newState)
    }

    private fun startTimeoutTimer() {
        timeoutTimer?.cancel()
        timer?.cancel()
        timer = Timer("BleScanTimer", false)
        timeoutTimer = object : TimerTask() {
            override fun run() {
                // stopScan runs first, so the list is empty and the timers are cancelled before
                // TIMEOUT is reported.
                stopScan()
                updateState(State.TIMEOUT)
            }
        }
        // The delay is 30,000 ms from the last restart, so each new device pushes the timeout back
        // by another 30 s.
        timer!!.schedule(timeoutTimer!!, 30_000)
    }

    interface Listener {
        fun onStateChange(state: State)

        fun onDiscovered(devices: List<SpeakerDevice>)
    }

    enum class State {
        IDLE, SCANNING, TIMEOUT, ERROR
    }
}
