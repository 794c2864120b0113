/*
 * Plain JUnit checks, with no app launched, of the GAIA helper rules: how RequestFactory packs and
 * checks a command's parameter, GaiaUtils' byte orders and bounds, and how a speaker's type
 * follows from its name.
 */
package com.briledor.android.ubplus

import com.briledor.android.ubplus.ble.BleCommand
import com.briledor.android.ubplus.ble.packet.GaiaUtils
import com.briledor.android.ubplus.ble.request.RequestFactory
import com.briledor.android.ubplus.home.FakeSpeakerDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class GaiaRulesTest {

    @Test
    fun requestParameterKeepsOnlyItsLowByte() {
        // 300 is 0x12c, so only 0x2c follows the header 000a021f. -1 keeps its low byte 0xff.
        assertEquals("000a021f2c", hex(RequestFactory.create(BleCommand.COMMAND_AV_REMOTE_CONTROL, 300).cmd))
        assertEquals("000a0236ff", hex(RequestFactory.create(BleCommand.COMMAND_ESTABLISH, -1).cmd))
    }

    @Test
    fun requestParameterMustMatchTheCommand() {
        // Each call has the wrong parameter for its command: a command that needs a value gets
        // none, one that takes none gets one, and one that takes an int gets a Boolean.
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_SET_POWER_STATE) }
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_GET_POWER_STATE, 1) }
        assertThrows(IllegalArgumentException::class.java) { RequestFactory.create(BleCommand.COMMAND_ESTABLISH, true) }
    }

    @Test
    fun gaiaUtilsRoundTripsBothByteOrders() {
        for (flag in listOf(true, false)) {
            val array = ByteArray(4)
            GaiaUtils.copyIntIntoByteArray(0x1234, array, 1, 2, flag)
            // Flag true writes the least significant byte first and flag false the most
            // significant first, both starting at offset 1.
            assertEquals(if (flag) "00341200" else "00123400", hex(array))
            assertEquals(0x1234, GaiaUtils.extractIntFromByteArray(array, 1, 2, flag))
        }
        assertEquals("0x01 0xff ", GaiaUtils.getHexadecimalStringFromBytes(byteArrayOf(1, -1)))
        // Five bytes is more than an int holds, and offset 1 plus length 2 runs past a two-byte
        // array.
        assertThrows(IndexOutOfBoundsException::class.java) { GaiaUtils.copyIntIntoByteArray(1, ByteArray(8), 0, 5, false) }
        assertThrows(IndexOutOfBoundsException::class.java) { GaiaUtils.copyIntIntoByteArray(1, ByteArray(2), 1, 2, false) }
    }

    @Test
    fun speakerTypeComesFromTheNameFirstMatchWinning() {
        // ELITE E2 maps to ELite because the first match wins. A name with none of the other
        // markers, such as EUPHO alone, falls back to E2.
        val types = listOf("ELITE E2", "EUPHO E2", "EUPHO E3", "EUPHO S2", "EUPHO").map { FakeSpeakerDevice(it).type }
        assertEquals(
            listOf(SpeakerDevice.Type.ELite, SpeakerDevice.Type.E2, SpeakerDevice.Type.E3, SpeakerDevice.Type.S2, SpeakerDevice.Type.E2),
            types
        )
    }
}
