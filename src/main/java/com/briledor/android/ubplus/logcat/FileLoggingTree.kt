/*
 * Sends each Timber log call to an HTML file in the app's internal files directory instead of
 * printing it to Logcat. The file name is fixed on the first call and kept in the companion's
 * `currentFileName`, which `LogcatFragment` reads to show the same file. Each call resolves the
 * file, opens it in append mode, writes one paragraph and closes it. Any failure is reported to
 * Logcat and never reaches the caller.
 */
package com.briledor.android.ubplus.logcat

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Permet d'afficher les logs Timber dans des fichiers
 */
class FileLoggingTree(
    val context: Context
) : Timber.DebugTree() {

    companion object {
        /**
         * Tag used only for the Logcat error message written when writing to the file fails.
         */
        private val LOG_TAG = FileLoggingTree::class.java.simpleName
        const val FOLDER = "Log"
        /**
         * Shared by every instance and read by `LogcatFragment`. It stays null until the first log
         * call, so the viewer has nothing to load before that.
         */
        var currentFileName: String? = null

        /**
         * Resolves `<filesDir>/<path>/<fileName>` and creates the folder if it is missing. It
         * returns null only when the folder is absent and `mkdirs` fails. The file itself is not
         * created here; `FileWriter` creates it on first write.
         */
        private fun generateFile(context: Context, path: String, fileName: String): File? {
            var file: File? = null

            val root = context.filesDir.absolutePath
            val logFolder = File(root, path)
            if (logFolder.exists() || logFolder.mkdirs()) {
                file = File(logFolder, fileName)
            }
            return file
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String {
        return "${super.createStackElementTag(element)} - ${element.lineNumber}"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            // Time of this call with milliseconds, for example 14:03:07:215, shown in the
            // paragraph's highlighted leading block.
            val time = SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(Date())

            // Creation d'un nouveau fichier à chaque execution de l'application
            if (currentFileName == null) {
                currentFileName =
                    "${SimpleDateFormat("dd-MMM--HH:mm:ss", Locale.getDefault()).format(Date())}.html"
            }

            val logFile = generateFile(context, FOLDER ,currentFileName!!)

            logFile.let {
                if (it != null) {
                    // Append mode keeps earlier entries; without it each call would overwrite the
                    // file.
                    val fileWriter = FileWriter(it, true)
                    // Writes one `<p>` per call holding the time, the tag and the message. A null
                    // tag is written as "null", and the throwable `t` is not written.
                    fileWriter.append("<p style=\"background:lightgray;\"><strong style=\"background:lightblue;\">&nbsp&nbsp")
                        .append(time)
                        .append(" :&nbsp&nbsp</strong><strong>&nbsp&nbsp")
                        .append(tag)
                        .append("</strong> - ")
                        .append(message)
                        .append("</p>")
                    fileWriter.flush()
                    fileWriter.close()
                }
            }
        } catch (e: Exception) {
            // Catches any exception, such as an I/O error, so a logging call cannot crash the code
            // that logged.
            Log.e(LOG_TAG, "Error while logging into file : $e")
        }
    }
}
