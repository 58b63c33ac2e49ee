/*
 * Exposes named app settings as typed properties over a KvPreferenceStore backed by the shared
 * kv_pair DAO. There is no caching: each get is a database lookup and each set is an immediate
 * replacing write. A missing key, or one stored under a different type, reads as the given
 * default, mostly "", false or 0. deviceId and uuid are generated on first read and then
 * persisted.
 */
package com.mirorix.malus.core.preference

import android.annotation.SuppressLint
import android.provider.Settings
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.database.PublicDatabase
import java.util.UUID

object AppSettings {
    private val store = KvPreferenceStore(PublicDatabase.kvPairDao)

    var proxyApps: Boolean
        get() = store.getBoolean("proxy_apps", false)
        set(value) = store.putBoolean("proxy_apps", value)

    var individualApps: String
        get() = store.getStringValue("individual_apps") ?: ""
        set(value) = store.putString("individual_apps", value)

    var gameSearchRecord: String
        get() = store.getStringValue("game_search_record") ?: ""
        set(value) = store.putString("game_search_record", value)

    var isGameScene: Boolean
        get() = store.getBoolean("is_game_scene", false)
        set(value) = store.putBoolean("is_game_scene", value)

    var gameRoute: String
        get() = store.getStringValue("game_route") ?: ""
        set(value) = store.putString("game_route", value)

    var mediaRoute: String
        get() = store.getStringValue("media_route") ?: ""
        set(value) = store.putString("media_route", value)

    var ipv6Enabled: Boolean
        get() = store.getBoolean("ipv6_enabled", false)
        set(value) = store.putBoolean("ipv6_enabled", value)

    /**
     * The default mode is "auto" rather than empty.
     */
    var currentMode: String
        get() = store.getStringValue("current_mode") ?: "auto"
        set(value) = store.putString("current_mode", value)

    var proxyModeList: String
        get() = store.getStringValue("proxy_mode_list") ?: ""
        set(value) = store.putString("proxy_mode_list", value)

    var currentGame: String
        get() = store.getStringValue("current_game") ?: ""
        set(value) = store.putString("current_game", value)

    var enabledGame: String
        get() = store.getStringValue("enabled_game") ?: ""
        set(value) = store.putString("enabled_game", value)

    var campaignConfig: String
        get() = store.getStringValue("campaign_config") ?: ""
        set(value) = store.putString("campaign_config", value)

    /**
     * The first read copies android_id into the store, and later reads return the stored copy.
     */
    val deviceId: String @SuppressLint("HardwareIds") get() =
        store.getString("device_id", "").let {
            // isNullOrEmpty treats an empty stored string the same as a missing key, so it is
            // replaced too.
            if (it.isNullOrEmpty()) {
                // If Settings returns null, putString(null) removes the key and the property
                // yields "".
                Settings.Secure.getString(AppCore.app.contentResolver, "android_id").also { id ->
                    store.putString("device_id", id)
                }
            } else {
                it
            }
        } ?: ""

    /**
     * The key string differs from the property name; renaming it would orphan existing stored
     * values.
     */
    var stagingEnvironment: String
        get() = store.getStringValue("staring_environment") ?: ""
        set(value) = store.putString("staring_environment", value)

    var dashboardAddress: String
        get() = store.getStringValue("dashboard_address") ?: ""
        set(value) = store.putString("dashboard_address", value)

    val uuid: String get() = store.getString("uuid", "").let {
        if (it.isNullOrEmpty()) {
            // The UUID's 36 characters lose their four dashes, leaving 32 hex characters, which
            // are cut to the first 24. The result is stored so later reads return the same value.
            UUID.randomUUID().toString().filter { c -> c != '-' }.filterIndexed { idx, _ -> idx < 24 }.also { generated ->
                store.putString("uuid", generated)
            }
        } else {
            it
        }
    } ?: ""

    /**
     * Longs are stored with tag 4, and 0 means unset.
     */
    var tunnelStartAt: Long
        get() = store.getLong("tunnel_start_at", 0L)
        set(value) = store.putLong("tunnel_start_at", value)

    var tunnelExpiredAt: Long
        get() = store.getLong("tunnel_expired_at", 0L)
        set(value) = store.putLong("tunnel_expired_at", value)

    var adToken: String
        get() = store.getStringValue("ad_token") ?: ""
        set(value) = store.putString("ad_token", value)

    var adExtraInfo: String
        get() = store.getStringValue("ad_extra_info") ?: ""
        set(value) = store.putString("ad_extra_info", value)

    var launchAdTimestamp: Long
        get() = store.getLong("launch_ad_timestamp", 0L)
        set(value) = store.putLong("launch_ad_timestamp", value)

    var launchAdId: Long
        get() = store.getLong("launch_ad_id", 0L)
        set(value) = store.putLong("launch_ad_id", value)

    /**
     * This object only reads this key; it exposes no setter.
     */
    val notificationTimestamp: Long get() = store.getLong("notification_timestamp", 0L)

    /**
     * The Int is stored through putInt as a tag-4 long.
     */
    fun setNotificationUnreadAmount(value: Int) = store.putInt("notification_unread_amount", value)

    /**
     * Unlike the other booleans, this defaults to true when unset.
     */
    var displayIntroduction: Boolean
        get() = store.getBoolean("display_introduction", true)
        set(value) = store.putBoolean("display_introduction", value)

    var displayInterstitialAd: Boolean
        get() = store.getBoolean("display_interstitial_ad", false)
        set(value) = store.putBoolean("display_interstitial_ad", value)

    var userInfo: String
        get() = store.getStringValue("user_info") ?: ""
        set(value) = store.putString("user_info", value)
}
