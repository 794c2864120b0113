/*
 * Sets up logging to logcat and to a file, then configures the shared BLE manager once per process
 * before any screen runs.
 */
package com.briledor.android.ubplus

import android.app.Application

import com.clj.fastble.BleManager
import com.briledor.android.ubplus.logcat.FileLoggingTree

import timber.log.Timber

class SpeakerApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        with(Timber) {
            plant(Timber.DebugTree(), FileLoggingTree(applicationContext))
            d("SpeakerApplication")
        }
        initBle()
    }

    private fun initBle() {
        // init must come before the settings below are applied to the singleton.
        BleManager.getInstance().init(this)
        // Two reconnect attempts 2000 ms apart, writes split into 20-byte chunks, 10000 ms connect
        // and 5000 ms operation timeouts.
        BleManager.getInstance()
            .enableLog(true)
            .setReConnectCount(2, 2000)
            .setSplitWriteNum(20)
            .setConnectOverTime(10000)
            .setOperateTimeout(5000)
    }
}
