/*
 * Subscribes to notifications on the speaker's BLE characteristic and turns each incoming packet
 * into updates of the shared speaker model. When the subscription succeeds, the connection state
 * becomes Connected, observers are signalled through liveData and a fixed set of status queries is
 * queued on the RequestManager; when it fails, the state becomes ConnectionFailed. Each
 * notification is wrapped in a BleGaiaPacket and passed to handleReceiveResult. That method treats
 * packets with a non-zero status as event notifications and packets with a zero status as replies
 * to earlier commands. liveData is posted only when the handled packet changed state that
 * observers display.
 */
package com.briledor.android.ubplus.ble

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.exception.BleException
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.ble.packet.BleGaiaPacket
import com.briledor.android.ubplus.ble.request.RequestFactory
import com.briledor.android.ubplus.ble.request.RequestManager
import java.nio.charset.StandardCharsets
import java.util.Locale
import timber.log.Timber

/**
 * Writes into speakerDevice's power, audio, light and connection sub-objects and enqueues
 * follow-up requests on requestManager, so both must outlive the notification subscription.
 */
class BleNotificationListener(val speakerDevice: BleSpeakerDevice, val requestManager: RequestManager) {

    /**
     * Queued in this order right after subscription succeeds; their replies come back through the
     * zero-status branch of handleReceiveResult.
     */
    private val initStatus = listOf(BleCommand.COMMAND_GET_POWER_STATE, BleCommand.COMMAND_GET_LIGHT_STATUS, BleCommand.COMMAND_GET_PLAY_STATUS)

    /**
     * Parsed from a COMMAND_GET_ADDRESS_NAME reply and handed to speakerDevice.onGetAddressName
     * instead of being stored here.
     */
    data class AddressNameResult(val name: String, val address: String)

