/*
 * Starts the bundled libwormhole.so executable as a child process and hands its output lines to
 * callers. Two stream methods launch it through launchProcess, which adds guard-socket, DNS
 * gateway, interface and name-server arguments, and wrap stdout in a cold Flow. fetchTokenLines
 * runs a shorter argument list on the IO dispatcher and collects all lines at once. In every path,
 * stderr is merged into stdout and lines containing WARNING are dropped.
 */
package com.mirorix.malus.core.net

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber

object WormholeLauncher {

    /**
     * Launches mode "2" at call time, so the process already runs before anyone collects the
     * returned flow.
     */
    suspend fun startEchoStream(
        token: String,
        adType: Int,
        extraInfo: String
    ): Flow<String> = suspendCancellableCoroutine { cont ->
        val process = launchProcess("2", token, adType, extraInfo)
        // Destroys the process only if the coroutine is cancelled before it has resumed.
        cont.invokeOnCancellation {
            process.destroy()
        }

        try {
            // readOutputFlow only builds a cold flow, so the catch destroys the process only if
            // resume itself throws.
            cont.resume(readOutputFlow(process))
        } catch (e: Throwable) {
            cont.resumeWithException(e)
            process.destroy()
        }
    }

    /**
     * Runs wormhole one-shot (`-ad-mode 1 -token … -extra …`) and returns its output lines,
     * reading until the output ends. Does not use guard/DNS args.
     */
    suspend fun fetchTokenLines(
        token: String,
        adType: Int,
        extraInfo: String
    ): List<String> = withContext(Dispatchers.IO) {
        val exePath = File(
            AppCore.app.applicationInfo.nativeLibraryDir,
            "libwormhole.so"
        ).absolutePath
        // The -extra value joins adType and extraInfo with no separator; adType 3 with "abc" gives
        // "3abc".
        val argList = listOf(
            exePath,
            "-ad-mode", "1",
            "-token", token,
            "-extra", "$adType$extraInfo"
        )
        val process = ProcessBuilder(argList)
            .redirectErrorStream(true)
            .directory(AppCore.app.noBackupFilesDir)
            .start()
        // Blocks until the process closes its output, then returns the filtered lines as a list.
        val lines = process.inputStream.bufferedReader().useLines { seq ->
            seq.filter { !it.contains("WARNING") }.toList()
        }
        process.destroy()
        lines
    }

    /**
     * Same launch and cancellation handling as startEchoStream, but with mode "3".
     */
    suspend fun startReachabilityStream(
        token: String,
        adType: Int,
        extraInfo: String
    ): Flow<String> = suspendCancellableCoroutine { cont ->
        val process = launchProcess("3", token, adType, extraInfo)
        cont.invokeOnCancellation {
            process.destroy()
        }

        try {
            cont.resume(readOutputFlow(process))
        } catch (e: Throwable) {
            cont.resumeWithException(e)
            process.destroy()
        }
    }

    /**
     * Nothing is read until collection; without flowOn, the blocking reads run on the collector's
     * dispatcher.
     */
    private fun readOutputFlow(process: Process): Flow<String> = flow {
        try {
            process.inputStream.bufferedReader().use {
                it.lineSequence()
                    .filter { line -> !line.contains("WARNING") }
                    .forEach { line ->
                        Timber.i(line)
                        emit(line)
                    }
            }
        } finally {
            // Reached when stdout ends and when a collector stops early or is cancelled.
            process.destroy()
        }
    }

    private fun launchProcess(
        adMode: String,
        token: String,
        adType: Int,
        extraInfo: String
    ): Process {
        val exePath = File(
            AppCore.app.applicationInfo.nativeLibraryDir,
            "libwormhole.so"
        ).absolutePath
        val socketPath = FilePaths.protectSocketFile.absolutePath
        val argList = listOf(
            exePath,
            "-ad-mode", adMode,
            "-token", token,
            "-extra", "$adType$extraInfo",
            "-guard-sock", socketPath,
            "-dnsgw", "127.0.0.1:5450",
            "-if-name", InterfaceResolver.defaultInterfaceName().orEmpty(),
            "-nss", DnsServers.dnsServers
        )

        // start() runs on the caller's thread, which inside suspendCancellableCoroutine is the
        // suspending caller's.
        return ProcessBuilder(argList)
            .redirectErrorStream(true)
            .directory(AppCore.app.noBackupFilesDir)
            .start()
    }

}
