/*
 * Checks one plain launch: the home screen shows scanning with the retry control hidden, and the
 * log file named by FileLoggingTree's folder and current name already mentions SpeakerApplication.
 */
package com.briledor.android.ubplus

import com.briledor.android.ubplus.home.HomeFragment
import com.briledor.android.ubplus.logcat.FileLoggingTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class StartTest : AppTest() {

    @Test
    fun startShowsHomeScanningAndLogsToFile() {
        launch()
        assertTrue(screen is HomeFragment)
        assertTrue(shown(R.id.speakerScanning))
        assertFalse(shown(R.id.speakerRetryScan))
        val log = File(app.filesDir, "${FileLoggingTree.FOLDER}/${FileLoggingTree.currentFileName}")
        assertTrue(log.readText().contains("SpeakerApplication"))
    }
}
