/*
 * Keeps the proxy tunnel setup for the app as one shared instance: the first time it is used, it
 * starts copying a bundled country database and makes sure a proxy mode is chosen. Its suspend
 * calls ask the backend on the IO dispatcher for ad info, game or tunnel configs and server
 * binding, and wrap any thrown error as Result.Failure. AppSettings is the shared state.
 * currentMode picks the mode config file that getConfigVersion reads and the id that
 * fetchTunnelConfig sends. saveConfigToFile writes that per-mode file, whose version is sent back
 * on the next fetch.
 */
package com.mirorix.malus.plugin.config

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.net.WormholeLauncher
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class TunnelConfigManager private constructor() {
    companion object {
        /**
         * The lock makes sure only one instance is built, so init runs once, on the first access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TunnelConfigManager() }
    }

    init {
        // The copy runs on GlobalScope without being awaited, so init returns and
        // selectDefaultProxy runs before the database file may be ready.
        GlobalScope.launch(Dispatchers.IO) {
            ensureGeoipFile()
        }
        selectDefaultProxy()
    }

    // Falls back to the default mode when no mode is saved or the saved one is no longer offered
    private fun selectDefaultProxy() {
        val modes = RemoteConfigManager.instance.proxyModes
        // If modes is null, the any check gives null, which is not false, so only an empty saved
        // mode triggers the fallback. If modes are known and the saved mode is "x" but no mode has
        // id "x", the fallback runs.
        if (AppSettings.currentMode.isEmpty() || modes?.any { it.id == AppSettings.currentMode } == false) {
            // When modes is null or no mode is marked default, the elvis return leaves currentMode
            // as it was.
            AppSettings.currentMode = modes?.find { it.default }?.id ?: return
        }
    }

    private suspend fun ensureGeoipFile() {
        val file = FilePaths.geoipFile
        // A missing file is copied in full, and an existing file has its size checked.
        if (!file.exists()) {
            withContext(Dispatchers.IO) {
                copyCountryDatabase()
            }
        } else if (file.length() != 114704L) {
            // Replace a database whose size is not the expected one
            file.delete()
            withContext(Dispatchers.IO) {
                copyCountryDatabase()
            }
        }
    }

    /**
     * Resets the mode, game and app-selection settings, but leaves proxyApps, tunnelExpiredAt and
     * the ad token as they are.
     */
    fun clearLocalData() {
        AppSettings.isGameScene = false
        AppSettings.currentMode = ""
        AppSettings.ipv6Enabled = false
        AppSettings.individualApps = ""
        AppSettings.enabledGame = ""
        AppSettings.currentGame = ""
        val files = FilePaths.listConfigFiles()
        files?.forEach { file ->
            file.delete()
        }
    }

    fun getConfigVersion(): Long {
        val file = FilePaths.getModeConfigFile(AppSettings.currentMode)
        // A missing file reports version 0, and only the version field is read. A file that fails
        // to decode throws to the caller.
        return if (!file.exists()) 0L else AppCore.json.decodeFromString(ProxyConfigVersion.serializer(), file.readText()).version
    }

    suspend fun fetchAdInfo(kind: RouteKind): Result<ApiData<AdInfo>> = withContext(Dispatchers.IO) {
        try {
            val json = when (kind) {
                RouteKind.MEDIA -> NetworkHelper.apiRequest(
                    "api/getAdGlobal",
                    buildJsonObject { }
                )
                RouteKind.GAME -> NetworkHelper.apiRequest(
                    "api/getAdInfo",
                    buildJsonObject { put("id", "GAME") }
                )
            }
            Result.Success(AppCore.json.decodeFromString(ApiData.serializer(AdInfo.serializer()), json))
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    suspend fun fetchGameConfig(): Result<ApiData<TunnelConfig>> = withContext(Dispatchers.IO) {
        val deviceInfo = NetworkHelper.deviceInfo
        val extraParams = buildJsonObject {
            put("id", "game")
            put("gameIds", buildJsonArray { add(AppSettings.currentGame) })
        }
        try {
            // In deviceInfo + extraParams the right-hand map wins on duplicate keys, so the id
            // here replaces any id in deviceInfo.
            val json = NetworkHelper.apiRequest(
                "api/getProxyConfig4",
                JsonObject(deviceInfo + extraParams)
            )
            Result.Success(AppCore.json.decodeFromString(ApiData.serializer(TunnelConfig.serializer()), json))
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    suspend fun fetchTunnelConfig(): Result<ApiData<TunnelConfig>> = withContext(Dispatchers.IO) {
        val deviceInfo = NetworkHelper.deviceInfo
        val extraParams = buildJsonObject {
            put("id", AppSettings.currentMode)
            // Sends the version of the file saved for the current mode, or 0 if none is saved.
            put("configVersion", getConfigVersion())
            // individualApps is split on line breaks, so each line becomes one app id, and the
            // list is sent only when per-app proxying is on.
            if (AppSettings.proxyApps && AppSettings.individualApps.isNotEmpty()) {
                put("appIds", buildJsonArray {
                    AppSettings.individualApps.lines().forEach { add(it) }
                })
            }
        }
        try {
            val json = NetworkHelper.apiRequest(
                "api/getProxyConfig4",
                JsonObject(deviceInfo + extraParams)
            )
            Result.Success(AppCore.json.decodeFromString(ApiData.serializer(TunnelConfig.serializer()), json))
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }

    suspend fun parseAdInfo(info: AdInfo): RouteConfig = withContext(Dispatchers.IO) {
        val tokens = WormholeLauncher.fetchTokenLines(info.token, info.type, info.extraInfo)
        // Only the first token line is decoded. An empty list throws here, and that is not caught
        // inside this method.
        AppCore.json.decodeFromString(RouteConfig.serializer(), tokens.first())
    }

    fun saveAdInfo(expiredAt: Long, info: AdInfo) {
        AppSettings.tunnelExpiredAt = expiredAt
        AppSettings.adToken = info.token
        // type and extraInfo are joined with no separator between them.
        AppSettings.adExtraInfo = "${info.type}${info.extraInfo}"
    }

    suspend fun saveConfigToFile(config: ProxyConfig, modeName: String): Boolean = withContext(Dispatchers.IO) {
        // Writing to a temp file and then renaming it means the mode file is replaced in one step.
        // The Boolean result is whatever renameTo returns.
        val temp = File(AppCore.app.filesDir, "temp.conf")
        temp.writeText(AppCore.json.encodeToString(ProxyConfig.serializer(), config))
        temp.renameTo(FilePaths.getModeConfigFile(modeName))
    }

    suspend fun switchRoute(serverName: String, kind: RouteKind): Result<ApiData<JsonObject>> =
        withContext(Dispatchers.IO) {
            // GAME binds the "GAME" plan, and MEDIA binds the "TURBO" plan.
            val planId = when (kind) {
                RouteKind.GAME -> "GAME"
                RouteKind.MEDIA -> "TURBO"
            }
            val params = buildJsonObject {
                put("serverName", serverName)
                put("planId", planId)
            }
            try {
                val json = NetworkHelper.apiRequest("api/bindServer", params)
                Result.Success(AppCore.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), json))
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }

    private fun copyCountryDatabase() {
        val file = FilePaths.geoipFile
        // Overwrites any existing file, and both streams are closed by use, even if the copy
        // throws.
        FileOutputStream(file).use { output ->
            AppCore.app.assets.open("Country-CN.mmdb").use { input -> input.copyTo(output) }
        }
    }
}
