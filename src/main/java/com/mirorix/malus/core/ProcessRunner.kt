/*
 * Each start call owns one supervising coroutine that waits on its process and launches it again.
 * All of these coroutines, and the output readers, live in scope, so destroy cancels them
 * together.
 */
package com.mirorix.malus.core

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import timber.log.Timber

/**
 * Runs the tunnel's native processes side by side. One that exits by itself after running a
 * second or more is started again, and its onRestart block runs; one that exits sooner is left
 * down and onFailure is called.
 */
class ProcessRunner(private val onFailure: () -> Unit) {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Starts cmd at once, so a program that can't be run throws here, to the caller.
     */
    fun start(cmd: List<String>, onRestart: suspend () -> Unit = {}) {
        var process = launch(cmd)
        scope.launch {
            var restarted = false
            while (true) {
                val startedAt = System.currentTimeMillis()
                try {
                    if (restarted) onRestart()
                    // runInterruptible lets cancellation interrupt the blocking waitFor.
                    val code = runInterruptible { process.waitFor() }
                    Timber.w("%s exited with %d", File(cmd[0]).name, code)
                } finally {
                    // Also runs on cancellation, so destroy() kills the process too.
                    process.destroy()
                }
                // A run of 400 ms ends the loop, while a run of 5 s launches the process again;
                // the measured time includes onRestart.
                if (System.currentTimeMillis() - startedAt < 1000) break
                process = launch(cmd)
                restarted = true
            }
            onFailure()
        }
    }

    private fun launch(cmd: List<String>): Process {
        val process = ProcessBuilder(cmd)
            .redirectErrorStream(true)
            .directory(AppCore.app.noBackupFilesDir)
            .start()
        // Drains the merged output line by line into the log, so the process is not stalled by a
        // full pipe.
        scope.launch { process.inputStream.bufferedReader().forEachLine { Timber.d(it) } }
        return process
    }

    /**
     * Stops every process; scope runs the wait for them to end.
     */
    fun destroy(scope: CoroutineScope) {
        scope.launch { job.cancelAndJoin() }
    }
}
