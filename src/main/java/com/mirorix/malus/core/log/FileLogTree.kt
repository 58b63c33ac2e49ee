/*
 * Writes warning-and-above log lines to a timestamped file while AppCore.isDebug is false. Each
 * log call launches a coroutine on the IO context that sends the formatted line to an actor. The
 * actor appends the lines to the file one at a time, so concurrent writes do not overlap. The file
 * is created lazily on the first append.
 */
package com.mirorix.malus.core.log

import android.util.Log
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLogTree : Timber.DebugTree() {

    private val minPriority = Log.WARN

    /**
     * Named by the time of the first append, giving one file per tree instance.
     */
    private val logFile by lazy {
        FilePaths.createLogFile(formatDate("yyyy-MM-dd HH:mm:ss"))
    }

    private val levelNames = mapOf(
        Log.ASSERT to "A",
        Log.DEBUG to "D",
        Log.VERBOSE to "V",
        Log.INFO to "I",
        Log.WARN to "W",
        Log.ERROR to "E"
    )

    /**
     * SupervisorJob stops a failed send from cancelling the actor or the other sends that share
     * this context.
     */
    private val logContext = Dispatchers.IO + SupervisorJob()

    // Appends queued lines to the log file one at a time
    private val fileChannel: SendChannel<String> = GlobalScope.actor(logContext) {
        for (line in channel) {
            try {
                // Swallowing write errors keeps the actor loop alive for later lines.
                logFile.appendText(line)
            } catch (e: Exception) {
                /* drop */
            }
        }
    }

    private fun formatDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(System.currentTimeMillis()))

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !AppCore.isDebug
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if(priority < minPriority) return

        GlobalScope.launch(logContext) {
            // A WARN from tag Net gives "<MM-dd HH:mm:ss> W/Net: message" plus a newline, and t
            // itself is not written.
            fileChannel.send("${formatDate("MM-dd HH:mm:ss")} ${levelNames[priority]}/$tag: $message\n")
        }
    }
}
