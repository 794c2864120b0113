/*
 * Abstract model of a speaker: subclasses supply name, address and six feature objects. Each
 * feature pairs mutable state fields with abstract commands that implementations carry out.
 * onBonded and onA2dpConnected update Bluetooth state and post to liveData so observers refresh.
 * The model type, with its icon and light support, is derived from the name.
 */
package com.briledor.android.ubplus

import androidx.lifecycle.MutableLiveData

abstract class SpeakerDevice {
    abstract val name: String
    abstract val address: String
    /**
     * Computed once on first access; the first matching substring wins, so "ELITE E2" gives ELite,
     * and an unmatched name falls back to E2.
     */
    val type by lazy {
        when {
            name.contains("ELITE") -> SpeakerDevice.Type.ELite
            name.contains("E2") -> SpeakerDevice.Type.E2
            name.contains("E3") -> SpeakerDevice.Type.E3
            name.contains("S2") -> SpeakerDevice.Type.S2
            else -> SpeakerDevice.Type.E2
        }
    }
    abstract val ble: BleFeature
    abstract val bluetooth: BluetoothFeature
    abstract val power: PowerFeature
    abstract val light: LightFeature
    abstract val audioControl: AudioControlFeature
    abstract val audioSettings: AudioSettingsFeature

    /**
     * Only ever posted true here, so it acts as a change signal; observers re-read the feature
     * fields.
     */
    val liveData = MutableLiveData<Boolean>()

    /**
     * Only ELite has hasLightFeature set; E2, E3 and ELite share one icon.
     */
    enum class Type(val iconRes: Int, val hasLightFeature: Boolean) {
        E2(R.drawable.e2_device_mwt, false),
        E3(R.drawable.e2_device_mwt, false), // TODO fake fer E3
        ELite(R.drawable.e2_device_mwt, true),
        S2(R.drawable.s2_device_s2, false),
    }

    abstract class BleFeature {
        /**
         * Stays Unknown until an implementation sets it.
         */
        var state = BleState.Unknown
        abstract fun bleConnect()
        abstract fun bleDisconnect()
    }

    abstract class BluetoothFeature {
        var isA2dpConnected = false
        var isBonded = false
        /**
         * -1 means the size has not been fetched yet.
         */
        var pdlSize = -1
        abstract fun btConnect()
        abstract fun startPairing()
        abstract fun establishSlc(position: Int)
        abstract fun getPdlSize()
        abstract fun getAddressName(position: Int)
    }

    abstract class PowerFeature {
        var isPowered: Boolean? = null // TODO useless ?
        /**
         * Null until a status is reported.
         */
        var batteryLevel: Int? = null
        var isAutoPower = false
        abstract fun getPowerStatus()
        abstract fun setPower(on: Boolean)
        abstract fun togglePower()
    }

    abstract class LightFeature {
        var isLightOn: Boolean? = null
        abstract fun getLightStatus()
        abstract fun setLight(on: Boolean)
        abstract fun toggleLight()
        abstract fun lightModeSwitchColor()
        abstract fun nextIntensity()
        abstract fun previousIntensity()
    }

    abstract class AudioControlFeature {
        // TODO rename isAudioPlaying ?
        var isPlaying = false
        /**
         * -1 in both audio fields means no value yet.
         */
        var selectedAudio = -1
        var audio = -1
        abstract fun play()
        abstract fun pause()
        abstract fun stop()
        abstract fun next()
        abstract fun previous()
        abstract fun onVolumeUp()
        abstract fun onVolumeDown()
    }

    abstract class AudioSettingsFeature {
        var has3D = false
        var hasBassBoost = false
        var hasEqualizerControl = false
        var hasBitPoolControl = false
        var isTwsConnected = false
        abstract fun toggle3d()
        abstract fun toggleBassBoost()
        abstract fun toggleEqualizer()
        abstract fun getBassBoost()
        abstract fun getEqualizer()
        abstract fun toggleTws()
    }

    enum class BleState {
        Unknown,
        Disconnected,
        Connecting,
        Connected,
        Disconnecting,
        ConnectionFailed,
    }

    /**
     * The flag is set before posting, so observers reading it on the main thread see the new
     * value.
     */
    fun onBonded() {
        bluetooth.isBonded = true
        liveData.postValue(true)
    }

    /**
     * Posts true for both connect and disconnect; observers read isA2dpConnected to tell which.
     */
    fun onA2dpConnected(connected: Boolean) {
        bluetooth.isA2dpConnected = connected
        liveData.postValue(true)
    }

}
