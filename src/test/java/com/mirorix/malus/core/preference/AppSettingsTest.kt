/*
 * Writes one AppSettings value of each stored type, then opens config.db again through Room. A new
 * KvPreferenceStore reads the values back by their keys, which shows they reached the database
 * rather than staying in memory.
 */
package com.mirorix.malus.core.preference

import androidx.room.Room
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.database.PublicDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Test
    fun eachStoredTypeIsReadBackAfterTheStoreIsOpenedAgain() {
        AppSettings.proxyApps = true
        AppSettings.setNotificationUnreadAmount(7)
        AppSettings.tunnelExpiredAt = 1_700_000_000_123L
        AppSettings.currentMode = "netflix"
        AppSettings.individualApps = "a\nb"
        // Writing the empty string over a non-empty one checks that an overwrite, and an empty
        // value, are both stored and not skipped.
        AppSettings.individualApps = ""

        val database = Room.databaseBuilder(AppCore.app, PublicDatabase::class.java, AppCore.app.getDatabasePath("config.db").path)
            .allowMainThreadQueries().build()
        val store = KvPreferenceStore(database.getKvPairDao())
        assertEquals(true, store.getBooleanValue("proxy_apps"))
        assertEquals(7, store.getIntValue("notification_unread_amount"))
        assertEquals(1_700_000_000_123L, store.getLongValue("tunnel_expired_at"))
        assertEquals("netflix", store.getStringValue("current_mode"))
        assertEquals("", store.getStringValue("individual_apps"))
        // A string read as another type gives the default, as does a key never written.
        assertEquals(false, store.getBoolean("current_mode", false))
        assertEquals(5L, store.getLong("launch_ad_id", 5L))
        // Closes this second connection to config.db so that it does not outlive the test.
        database.close()
    }
}
