/*
 * Checks, through the home screen's selected speaker, how the app reads GAIA replies and events
 * and how it queues its writes. Replies with a failing status, no value or an unknown command
 * change nothing. Events post only when a value changes. Writes go out one at a time, each waiting
 * for its acknowledgement, and a failed write is retried behind the others for up to three
 * attempts.
 */
package com.briledor.android.ubplus

import com.briledor.android.ubplus.logcat.FileLoggingTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** What the connected speaker's notifications change, and how its requests queue. */
class SpeakerLinkRulesTest : AppTest() {

    private fun posts(): () -> Int {
        var count = 0
        // observeForever delivers the current value at once if one is set, so counting starts from
        // the value seen after registering.
        selected.liveData.observeForever { count++ }
        val start = count
        return { count - start }
    }

    @Test
    fun failedUnknownAndTooShortRepliesAreDropped() {
        val speaker = connect(ELITE)
        // Status 05 is a failure, 00 alone carries no value, and 8999 masks to 0x0999, an unknown
        // command. Power stays null.
        speaker.send("000a8284 0501")
        speaker.send("000a8284 00")
        speaker.send("000a8999 0001")
        assertNull(selected.power.isPowered)
        // A valid reply right after shows that the link still works.
        speaker.send("000a82af 0001")
        assertEquals(true, selected.light.isLightOn)
    }

    @Test
    fun eventsChangeFieldsOnlyOnNewValues() {
        val speaker = connect(ELITE)
        val posts = posts()
        speaker.send("000a4003 1e01")
        // A repeat of the same event must not post again.
        speaker.send("000a4003 1e01")
        assertEquals(true, selected.power.isPowered)
        assertEquals(1, posts())
        speaker.send("000a4003 1d03")
        speaker.send("000a4003 1a04")
        speaker.send("000a4003 1901")
        assertEquals(false, selected.audioControl.isPlaying)
        assertEquals(4, selected.audioControl.selectedAudio)
        assertEquals(true, selected.audioSettings.isTwsConnected)
        assertEquals(3, posts())
        speaker.send("000a82ad 0002")
        assertEquals(false, selected.audioControl.isPlaying)
    }

    @Test
    fun batteryLevelIsScaledFromTheRawReply() {
        val speaker = connect(ELITE)
        speaker.send("000a8302 00041a")
        // After status 00 the reply carries 04 1a, and the level reads 13.
        assertEquals(13, selected.power.batteryLevel)
    }

    @Test
    fun addressAndNameAreReadFromTheReply() {
        val speaker = connect(ELITE)
        speaker.send("000a82b3 0001 0aff00112233 50686f6e65")
        val log = File(app.filesDir, "${FileLoggingTree.FOLDER}/${FileLoggingTree.currentFileName}").readText()
        // The six address bytes print as uppercase hex without leading zeros, so 0a and 00 become
        // A and 0.
        assertTrue(log.contains("AddressNameResult(name=Phone, address=A:FF:0:11:22:33)"))
    }

    @Test
    fun requestsAreWrittenOneAtATime() {
        val speaker = connect(ELITE)
        speaker.writes.clear()
        speaker.hold = true
        selected.power.setPower(true)
        // The read stays unwritten until the set is acknowledged.
        assertEquals(listOf("000a020401"), speaker.writes)
        speaker.release()
        assertEquals(listOf("000a020401", "000a0284"), speaker.writes)
    }

    @Test
    fun failedWriteIsRetriedLastAndDroppedAfterThreeAttempts() {
        val speaker = connect(ELITE)
        speaker.writes.clear()
        speaker.hold = true
        speaker.failures = 1
        selected.power.getPowerStatus()
        selected.light.getLightStatus()
        speaker.release()
        speaker.release()
        speaker.hold = false
        speaker.release()
        // The failed read goes behind the light read, and its retry succeeds.
        assertEquals(listOf("000a0284", "000a02af", "000a0284"), speaker.writes)

        speaker.writes.clear()
        speaker.failures = 3
        selected.power.getPowerStatus()
        idle()
        selected.light.getLightStatus()
        // The read fails three times, is then dropped, and the light read goes out.
        assertEquals(listOf("000a0284", "000a0284", "000a0284", "000a02af"), speaker.writes)
    }
}
