/*
 * Base for the Robolectric tests that run the whole app. It launches MainActivity through an
 * ActivityController, drives the main looper with idle, and feeds fake BLE scan results to every
 * scan the app has running. connect returns a Speaker that answers the app's GATT link. Helpers
 * read views, the fragment in the container and the home screen's selected speaker. Each action
 * helper ends with idle, so posted work and layout have run before the asserts.
 */
package com.briledor.android.ubplus

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.briledor.android.ubplus.home.HomeViewModel
import com.briledor.android.ubplus.home.view.SwitchView
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The app as it starts on the phone (SpeakerApplication and MainActivity from the manifest), with
 * Bluetooth on and location granted unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        const val MAC = "00:11:22:33:44:55"
        const val ELITE = "LE_EUPHO ELITE#1"
    }

    val app = RuntimeEnvironment.getApplication()!!
    val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Null until launch, so activity, screen, pause and resume throw in a test that never
     * launched.
     */
    private var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller!!.get()
    val screen: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.container)

    @Before
    fun bluetoothOnAndLocationGranted() {
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Pausing stops the scan and its timer, so nothing runs on into the next test. */
    @After
    fun close() {
        // The safe calls skip all of this when the test never launched.
        controller?.pause()?.stop()?.destroy()
    }

    fun launch(): MainActivity {
        // setup creates, starts, resumes and shows the activity in one call.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    fun pause() = controller!!.pause().also { idle() }

    fun resume() = controller!!.resume().also { idle() }

    /** Runs what is due on the main thread, layout included, after the given time. */
    fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun shown(id: Int) = view<View>(id).isShown

    fun device(mac: String, name: String): BluetoothDevice =
        adapter.getRemoteDevice(mac).also { shadowOf(it).setName(name) }

    /** A scan result reaching every scan running. */
    fun found(mac: String, name: String, rssi: Int = -60) {
        // The result carries no scan record, so the app sees only the device, its name and the
        // RSSI.
        val result = ScanResult(device(mac, name), null, rssi, 0)
        // Copied before the loop, so a callback that stops or starts a scan while it handles the
        // result does not change the set being walked.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList()
            .forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        idle()
    }

    /** Starts the app, lets the speaker be found and accepts its connection. */
    fun connect(name: String, mac: String = MAC): Speaker {
        launch()
        found(mac, name)
        // Wraps the newest GATT link the app opened when it found the speaker. accept throws if
        // the app opened none.
        return Speaker(adapter.getRemoteDevice(mac)).also {
            it.accept()
            idle()
        }
    }

    /** The speaker the home screen has selected. */
    val selected: SpeakerDevice get() = ViewModelProvider(screen!!).get(HomeViewModel::class.java).speakerDevice!!

    /** Drags the switch's button past one edge and lets go. */
    fun swipe(switchView: SwitchView, right: Boolean) {
        val button = switchView.findViewById<View>(R.id.buttonImageView)
        // Far beyond any switch width, so the drag goes past the chosen edge however wide the
        // switch is.
        val x = if (right) 10_000f else -10_000f
        for (action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0f, 0))
        }
        idle()
    }
}
