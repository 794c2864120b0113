/*
 * Launches the app by hand rather than testing it. It grants fine location and enables the shadow
 * Bluetooth adapter before MainActivity is built, so creation already sees both. It then runs a
 * second of main-looper work and prints the fragment in container, followed depth-first by every
 * shown view that has an id or text.
 */
package com.briledor.android.ubplus

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start, not a test (`mvn -B test -Pstart`): SpeakerApplication and MainActivity from the
 * manifest under Robolectric, with Bluetooth on and location granted; prints the screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric's paused main looper runs delayed posts only when idled, so work posted at
        // start and due within this second runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        println("Screen: ${screen.javaClass.simpleName}")
        printShown(screen.requireView())
    }

    private fun printShown(view: View) {
        // isShown is false when any ancestor is hidden, so returning here skips the whole hidden
        // subtree.
        if (!view.isShown) return
        val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (name.isNotEmpty() || text.isNotEmpty()) println("  ${view.javaClass.simpleName} $name$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printShown(view.getChildAt(i))
    }
}
