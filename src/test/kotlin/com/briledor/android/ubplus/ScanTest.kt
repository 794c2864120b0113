/*
 * Checks which scan results reach the carousel and what a scan timeout with nothing found does.
 * Results with other names, empty names or a weak signal are left out, and each speaker appears
 * once however often it is seen. Each item's image follows its type. After a timeout, the retry
 * switch starts exactly one new scan.
 */
package com.briledor.android.ubplus

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.briledor.android.ubplus.ble.BleScanner
import com.briledor.android.ubplus.home.HomeViewModel
import com.briledor.android.ubplus.home.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.TimerTask

class ScanTest : AppTest() {

    @Test
    fun onlyNearEuphoSpeakersReachTheCarouselOnce() {
        launch()
        found("00:00:00:00:00:01", "LE_EUPHO ELITE#1", -85)
        found("00:00:00:00:00:02", "LE_EUPHO E2#2", -86)
        found("00:00:00:00:00:03", "Phone", -40)
        found("00:00:00:00:00:05", "", -40)
        // The same speaker seen again and nearer; it must not add a second item.
        found("00:00:00:00:00:01", "LE_EUPHO ELITE#1", -50)
        found("00:00:00:00:00:04", "LE_EUPHO E3#4", -70)
        found("00:00:00:00:00:08", "LE_EUPHO S2#8", -60)
        val recycler = view<RecyclerView>(R.id.recyclerView)
        // Kept: ELITE#1, E3#4 and S2#8. Left out: the E2 at -86, the phone and the empty name.
        assertEquals(3, recycler.adapter!!.itemCount)
        // Reads the laid-out children, which must be all three items for the map to match.
        val items = (0 until recycler.childCount).map { recycler.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.speakerName).text.toString() to
                shadowOf(it.findViewById<ImageView>(R.id.speakerImage).drawable).createdFromResId
        }
        assertEquals(
            mapOf(
                "LE_EUPHO ELITE#1" to R.drawable.e2_device_mwt,
                "LE_EUPHO E3#4" to R.drawable.e2_device_mwt,
                "LE_EUPHO S2#8" to R.drawable.s2_device_s2
            ),
            items
        )
        assertTrue(recycler.isShown)
        assertFalse(shown(R.id.speakerScanning))
    }

    @Test
    fun withNoSpeakerTheTimeoutShowsRetryWhoseSwitchScansAgain() {
        launch()
        val viewModel = ViewModelProvider(screen!!).get(HomeViewModel::class.java)
        // Private fields, reached by reflection.
        val scanner = HomeViewModel::class.java.getDeclaredField("bleScanner").apply { isAccessible = true }.get(viewModel)
        // The scanner's own 30 s timer task, run now instead of waited for.
        (BleScanner::class.java.getDeclaredField("timeoutTimer").apply { isAccessible = true }.get(scanner) as TimerTask).run()
        idle(1000)
        assertTrue(shown(R.id.speakerRetryScan))
        assertFalse(shown(R.id.speakerScanning))
        // The timeout also stops the scan, leaving no callback registered.
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())

        swipe(view<SwitchView>(R.id.retryScanSwitchView), right = true)
        idle(1000)
        // Exactly one scan is running after the retry, with no old scan left beside it.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
        assertTrue(shown(R.id.speakerScanning))
        assertFalse(shown(R.id.speakerRetryScan))
    }
}
