/*
 * Gives the home screen a speaker with no Bluetooth link, so the debug menu can show its states.
 * Each feature is an anonymous subclass. The parts the screen can toggle change their own fields
 * and post true on their liveData so observers redraw; requests that would ask a real speaker do
 * nothing. A fake built with connectionFailed goes to ConnectionFailed instead of Connected when
 * bleConnect runs, and it does so on every call.
 */
package com.briledor.android.ubplus.home

import com.briledor.android.ubplus.SpeakerDevice
import java.util.UUID

/**
 * A speaker with no radio behind it, for the debug menu: it shows the home screen's states without
 * a speaker. Its features act on its own fields and post liveData; the rest do nothing.
 */
class FakeSpeakerDevice(override val name: String, private val connectionFailed: Boolean = false) : SpeakerDevice() {

    /**
     * A fresh random UUID string for each instance, so fakes with equal names still get different
     * addresses. It is not in MAC form.
     */
    override val address: String = UUID.randomUUID().toString()

    override val ble = object : SpeakerDevice.BleFeature() {
        override fun bleConnect() {
            state = if (connectionFailed) SpeakerDevice.BleState.ConnectionFailed else SpeakerDevice.BleState.Connected
            liveData.postValue(true)
        }

        override fun bleDisconnect() {
            state = SpeakerDevice.BleState.Disconnected
            liveData.postValue(true)
        }
    }

    override val bluetooth = object : SpeakerDevice.BluetoothFeature() {
        override fun btConnect() {}
        override fun startPairing() {}
        override fun establishSlc(position: Int) {}
        override fun getPdlSize() {}
        override fun getAddressName(position: Int) {}
    }

    override val power = object : SpeakerDevice.PowerFeature() {
        init {
            // Known from the start, so the battery and power views show.
            isPowered = true
            batteryLevel = 5
        }

        override fun getPowerStatus() {}

        override fun setPower(on: Boolean) {
            isPowered = on
            liveData.postValue(true)
        }

        // isPowered may be null, and anything but true turns power on, so an unknown state toggles
        // to on.
        override fun togglePower() = setPower(isPowered != true)
    }

    override val light = object : SpeakerDevice.LightFeature() {
        override fun getLightStatus() {}

        override fun setLight(on: Boolean) {
            isLightOn = on
            liveData.postValue(true)
        }

        // Same rule as togglePower: a null or false light turns on.
        override fun toggleLight() = setLight(isLightOn != true)
        override fun lightModeSwitchColor() {}
        override fun nextIntensity() {}
        override fun previousIntensity() {}
    }

    override val audioControl = object : SpeakerDevice.AudioControlFeature() {
        override fun play() {}
        override fun pause() {}
        override fun stop() {}
        override fun next() {}
        override fun previous() {}
        override fun onVolumeUp() {}
        override fun onVolumeDown() {}
    }

    override val audioSettings = object : SpeakerDevice.AudioSettingsFeature() {
        override fun toggle3d() {
            // No speaker confirms these flags, so each toggle flips its flag and posts at once.
            has3D = !has3D
            liveData.postValue(true)
        }

        override fun toggleBassBoost() {
            hasBassBoost = !hasBassBoost
            liveData.postValue(true)
        }

        override fun toggleEqualizer() {
            hasEqualizerControl = !hasEqualizerControl
            liveData.postValue(true)
        }

        override fun toggleTws() {
            isTwsConnected = !isTwsConnected
            liveData.postValue(true)
        }

        override fun getBassBoost() {}
        override fun getEqualizer() {}
    }
}
