/*
 * Checks the home screen against a connected fake speaker. Replies and events update the power and
 * battery icons, and an E2 speaker hides the light controls. The power button writes, then reads,
 * and shows progress until the reply arrives, and each switch fires its listener or writes its
 * command. Icons are compared by the drawable resource they were made from.
 */
package com.briledor.android.ubplus

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import com.briledor.android.ubplus.home.view.SwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeControlsTest : AppTest() {

    private fun icon(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    /**
     * The set of visibilities of the layout's children: {VISIBLE} means every light control shows
     * and {GONE} means none does.
     */
    private fun lightControls() = view<LinearLayout>(R.id.speakerControlsLayout).children.map { it.visibility }.toSet()

    @Test
    fun speakerRepliesAndEventsShowOnHome() {
        val speaker = connect(ELITE)
        assertFalse(shown(R.id.batteryInfo))
        // 000a8284 is the acknowledged 0x0284 read. After status 00, the value 01 gives the
        // power-on icon checked below.
        speaker.send("000a8284 0001")
        speaker.send("000a4003 1c04")
        idle(1000)
        assertEquals(R.drawable.ic_power_on, icon(R.id.powerIcon))
        assertEquals(R.drawable.ic_battery_04, icon(R.id.battery_icon))
        assertTrue(shown(R.id.batteryInfo))
        assertEquals(setOf(View.VISIBLE), lightControls())
        speaker.send("000a8284 0000")
        idle(1000)
        assertEquals(R.drawable.ic_power_off, icon(R.id.powerIcon))
    }

    @Test
    fun e2SpeakerHasNoLightControls() {
        connect("LE_EUPHO E2#1")
        idle(1000)
        // A speaker the name marks as E2 gets no light controls, and the tripod image shows
        // instead of the controls background.
        assertEquals(setOf(View.GONE), lightControls())
        assertTrue(shown(R.id.tripod))
        assertFalse(shown(R.id.controlsBackground))
    }

    @Test
    fun powerButtonSetsThenReadsPowerAndWaitsForTheReply() {
        val speaker = connect(ELITE)
        speaker.send("000a8284 0001")
        speaker.writes.clear()
        var otherPostRan = false
        // This post runs during the click's wait for a reply, which shows that the wait leaves the
        // main looper free for other work.
        view<View>(R.id.batteryInfo).postDelayed({ otherPostRan = true }, 50)
        view<View>(R.id.powerButton).performClick()
        idle()
        assertTrue(otherPostRan)
        // The speaker was on after 0001, so the click writes set power with 00, then reads 0x0284.
        assertEquals(listOf("000a020400", "000a0284"), speaker.writes)
        assertTrue(shown(R.id.powerProgressBar))
        speaker.send("000a8284 0000")
        // send idles the main looper itself, so the reply is already drawn here.
        assertFalse(shown(R.id.powerProgressBar))
        assertEquals(R.drawable.ic_power_off, icon(R.id.powerIcon))
    }

    @Test
    fun switchWithoutMarginsHasOneSetOfViewsAndFiresAtEitherEdge() {
        val switchView = SwitchView(app)
        // Built straight from the application context and measured by hand, outside any layout.
        switchView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY))
        switchView.layout(0, 0, 400, 56)
        assertEquals(4, switchView.childCount)
        val sides = mutableListOf<String>()
        switchView.setListener(object : SwitchView.Listener {
            override fun onCheckedRightListener(switchView: SwitchView) { sides += "right" }
            override fun onCheckedLeftListener(switchView: SwitchView) { sides += "left" }
        })
        swipe(switchView, right = true)
        swipe(switchView, right = false)
        assertEquals(listOf("right", "left"), sides)
    }

    @Test
    fun lightSwitchesWriteTheirCommands() {
        val speaker = connect(ELITE)
        speaker.writes.clear()
        swipe(view<SwitchView>(R.id.lightToggleSwitchView), right = true)
        swipe(view<SwitchView>(R.id.lightToggleSwitchView), right = false)
        swipe(view<SwitchView>(R.id.lightColorSwitchView), right = true)
        swipe(view<SwitchView>(R.id.lightBrightnessSwitchView), right = true)
        swipe(view<SwitchView>(R.id.lightBrightnessSwitchView), right = false)
        // The on/off switch writes its value and then reads 0x02af back. The colour and brightness
        // swipes only write.
        assertEquals(
            listOf("000a022f01", "000a02af", "000a022f00", "000a02af", "000a022700", "000a022701", "000a022701", "000a022701"),
            speaker.writes
        )
    }
}
