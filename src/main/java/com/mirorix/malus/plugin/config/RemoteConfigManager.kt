/*
 * Keeps one shared manager that stores the proxy mode list and a generic campaign config as JSON
 * strings in AppSettings, and fetches new config from the server. The proxyModes property writes
 * through to settings on every set. While its in-memory field is null, each get decodes the list
 * from settings without keeping the result. A typical caller fetches with fetchRemoteConfig, then
 * stores the payload with cacheConfig and reads it back with getCachedConfig using the same
 * serializer. clear resets both caches.
 */
package com.mirorix.malus.plugin.config

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RemoteConfigManager private constructor() {
    companion object {
        val instance: RemoteConfigManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy RemoteConfigManager()
        }
    }

    var proxyModes: List<ProxyMode>? = null
        set(value) {
            // Setting null stores an empty string, which the getter below reads as no list.
            AppSettings.proxyModeList = value?.let {
                return@let AppCore.json.encodeToString(
                    ListSerializer(ProxyMode.serializer()),
                    it
                )
            }.orEmpty()
            field = value
        }
        get() {
            if (field != null) {
                return field
            }
            // The field stays null on this path, so every read while unset decodes the stored JSON
            // again.
            val proxyModeList = AppSettings.proxyModeList
            return if (proxyModeList.isNotEmpty()) {
                AppCore.json.decodeFromString(
                    ListSerializer(ProxyMode.serializer()),
                    proxyModeList
                )
            } else {
                null
            }
        }

    val selectedMode: ProxyMode?
        get() {
            // Gives null when there is no list or when no mode's id matches
            // AppSettings.currentMode.
            return proxyModes?.find {
                it.id == AppSettings.currentMode
            }
        }

    fun clear() {
        AppSettings.apply {
            campaignConfig = ""
            proxyModeList = ""
            setNotificationUnreadAmount(0)
            displayInterstitialAd = false
        }
        // Assigned through the setter, so the in-memory list is dropped and the stored string is
        // written empty again.
        proxyModes = null
    }

    fun <T> getCachedConfig(serializer: KSerializer<T>): T? {
        // An empty stored string means nothing is cached and gives null, while a decoding error is
        // thrown to the caller.
        return AppSettings.campaignConfig.takeIf {
            it.isNotEmpty()
        }?.let {
            AppCore.json.decodeFromString(serializer, it)
        }
    }

    fun <T> cacheConfig(data: T, serializer: KSerializer<T>) {
        AppSettings.campaignConfig = AppCore.json.encodeToString(serializer, data)
    }

    suspend fun <T> fetchRemoteConfig(
        serializer: KSerializer<T>,
        supportFreeMode: Boolean,
        version: Int,
    ): Result<ApiData<RemoteConfig<T>>> {
        return withContext(Dispatchers.IO) {
            val body = buildJsonObject {
                put("lastSeen", AppSettings.notificationTimestamp)
                put("supportFreeMode", supportFreeMode)
                put("version", version)
            }
            // Request and decoding errors are returned as a failure instead of being thrown.
            try {
                NetworkHelper.apiRequest("api/getConfig", body).let {
                    Result.Success(
                        AppCore.json.decodeFromString(
                            ApiData.serializer(RemoteConfig.serializer(serializer)), it
                        )
                    )
                }
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }
}
