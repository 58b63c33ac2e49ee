/*
 * Resolves the app's fixed file locations. Configs, the geoip database, socket files and the log
 * zip sit under noBackupFilesDir, while logs and shared files sit under cacheDir. Every property
 * is lazy, so AppCore.app is only read on first use, and the two directories are created on first
 * access.
 */
package com.mirorix.malus.core

import java.io.File

object FilePaths {
    fun getModeConfigFile(mode: String): File {
        return File(AppCore.app.noBackupFilesDir, "$mode.conf")
    }

    val geoipFile: File by lazy { File(AppCore.app.noBackupFilesDir, "geoip.mmdb") }
    val socketFile: File by lazy { File(AppCore.app.noBackupFilesDir, "socket_sock") }
    val protectSocketFile: File by lazy { File(AppCore.app.noBackupFilesDir, "protect_sock") }
    val rpcSocketFile: File by lazy { File(AppCore.app.noBackupFilesDir, "rpc_sock") }

    /**
     * Reading this also initializes logDirectory, so the log folder exists before the path is
     * used.
     */
    val coreLogFile: File by lazy { File(logDirectory, "core.log") }

    val logDirectory: File by lazy { File(AppCore.app.cacheDir, "log").apply { if (!exists()) mkdirs() } }
    val logZipFile: File by lazy { File(AppCore.app.noBackupFilesDir, "log.zip") }
    private val shareDirectory: File by lazy { File(AppCore.app.cacheDir, "share").apply { if (!exists()) mkdirs() } }

    /**
     * This matches any name containing "conf" anywhere, not only the ".conf" files made by
     * getModeConfigFile.
     */
    fun listConfigFiles() =
        AppCore.app.noBackupFilesDir.listFiles { _, name -> name.contains("conf") }

    /**
     * Returns a path named "<processName> <suffix>.log" without creating the file; only other
     * files of the same process are counted for rotation.
     */
    fun createLogFile(suffix: String): File {
        val processName = AppCore.processName
        val files =
            logDirectory.listFiles { _, name ->
                name.startsWith("$processName ")
            }
        // Once this process has three or more log files, the oldest (first in sorted order) is removed
        if (files != null) {
            // Arrays of File sort by pathname, so "oldest" holds only if suffixes sort in time
            // order.
            files.sort()
            // Only one file is deleted per call, so a directory already holding five matching
            // files shrinks by one each time.
            if (files.size >= 3) {
                files.first().delete()
            }
        }
        return File(logDirectory, "$processName $suffix.log")
    }
}
