/*
 * Checks the connection life cycle against the fake Speaker. It covers the first link and its
 * three status reads, the retries after timeouts and the retry switch, and closing on pause and
 * relinking on resume. It also checks that a write left unanswered at pause does not block the
 * request queue after reconnecting.
 */
package com.briledor.android.ubplus

import com.briledor.android.ubplus.home.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ConnectTest : AppTest() {

    @Test
    fun centredSpeakerConnectsThenAsksItsStatus() {
        launch()
        found(MAC, ELITE)
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        assertEquals(1, speaker.links.size)
        assertTrue(shown(R.id.speakerConnecting))
        speaker.accept()
        idle(1000)
        assertTrue(speaker.notifying)
        // The three requests every fresh connection writes, in this order. The last test expects
        // the same list again after a reconnect.
        assertEquals(listOf("000a0284", "000a02af", "000a02ad"), speaker.writes)
        assertTrue(shown(R.id.speakerControls))
        assertFalse(shown(R.id.speakerConnecting))
    }

    @Test
    fun failedConnectionOffersRetryAndPauseDisconnects() {
        launch()
        found(MAC, ELITE)
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        idle(40_000) // three attempts of 10 s, 2 s apart
        assertEquals(3, speaker.links.size)
        assertTrue(shown(R.id.speakerConnectionFailed))

        swipe(view<SwitchView>(R.id.retryConnectionSwitchView), right = true)
        // Each attempt opens a new GATT link, so the link count tracks attempts.
        assertEquals(4, speaker.links.size)
        assertTrue(shown(R.id.speakerConnecting))
        speaker.accept()
        idle()
        assertTrue(shown(R.id.speakerControls))

        pause()
        assertTrue(shadowOf(speaker.gatt).isClosed)
        resume()
        // Resume opens a fifth link rather than reusing the closed one.
        assertEquals(5, speaker.links.size)
    }

    @Test
    fun writeUnansweredAtPauseLeavesTheQueueFreeAfterReconnect() {
        val speaker = connect(ELITE)
        // The power read below is written, but its acknowledgement is held, so it is still
        // unanswered when the app pauses.
        speaker.hold = true
        selected.power.getPowerStatus()
        pause()
        resume()
        speaker.hold = false
        speaker.writes.clear()
        // accept takes the newest link, which is the one resume opened.
        speaker.accept()
        idle()
        assertEquals(listOf("000a0284", "000a02af", "000a02ad"), speaker.writes)
    }
}
