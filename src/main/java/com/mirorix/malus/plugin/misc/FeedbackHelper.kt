/*
 * Gathers diagnostics for support and uploads them. Log files are zipped into one archive, which
 * is posted as a multipart form together with the config file for the current game or mode. The
 * JSON reply is decoded into ApiData. hasLogFile lets callers check beforehand whether there is
 * anything to send.
 */
package com.mirorix.malus.plugin.misc

import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import timber.log.Timber

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.preference.AppSettings

object FeedbackHelper {
    /**
     * Rebuilds the archive from scratch on every call and returns false on any exception, so the
     * upload goes ahead without it.
     */
    private fun zipLogFiles(): Boolean {
        if (FilePaths.logZipFile.exists()) {
            FilePaths.logZipFile.delete()
        }
        return try {
            // If the log directory cannot be listed, the inline lambda returns true from
            // zipLogFiles, which leaves an empty archive that still gets attached.
            ZipOutputStream(
                BufferedOutputStream(
                    FileOutputStream(FilePaths.logZipFile),
                    DEFAULT_BUFFER_SIZE
                )
            ).use { zipOutputStream ->
                val files = FilePaths.logDirectory.listFiles() ?: return true
                // Each entry is named by the file name alone, and its contents are copied in
                // 1024-byte chunks.
                for (file in files) {
                    zipOutputStream.putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).buffered(DEFAULT_BUFFER_SIZE).use { inputStream ->
                        inputStream.copyTo(zipOutputStream, 1024)
                    }
                    zipOutputStream.closeEntry()
                }
            }
            true
        } catch (ex: Exception) {
            Timber.e(ex)
            false
        }
    }

    /**
     * Returns true when any log file exists, or when the config file exists for the active game
     * (in a game scene) or the active mode. This is the same choice uploadLogFile makes.
     */
    fun hasLogFile(): Boolean {
        val logFiles = FilePaths.logDirectory.listFiles()
        val hasLogFiles = logFiles?.isNotEmpty() ?: false
        val configFile = if (AppSettings.isGameScene) {
            FilePaths.getModeConfigFile(AppSettings.currentGame)
        } else {
            FilePaths.getModeConfigFile(AppSettings.currentMode)
        }
        return configFile.exists() || hasLogFiles
    }

    suspend fun uploadLogFile(): Result<ApiData<String>> = withContext(Dispatchers.IO) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Both parts use the form name "attachments", so the server receives them as repeated
        // fields.
        if (zipLogFiles()) {
            val body = FilePaths.logZipFile
                .asRequestBody("application/zip".toMediaTypeOrNull())
            builder.addFormDataPart(
                "attachments",
                FilePaths.logZipFile.name,
                body
            )
        }
        val configFile = if (AppSettings.isGameScene) {
            FilePaths.getModeConfigFile(AppSettings.currentGame)
        } else {
            FilePaths.getModeConfigFile(AppSettings.currentMode)
        }
        if (configFile.exists()) {
            val body = configFile.asRequestBody("text/plain".toMediaTypeOrNull())
            builder.addFormDataPart("attachments", configFile.name, body)
        }
        val multipartBody = builder.build()
        // A reply with a nonzero code still counts as Success, so callers must check
        // toApiException. Network errors and decode errors become Failure.
        try {
            NetworkHelper.postMultipart(
                "api/postSupportFile",
                multipartBody
            ).let {
                AppCore.json.decodeFromString(
                    ApiData.serializer(String.serializer()),
                    it
                )
            }.let {
                Result.Success(it)
            }
        } catch (ex: Throwable) {
            Result.Failure(ex)
        }
    }
}
