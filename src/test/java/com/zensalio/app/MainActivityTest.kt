/*
 * Follows MainActivity through a config fetch at start, a second fetch on returning to the
 * foreground, and a sign-out when the server answers code 10001. At start, the selected mode
 * missing from the list falls back to smart, interstitials are on for the free user and four
 * support apps are stored. The foreground return shows the new notification counted. The sign-out
 * clears the proxy mode list, opens EntranceActivity and finishes the activity.
 */
package com.zensalio.app

import android.content.Intent
import android.os.Looper
import java.time.Duration
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.RemoteConfigManager
import com.zensalio.app.helper.game.ConfigInfoDatabase
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theConfigIsFetchedAtStartAndInTheForegroundAgainAndCode10001SignsOut() {
        val user = TestBackend.signIn()
        // The selected mode is gone from the list the server now sends.
        RemoteConfigManager.instance.proxyModes = listOf(ProxyMode(false, "gone", "Gone", "", ""))
        AppSettings.currentMode = "gone"
        val controller = MainScreens.start()
        val activity = controller.get()
        // A non-empty campaign config shows that the start fetch has completed.
        waitFor { AppSettings.campaignConfig.isNotEmpty() }
        // The default mode is selected, the free user sees interstitials, the apps are kept for the app filter.
        assertEquals("smart", AppSettings.currentMode)
        assertTrue(AppSettings.displayInterstitialAd)
        waitFor { ConfigInfoDatabase.getSupportAppDao().apps.size == 4 }

        // Back to the foreground after a while in the background: the config is fetched again.
        TestBackend.server.addNotification()
        // Stopping sends the app to the background. The second idled on the main looper is the
        // time away before the restart brings it back.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.restart().start().resume()
        // The user fetched again counts the notification added while the app was in the
        // background.
        waitFor { AuthorizationManager.instance.requireUser().unreadNotification == 1 }

        // A session the server no longer knows: code 10001 on the next fetch signs out.
        AuthorizationManager.instance.updateUser(user.copy(token = "ended"))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("user_refresh"))
        waitFor { !AuthorizationManager.instance.isLoggedIn }
        assertEquals("", AppSettings.proxyModeList)
        assertEquals(EntranceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
