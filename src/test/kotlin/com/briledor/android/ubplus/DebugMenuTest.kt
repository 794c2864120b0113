/*
 * Checks the debug menu behind a long press on the logo. Its items switch the home screen between
 * fake states. Its Logcat item opens a web view of the current log file, which back leaves again.
 */
package com.briledor.android.ubplus

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.briledor.android.ubplus.home.HomeFragment
import com.briledor.android.ubplus.logcat.FileLoggingTree
import com.briledor.android.ubplus.logcat.LogcatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class DebugMenuTest : AppTest() {

    /**
     * The long press opens an alert dialog, which is read back through its shadow to list and
     * click its items.
     */
    private fun menu() = view<View>(R.id.ubplusButton).performLongClick().let { shadowOf(ShadowAlertDialog.getLatestAlertDialog()) }

    private fun pick(item: String) {
        val menu = menu()
        menu.clickOnItem(menu.items.indexOf(item))
        // A full second lets the picked state post and lay out before the asserts.
        idle(1000)
    }

    @Test
    fun logoLongPressListsItemsThatShowTheirStates() {
        launch()
        assertEquals(8, menu().items.size)
        pick("Timeout")
        assertTrue(shown(R.id.speakerRetryScan))
        pick("1 speaker connection failed")
        assertTrue(shown(R.id.speakerConnectionFailed))
        assertFalse(shown(R.id.speakerControls))
        pick("3 speakers")
        // Three fake speakers in the carousel, with the selected one showing its controls and
        // battery like a connected speaker.
        assertEquals(3, view<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertTrue(shown(R.id.speakerControls))
        assertTrue(shown(R.id.batteryInfo))
        assertFalse(shown(R.id.speakerConnectionFailed))
    }

    @Test
    fun logcatShowsTheLogFileAndBackReturnsHome() {
        launch()
        pick("Logcat")
        assertTrue(screen is LogcatFragment)
        val url = shadowOf(view<WebView>(R.id.webView)).lastLoadedUrl
        // The current log file under Log in the app's files directory.
        assertEquals("file:///${app.filesDir.absolutePath}/Log/${FileLoggingTree.currentFileName}", url)
        activity.onBackPressed()
        assertTrue(screen is HomeFragment)
    }
}
