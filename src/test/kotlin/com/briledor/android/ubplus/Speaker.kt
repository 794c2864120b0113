/*
 * Gives the app tests a scriptable speaker, plus the hex helpers that their byte strings go
 * through. accept must run after the app has opened a link. It puts itself in as that link's
 * callback and only then lets the shadow connect, so every later event passes through here before
 * it reaches the app. Tests read writes and notifying, hold or fail acknowledgements with hold and
 * failures, and push replies with send.
 */
package com.briledor.android.ubplus

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Each byte becomes two lowercase digits. %x on a Byte adds 256 to negative values, so -1 prints
 * as ff.
 */
fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

/**
 * Spaces only group the hex for reading. ff parses as 255 and narrows to the byte -1.
 */
fun bytes(hex: String) = hex.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

/**
 * Plays the speaker on Robolectric's GATT shadows: it answers the app's newest link with the GAIA
 * service, records what the app writes to it (hex), and sends notifications. It stands between
 * the shadow and the app's GATT callback, so it can hold or fail the acknowledgement of a write.
 */
class Speaker(val device: BluetoothDevice) : BluetoothGattCallback() {
    // The service and both characteristics share this suffix and differ only in the prefix.
    private fun uuid(prefix: String) = UUID.fromString("$prefix-d102-11e1-9b23-00025b00a5a5")
    private val response = BluetoothGattCharacteristic(uuid("00001102"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
    private val command = BluetoothGattCharacteristic(
        uuid("00001101"), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
    )
    private val service = BluetoothGattService(uuid("00001100"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private lateinit var app: BluetoothGattCallback
    lateinit var gatt: BluetoothGatt
    val writes = mutableListOf<String>()
    var notifying = false
    /** While true, write acknowledgements wait in [held] until [release]. */
    var hold = false
    val held = mutableListOf<() -> Unit>()
    /** How many of the next writes fail. */
    var failures = 0

    init {
        // The standard client characteristic configuration descriptor, which the app writes to
        // turn notifications on.
        response.addDescriptor(
            BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        service.addCharacteristic(response)
        service.addCharacteristic(command)
    }

    val links: List<BluetoothGatt> get() = shadowOf(device).bluetoothGatts

    fun accept() {
        // The newest link, so after a reconnect the speaker answers the new one. Throws if the app
        // opened none.
        gatt = links.last()
        app = shadowOf(gatt).gattCallback
        // Swapped in before notifyConnection, so the connection event already passes through this
        // class.
        shadowOf(gatt).setGattCallback(this)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(response)
        shadowOf(gatt).notifyConnection(device.address)
    }

    /** The stack posts what reaches the app, so the main looper runs after each. */
    fun send(hex: String) = app.onCharacteristicChanged(gatt, response, bytes(hex)).also { idleMain() }

    // Runs the oldest held acknowledgement. Throws when none is held.
    fun release() = held.removeAt(0)().also { idleMain() }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
        app.onConnectionStateChange(gatt, status, newState)

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        notifying = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        app.onDescriptorWrite(gatt, descriptor, status)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        writes += hex(characteristic.value)
        // Post-decrement: with failures at 1, the first write fails and leaves 0. The next write
        // sees 0 and passes, leaving -1, and later writes pass as well.
        val result = if (failures-- > 0) BluetoothGatt.GATT_FAILURE else status
        val answer = { app.onCharacteristicWrite(gatt, characteristic, result) }
        if (hold) held += answer else answer()
    }
}
