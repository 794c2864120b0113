package com.briledor.android.ubplus

import com.briledor.android.ubplus.ble.BleCommand
import com.briledor.android.ubplus.ble.GaiaCommand
import com.briledor.android.ubplus.ble.getGAIACommandToString
import com.briledor.android.ubplus.ble.packet.BleGaiaPacket
import com.briledor.android.ubplus.ble.packet.GaiaUtils
import com.briledor.android.ubplus.ble.request.RequestFactory
import com.briledor.android.ubplus.ble.statusToString
import com.briledor.android.ubplus.home.FakeSpeakerDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class GaiaRulesTest {

    @Test
    fun requestsAreVendorThenCommandThenOneParameterByte() {
        assertEquals("000a0284", hex(RequestFactory.create(BleCommand.COMMAND_GET_POWER_STATE).cmd))
        assertEquals("000a020401", hex(RequestFactory.create(BleCommand.COMMAND_SET_POWER_STATE, true).cmd))
        assertEquals("000a022f00", hex(RequestFactory.create(BleCommand.COMMAND_SET_LIGHT_ON, false).cmd))
        assertEquals("000a021f2c", hex(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, 300).cmd))
        assertEquals("000a0236ff", hex(RequestFactory.create(BleCommand.COMMAND_ESTABLISH, -1).cmd))
    }

    @Test
    fun requestParameterMustMatchTheCommand() {
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_SET_POWER_STATE) }
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_GET_POWER_STATE, 1) }
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_ESTABLISH, true) }
    }

    @Test
    fun receivedPacketsSplitIntoCommandStatusAndPayload() {
        val reply = BleGaiaPacket(bytes("000a8284 0001"))
        assertEquals(0x8284, reply.commandId)
        assertEquals(0x0284, reply.command)
        assertEquals(0, reply.getStatus())
        assertEquals("0001", hex(reply.getPayload()))
        assertEquals(5, BleGaiaPacket(bytes("000a82af 05")).getStatus())
        val event = BleGaiaPacket(bytes("000a4003 1c04"))
        assertEquals(GaiaCommand.COMMAND_EVENT_NOTIFICATION.id, event.commandId)
        assertEquals(-1, event.getStatus())
        assertEquals("1c04", hex(event.getPayload()))
    }

    @Test
    fun commandLookupsAndNames() {
        assertEquals(BleCommand.COMMAND_GET_CURRENT_BATTERY_LEVEL, BleCommand.get(0x0302))
        assertEquals(BleCommand.COMMAND_UNKWNON, BleCommand.get(5))
        assertEquals("770 COMMAND_GET_CURRENT_BATTERY_LEVEL", BleCommand.toString(0x0302))
        assertEquals("5 Unknown", BleCommand.toString(5))
        assertEquals("4003 COMMAND_EVENT_NOTIFICATION", GaiaCommand.COMMAND_EVENT_NOTIFICATION.toString())
        assertEquals("0302 0302 GET_USER_DEVICE_PAIRED_LIST", getGAIACommandToString(0x0302))
        assertEquals("2345 Unknown", getGAIACommandToString(0x12345))
        assertEquals(listOf("NOT STATUS", "SUCCESS", "IN PROGRESS", "UNKNOWN STATUS"), listOf(-1, 0, 7, 8).map { it.statusToString() })
    }

    @Test
    fun gaiaUtilsRoundTripsBothByteOrders() {
        for (flag in listOf(true, false)) {
            val array = ByteArray(4)
            GaiaUtils.copyIntIntoByteArray(0x1234, array, 1, 2, flag)
            assertEquals(if (flag) "00341200" else "00123400", hex(array))
            assertEquals(0x1234, GaiaUtils.extractIntFromByteArray(array, 1, 2, flag))
        }
        assertEquals("0x01 0xff ", GaiaUtils.getHexadecimalStringFromBytes(byteArrayOf(1, -1)))
        assertThrows(IndexOutOfBoundsException::class.java) { GaiaUtils.copyIntIntoByteArray(1, ByteArray(8), 0, 5, false) }
        assertThrows(IndexOutOfBoundsException::class.java) { GaiaUtils.copyIntIntoByteArray(1, ByteArray(2), 1, 2, false) }
    }

    @Test
    fun speakerTypeComesFromTheNameFirstMatchWinning() {
        val types = listOf("ELITE E2", "EUPHO E2", "EUPHO E3", "EUPHO S2", "EUPHO").map { FakeSpeakerDevice(it).type }
        assertEquals(
            listOf(SpeakerDevice.Type.ELite, SpeakerDevice.Type.E2, SpeakerDevice.Type.E3, SpeakerDevice.Type.S2, SpeakerDevice.Type.E2),
            types
        )
    }
}
