/*
 * Drives TestFragment, swapped into container after a normal launch, through button clicks, and
 * checks its labels and the hex command strings the simulated Speaker records. A shadow-made A2DP
 * proxy is registered before launch. Each test first expects the speakers to be found, then has
 * the one at MAC accept. The tests idle after each step so that posted work has run before
 * anything is read.
 */
package com.briledor.android.ubplus

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.briledor.android.ubplus.test.TestFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothA2dp

class TestScreenTest : AppTest() {

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Shadow.newInstanceOf builds the profile without its hidden constructor; tests fill its
     * device list through the extracted ShadowBluetoothA2dp.
     */
    private val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)

    /** The app switched to the test screen, with an A2DP profile that [a2dp] fills. */
    private fun launchTestScreen() {
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
        launch()
        // commitNow attaches the fragment at once, and idle then runs what its start posts before
        // any view is read.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, TestFragment.newInstance()).commitNow()
        idle()
    }

    /** What the stack broadcasts once [device] has bonded; A2dpListener waits for it. */
    private fun bondBroadcast(device: BluetoothDevice) {
        app.sendBroadcast(
            Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
        )
        idle()
    }

    @Test
    fun testScreenConnectsTheTestSpeakerAndSendsCommands() {
        // The device is added as A2DP-connected before the screen opens, so a2dpConnect can read
        // Connected once the speaker links.
        Shadow.extract<ShadowBluetoothA2dp>(a2dp).addDevice(device(MAC, "LE_EUPHO ELITE#STR03"), BluetoothProfile.STATE_CONNECTED)
        launchTestScreen()
        view<Button>(R.id.getAddressName).performClick()
        found("00:00:00:00:00:04", "LE_EUPHO ELITE#STR04")
        found(MAC, "LE_EUPHO ELITE#STR03")
        // The STR04 speaker is found too but is expected to hold no links, so only the one at MAC
        // is connected to.
        assertEquals(0, Speaker(adapter.getRemoteDevice("00:00:00:00:00:04")).links.size)
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        speaker.accept()
        idle()
        assertEquals("Connected", text(R.id.bleConnect))
        assertEquals("Connected", text(R.id.a2dpConnect))

        // Drops the writes made while connecting, so only those from the clicks below are
        // compared.
        speaker.writes.clear()
        view<Button>(R.id.vol_up_button).performClick()
        // This first establish click, before the field holds "3", adds nothing. Four command
        // clicks therefore give three expected writes, with 000a023603 coming from the second
        // establish click.
        view<Button>(R.id.establish).performClick()
        view<EditText>(R.id.establishEditText).setText("3")
        view<Button>(R.id.establish).performClick()
        view<Button>(R.id.getPower).performClick()
        idle()
        assertEquals(listOf("000a021f41", "000a023603", "000a0284"), speaker.writes)

        speaker.writes.clear()
        view<Button>(R.id.getAudio).performClick()
        view<Button>(R.id.toggleBitPool).performClick()
        idle()
        assertEquals(listOf("000a02b0", "000a022c01", "000a02ac"), speaker.writes)
        // The reply to getAudio is expected on deviceStatus2 as selectedAudio -1 with audio $2.
        speaker.send("000a82b0 0002")
        assertEquals("selectedAudio -1\n audio \$2 ", text(R.id.deviceStatus2))

        shadowOf(speaker.device).setCreatedBond(true)
        view<Button>(R.id.btConnectButton).performClick()
        idle()
        assertEquals(BluetoothDevice.BOND_BONDED, speaker.device.bondState)

        // bondState is already BONDED, yet the label still reads Not bonded; it changes only after
        // the bond broadcast below.
        assertEquals("Not bonded", text(R.id.bonded))
        bondBroadcast(speaker.device)
        assertEquals("Bonded", text(R.id.bonded))

        view<Button>(R.id.bleConnectButton).performClick()
        idle()
        assertEquals("Disconnected", text(R.id.bleConnect))
    }

    @Test
    fun recreatedTestScreenFollowsTheSameSpeakerAgain() {
        launchTestScreen()
        found(MAC, "LE_EUPHO ELITE#STR03")
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        speaker.accept()
        idle()
        val screen = screen!!
        // Detaching destroys the fragment's view and attaching builds a new one on the same
        // instance; the second accept answers the link the rebuilt screen is expected to open.
        activity.supportFragmentManager.beginTransaction().detach(screen).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(screen).commitNow()
        speaker.accept()
        idle()
        assertEquals("Connected", text(R.id.bleConnect))
        bondBroadcast(speaker.device)
        assertEquals("Bonded", text(R.id.bonded))
    }

    @Test
    fun commandBetweenConnectAttemptsFailsAndLeavesTheQueueFree() {
        launchTestScreen()
        found(MAC, "LE_EUPHO ELITE#STR03")
        idle(10_500) // the first attempt timed out; the next starts 2 s later
        // This click comes while there is no link. vol_up's 000a021f41 is absent from the writes
        // expected after connecting, which begin with 000a0284 as in the power-on test.
        view<Button>(R.id.vol_up_button).performClick()
        idle(2000)
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        speaker.accept()
        idle()
        assertEquals(listOf("000a0284", "000a02af", "000a02ad"), speaker.writes)
    }

    @Test
    fun testScreenPowersOnASpeakerThatRepliesPowerOff() {
        launchTestScreen()
        found(MAC, "LE_EUPHO ELITE#STR03")
        val speaker = Speaker(adapter.getRemoteDevice(MAC))
        // With hold set, the reply to the 000a0284 query is sent before release, and the screen is
        // expected to answer it with 000a020401.
        speaker.hold = true
        speaker.accept()
        idle()
        speaker.send("000a8284 0000")
        speaker.release()
        assertEquals(listOf("000a0284", "000a020401"), speaker.writes)
    }
}
