/*
 * Builds write requests from BleCommand values by first checking that the argument kind matches
 * the command's declared parameter type. It then wraps the command id, plus an optional one-byte
 * payload, in a BleGaiaPacket with the fixed first argument 10. Each Request created here starts
 * with zero attempts.
 */
package com.briledor.android.ubplus.ble.request

import com.briledor.android.ubplus.ble.BleCommand
import com.briledor.android.ubplus.ble.packet.BleGaiaPacket
import timber.log.Timber

object RequestFactory {

    private val PAYLOAD_BOOLEAN_FALSE = byteArrayOf(0x00.toByte())
    private val PAYLOAD_BOOLEAN_TRUE = byteArrayOf(0x01.toByte())

    fun create(command: BleCommand): Request {
        Timber.d("command $command")
        // A command that declares a parameter is rejected here, so callers must use the overload
        // that matches its type.
        if (command.paramType != BleCommand.ParamType.NONE) {
            throw IllegalArgumentException("No parameter for $command")
        }
        val gaiaPacket = BleGaiaPacket(10, command.id)
        val data = gaiaPacket.getBytes()

        return Request(data)
    }

    fun create(command: BleCommand, value: Int): Request {
        Timber.d("command $command $value")
        if (command.paramType != BleCommand.ParamType.INT) {
            throw IllegalArgumentException()
        }
        // Only the low byte of the Int is sent; for example, 300 becomes 0x2C.
        val gaiaPacket = BleGaiaPacket(10, command.id, byteArrayOf(value.toByte()))
        val data = gaiaPacket.getBytes()
        return Request(data)
    }

    fun create(command: BleCommand, value: Boolean): Request {
        Timber.d("command $command $value")
        if (command.paramType != BleCommand.ParamType.BOOLEAN) {
            throw IllegalArgumentException()
        }
        // A Boolean becomes a single byte: 0x01 for true and 0x00 for false.
        val payload = if (value) PAYLOAD_BOOLEAN_TRUE else PAYLOAD_BOOLEAN_FALSE

        val gaiaPacket = BleGaiaPacket(10, command.id, payload)
        val data = gaiaPacket.getBytes()
        return Request(data)
    }
}