    /**
     * All state changes happen later, inside the callbacks, on whatever thread the BLE library
     * delivers them.
     */
    fun setNotify() {
        BleManager.getInstance().notify(
            speakerDevice.bleDevice,
            UUIds.SERVICE_UUID,
            UUIds.NOTIFY_UUID,
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    Timber.d("onNotifySuccess: ")
                    speakerDevice.ble.state = SpeakerDevice.BleState.Connected
                    // liveData is posted with true on both success and failure, so observers must
                    // read ble.state to tell which one happened.
                    speakerDevice.liveData.postValue(true)
                    for(command in initStatus) {
                        // Each query is appended to the end of the queue, behind any requests
                        // already waiting.
                        requestManager.addToRequestsQueue(RequestFactory.create(command))
                    }
                }

                override fun onNotifyFailure(exception: BleException) {
                    Timber.d("onNotifyFailure $exception: ")
                    speakerDevice.ble.state = SpeakerDevice.BleState.ConnectionFailed
                    speakerDevice.liveData.postValue(true)
                }

                override fun onCharacteristicChanged(data: ByteArray) {
                    val blePacket = BleGaiaPacket(data)
                    handleReceiveResult(blePacket)
                }
            }
        )
    }

    /**
     * Joins the values as uppercase hex separated by colons, without zero padding, so [10, 177]
     * gives "A:B1" and an empty list gives an empty string.
     */
    private fun createAddress(macBtc: List<Int>): String {
        val stringBuilder = StringBuilder()

        var i = 0
        for (b in macBtc) {
            // The post-increment is zero only on the first element, so no colon comes before the
            // first value.
            if (i++ != 0) {
                stringBuilder.append(":")
            }
            stringBuilder.append(b.toString(16).uppercase(Locale.ROOT))
        }
        return stringBuilder.toString()
    }

    /**
     * Any exception, for example an index out of range on a short payload, is caught below and the
     * packet is dropped without posting liveData.
     */
    private fun handleReceiveResult(blePacket: BleGaiaPacket) {

        try {
            val status = blePacket.getStatus()
            var result = false
            // A non-zero status is only accepted from event notifications; any other command with
            // a non-zero status is logged and ignored.
            if (status != 0) {
                if (blePacket.commandId != GaiaCommand.COMMAND_EVENT_NOTIFICATION.id) {
                    Timber.d("handleReceiveResult " + status.statusToString())
                    return
                }
                // Event notifications carry the event id in payload[0] and its value in payload[1]
                val payload = blePacket.getPayload()
                val eventId = payload[0]
                Timber.d("handleReceiveResult by ${eventId.toInt()} payload[1].toInt() ${payload[1].toInt()}")
                // Each event handler compares the new value with the model and sets result only
                // when it differs, so a repeated event does not post liveData again.
                when (eventId.toInt()) {
                    25 -> {
                        val isTwsConnected = payload[1].toInt() != 0
                        if(isTwsConnected != speakerDevice.audioSettings.isTwsConnected) {
                            speakerDevice.audioSettings.isTwsConnected = isTwsConnected
                            result = true
                        }
                        Timber.d("isTwsConnected ${speakerDevice.audioSettings.isTwsConnected}")
                    }
                    26 -> {
                        val audioSelected = payload[1].toInt()
                        if(audioSelected != speakerDevice.audioControl.selectedAudio) {
                            speakerDevice.audioControl.selectedAudio = audioSelected
                            result = true
                        }
                        Timber.d("selectedAudio ${speakerDevice.audioControl.selectedAudio}")
                    }
                    28 -> {

                        val batteryLevel = payload[1]
                        // The null check comes first so the non-null assertion is never reached
                        // while the level is still unknown.
                        if (speakerDevice.power.batteryLevel == null || batteryLevel.toInt() != speakerDevice.power.batteryLevel!!) {
                            speakerDevice.power.batteryLevel = batteryLevel.toInt()
                            result = true
                        }
                        Timber.d("batteryLevel ${speakerDevice.power.batteryLevel}")
                    }
                    29 -> {
                        // Value 1 means playing and values 0 or 2 mean not playing; any other
                        // value leaves the model untouched and logs nothing.
                        var isPlaying: Boolean? = null
                        if (payload[1].toInt() == 1) {
                            isPlaying = true
                        } else if (payload[1].toInt() == 0 || payload[1].toInt() == 2) {
                            isPlaying = false
                        }
                        if (isPlaying != null) {
                            if (isPlaying != speakerDevice.audioControl.isPlaying) {
                                speakerDevice.audioControl.isPlaying = isPlaying
                                result = true
                            }
                            Timber.d("isPlaying ${speakerDevice.audioControl.isPlaying}")
                        }
                    }
                    30 -> {
                        val isPoweredOn = payload[1].toInt() != 0
                        if(isPoweredOn != speakerDevice.power.isPowered) {
                            speakerDevice.power.isPowered = isPoweredOn
                            result = true
                        }
                        Timber.d("isPowered ${speakerDevice.power.isPowered}")

                    }
                    else -> {}
                }
            } else {
                // With a zero status the packet is read as a reply to the command it names, and
                // for most replies payload[1] carries the value.
                val payload = blePacket.getPayload()
                val command = BleCommand.get(blePacket.command)
                Timber.d("handleReceiveResult ${status.statusToString()} $command")
                // Replies that set observed state yield true even when the value did not change;
                // address/name and PDL-size replies yield false because they report through their
                // own speakerDevice callbacks.
                result = when (command) {
                    BleCommand.COMMAND_GET_POWER_STATE -> {
                        Timber.d("COMMAND_GET_POWER_STATE ${payload[1].toInt()}")

                        val isPoweredOn = payload[1].toInt() != 0
                        speakerDevice.power.isPowered = isPoweredOn
                        // While isAutoPower is set and the speaker reports power off, a power-on
                        // request is placed at the head of the queue so it runs before any pending
                        // requests.
                        if(speakerDevice.power.isAutoPower && !isPoweredOn) {
                            requestManager.addAtFirst(RequestFactory.create(BleCommand.COMMAND_SET_POWER_STATE, true))
                        }
                        // Cleared on the first power-state reply, so the automatic power-on is
                        // tried at most once.
                        speakerDevice.power.isAutoPower = false
                        true
                    }
                    BleCommand.COMMAND_GET_CURRENT_BATTERY_LEVEL -> {

                        // payload[1] and payload[2] are read as an unsigned big-endian 16-bit
                        // value: bytes 0x04 and 0x1A give 4 * 256 + 26 = 1050.
                        val batteryLevelHex = (16 * 16 * (payload[1].toInt() and 0xFF) + (payload[2].toInt() and 0xFF))
                        Timber.d("COMMAND_GET_CURRENT_BATTERY_LEVEL ${payload[1].toInt() and 0xFF}")
                        Timber.d("COMMAND_GET_CURRENT_BATTERY_LEVEL ${payload[2].toInt() and 0xFF}")
                        // Integer arithmetic that truncates: 1050 gives (1050 - 920) / 2 = 65,
                        // then 65 / 5 = 13 is stored; raw values below 920 give a negative level.
                        val batteryLevel = (batteryLevelHex - 920) / 2
                        Timber.d("COMMAND_GET_CURRENT_BATTERY_LEVEL $batteryLevel")
                        speakerDevice.power.batteryLevel = batteryLevel / 5
                        true
                    }
                    BleCommand.COMMAND_GET_ADDRESS_NAME -> {
                        // Bytes 2 to 7 form the six-byte address, each masked to 0..255;
                        // everything from index 8 to the end is decoded as a UTF-8 name, and a
                        // payload shorter than 8 bytes throws into the catch below.
                        val addressBytes = payload.copyOfRange(2, 8).map { it.toInt() and 0xFF } .toList()
                        val macAddress = createAddress(addressBytes)
                        val nameBytes = payload.copyOfRange(8, payload.size)
                        val name = String(nameBytes, charset = StandardCharsets.UTF_8)
                        speakerDevice.onGetAddressName(AddressNameResult(name = name, address = macAddress))
                        false
                    }
                    BleCommand.COMMAND_GET_AUDIO_SOURCE -> {
                        speakerDevice.audioControl.audio = payload[1].toInt()
                        true
                    }
                    BleCommand.COMMAND_GET_PDL_SIZE -> {
                        speakerDevice.bluetooth.pdlSize = payload[1].toInt()
                        Timber.d("COMMAND_GET_PDL_SIZE ${payload[1].toInt()}")
                        // pdlSize is stored before onPdlSize runs, so the callback can read the
                        // new value.
                        speakerDevice.onPdlSize()
                        false
                    }
                    BleCommand.COMMAND_GET_SELECT_AUDIO -> {
                        speakerDevice.audioControl.selectedAudio = payload[1].toInt()
                        true
                    }
                    BleCommand.COMMAND_GET_BASS_BOOST_CONTROL -> {
                        speakerDevice.audioSettings.hasBassBoost = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_GET_3D_ENHANCEMENT_CONTROL -> {
                        speakerDevice.audioSettings.has3D = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_GET_EQ_CONTROL -> {
                        speakerDevice.audioSettings.hasEqualizerControl = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_GET_BITPOOL_CONTROL -> {
                        speakerDevice.audioSettings.hasBitPoolControl = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_GET_TWS_STATUS -> {
                        speakerDevice.audioSettings.isTwsConnected = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_GET_PLAY_STATUS -> {
                        Timber.d("COMMAND_GET_PLAY_STATUS ${payload[1].toInt()}")
                        // Only 1 means playing, as in the play-status event.
                        speakerDevice.audioControl.isPlaying = payload[1] .toInt() == 1
                        true
                    }
                    BleCommand.COMMAND_GET_LIGHT_STATUS -> {
                        Timber.d("COMMAND_GET_LIGHT_STATUS ${payload[1].toInt()}")
                        speakerDevice.light.isLightOn = payload[1] .toInt() != 0
                        true
                    }
                    BleCommand.COMMAND_ESTABLISH -> {
                        Timber.d("COMMAND_ESTABLISH")
                        false
                    }
                    // For set and switch commands the reply is only logged; the model is not
                    // updated from it here.
                    BleCommand.COMMAND_SET_POWER_STATE,
                    BleCommand.COMMAND_SET_AUDIO_SOURCE,
                    BleCommand.COMMAND_SET_BITPOOL_CONTROL,
                    BleCommand.COMMAND_SET_LIGHT_ON,
                    BleCommand.COMMAND_SET_TWS_STATUS,
                    BleCommand.COMMAND_SET_LIGHT_SWITCH,
                    BleCommand.COMMAND_SWITCH_3D_ENHANCEMENT_CONTROL,
                    BleCommand.COMMAND_SWITCH_EQ_CONTROL,
                    BleCommand.COMMAND_SWITCH_BASS_BOOST_CONTROL,
                    BleCommand.COMMAND_AV_REMOTE_CONTROL -> {
                        Timber.d("$command")
                        false
                    }
                    BleCommand.COMMAND_ENTER_BLUETOOTH_PAIRING_MODE -> false
                    BleCommand.COMMAND_UNKWNON -> false
                    else -> false
                }
            }

            // A single post covers every change made while handling this packet.
            if (result) {
                speakerDevice.liveData.postValue(true)
            }
        } catch (e: Exception) {
            // The exception is only printed, so a malformed packet leaves the model as it was
            // before the packet arrived.
            e.printStackTrace()
        }
    }
}

/**
 * Converts a packet status code into a readable label used only in log messages; -1 and 0 through
 * 7 have their own labels, and every other value maps to "UNKNOWN STATUS".
 */
fun Int.statusToString(): String {
    return when (this) {
        -1 -> "NOT STATUS"
        0 -> "SUCCESS"
        1 -> "NOT SUPPORTED"
        2 -> "NOT AUTHENTICATED"
        3 -> "INSUFFICIENT RESOURCES"
        4 -> "AUTHENTICATING"
        5 -> "INVALID PARAMETER"
        6 -> "INCORRECT STATE"
        7 -> "IN PROGRESS"
        else -> "UNKNOWN STATUS"
    }
}
