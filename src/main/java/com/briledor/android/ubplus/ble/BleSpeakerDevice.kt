/*
 * Exposes one FastBle device as a SpeakerDevice. Each feature action becomes one or more requests
 * queued on a single RequestManager, and the same manager is shared with the
 * BleNotificationListener. Most setters queue the matching getter right after the set, so the
 * device's reply refreshes the stored flag. Connecting goes through BleManager. Every state change
 * is followed by posting true to liveData, and a successful connection to this MAC turns on
 * notifications. Classic Bluetooth bonding is checked once, during construction, against the
 * adapter's bonded devices.
 */
package com.briledor.android.ubplus.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.briledor.android.ubplus.SpeakerDevice
import com.briledor.android.ubplus.ble.request.Request
import com.briledor.android.ubplus.ble.request.RequestFactory
import com.briledor.android.ubplus.ble.request.RequestManager
import timber.log.Timber

class BleSpeakerDevice(internal val bleDevice: BleDevice): SpeakerDevice() {

    private var bluetoothDevice: BluetoothDevice? = null
    /**
     * One queue per device: feature calls and sendRequest all add to it in the order they are
     * made.
     */
    private val requestManager = RequestManager(bleDevice)
    /**
     * Built with this device and the same RequestManager, so notification handling and outgoing
     * requests share one queue.
     */
    internal val bleNotificationListener = BleNotificationListener(this, requestManager)

    override val power = object : SpeakerDevice.PowerFeature() {
        override fun togglePower() {
            // Toggling sends the remote-control POWER key. setPower below instead sends an
            // explicit state and then reads it back.
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.POWER))
        }

        override fun setPower(on: Boolean) {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_POWER_STATE, on))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_POWER_STATE))
        }

        override fun getPowerStatus() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_POWER_STATE))
        }
    }

    override val ble = object: SpeakerDevice.BleFeature() {
        override fun bleConnect() {
            // Connecting is set before the connect call, so observers see it before any callback
            // arrives.
            state = SpeakerDevice.BleState.Connecting
            liveData.postValue(true)
            BleManager.getInstance().connect(bleDevice, object: BleGattCallback() {
                override fun onStartConnect() {
                    Timber.d("onStartConnect: ")
                }

                override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                    Timber.d("onConnectFail: ")
                    state = SpeakerDevice.BleState.ConnectionFailed
                    liveData.postValue(true)
                }

                override fun onConnectSuccess(
                    bleDevice: BleDevice,
                    gatt: BluetoothGatt,
                    status: Int
                ) {
                    // A successful connection only enables notifications, and only when the
                    // reported MAC matches this device. No state is assigned here.
                    if (bleDevice.mac == this@BleSpeakerDevice.bleDevice.mac) {
                        bleNotificationListener.setNotify()
                    }
                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    bleDevice: BleDevice,
                    gatt: BluetoothGatt,
                    status: Int
                ) {
                    Timber.d("onDisConnected: ")
                    // Disconnects reported for other MACs are ignored, so only this device's
                    // disconnect sets Disconnected.
                    if (bleDevice.mac == this@BleSpeakerDevice.bleDevice.mac) {
                        state = SpeakerDevice.BleState.Disconnected
                        liveData.postValue(true)
                    }
                }

            })
        }

        override fun bleDisconnect() {
            BleManager.getInstance().disconnect(bleDevice)
            // Disconnecting is set right after the disconnect call. Disconnected follows only from
            // onDisConnected.
            state = SpeakerDevice.BleState.Disconnecting
            liveData.postValue(true)
        }
    }

    override val bluetooth: SpeakerDevice.BluetoothFeature = object : SpeakerDevice.BluetoothFeature() {
        init {
            // Look for an already bonded classic Bluetooth device with the same address
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().bondedDevices.find {
                bleDevice.mac == it.address
            }
            isBonded = bluetoothDevice != null
        }

        // Bonds with the classic side, the device with the BLE MAC; A2dpListener reports the bond.
        override fun btConnect() {
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleDevice.mac).createBond()
        }

        override fun startPairing() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_ENTER_BLUETOOTH_PAIRING_MODE))
        }

        override fun getPdlSize() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_PDL_SIZE))
        }

        override fun getAddressName(position: Int) {
            // position is passed straight into the request; its meaning is left to RequestFactory
            // and the device.
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_ADDRESS_NAME, position))
        }

        override fun establishSlc(position: Int) {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_ESTABLISH, position))
        }

    }

    override val light = object : SpeakerDevice.LightFeature() {
        override fun getLightStatus() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_LIGHT_STATUS))
        }

        override fun toggleLight() {
            // The local copy lets the flag be smart-cast. A null value sends no set, so only a
            // status read is sent.
            val isLightOn = isLightOn
            if (isLightOn != null) {
                requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_ON, !isLightOn))
            }
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_LIGHT_STATUS))
        }

        override fun setLight(on: Boolean) {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_ON, on))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_LIGHT_STATUS))
        }

        override fun lightModeSwitchColor() {
            // The same command is sent with false here and with true by nextIntensity and
            // previousIntensity.
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_SWITCH, false))
        }

        override fun nextIntensity() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_SWITCH, true))
        }

        // Sends the same step as nextIntensity twice, rather than a separate reverse command.
        override fun previousIntensity() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_SWITCH, true))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_SWITCH, true))
        }
    }

    override val audioSettings = object : SpeakerDevice.AudioSettingsFeature() {
        override fun toggleTws() {
            // Sends the negation of the stored flag and then reads it back. With isTwsConnected
            // false, this sets true and queues a status read.
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SET_TWS_STATUS, !isTwsConnected))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_TWS_STATUS))
        }

        override fun toggle3d() {
            // The same set-then-get pattern as toggleTws, for 3D, bass boost and the equalizer.
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SWITCH_3D_ENHANCEMENT_CONTROL, !has3D))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_3D_ENHANCEMENT_CONTROL))
        }

        override fun toggleBassBoost() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SWITCH_BASS_BOOST_CONTROL, !hasBassBoost))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_BASS_BOOST_CONTROL))
        }

        override fun toggleEqualizer() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_SWITCH_EQ_CONTROL, !hasEqualizerControl))
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_EQ_CONTROL))
        }

        override fun getBassBoost() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_BASS_BOOST_CONTROL))
        }

        override fun getEqualizer() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_GET_EQ_CONTROL))
        }
    }

    override val audioControl = object : SpeakerDevice.AudioControlFeature() {
        // Each audio action is a single remote-control key with no read-back request.
        override fun onVolumeDown() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.VOLUME_DOWN))
        }

        override fun onVolumeUp() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.VOLUME_UP))
        }

        override fun play() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.PLAY))
        }

        override fun pause() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.PAUSE))
        }

        override fun stop() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.STOP))
        }

        override fun next() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.FORWARD))
        }

        override fun previous() {
            requestManager.addToRequestsQueue(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, BleCommand.Controls.REWIND))
        }
    }

    /**
     * Queues a request built elsewhere on the same queue as the feature actions.
     */
    fun sendRequest(request: Request) {
        requestManager.addToRequestsQueue(request)
    }

    override val name: String
        get() = bleDevice.name

    override val address: String
        get() = bleDevice.mac

    override fun toString(): String {
        // Shows the BLE connection state, not the classic Bluetooth bond.
        return "$name ${ble.state}"
    }

    fun onGetAddressName(addressNameResult: BleNotificationListener.AddressNameResult) {
        // The result is only logged here.
        Timber.d("addressNameResult $addressNameResult")
    }

    fun onPdlSize() {

    }

}
