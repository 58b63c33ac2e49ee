/*
 * Follows a free user who adds the first supported game and toggles it. The first toggle offers
 * the GAME trial in a dialog, and accepting switches the plan to GAME. The second toggle opens the
 * game's boost screen, which asks for VPN consent, writes the game's config with its package as a
 * proxied process, and starts the tunnel. With the tunnel reported connected, the screen shows the
 * elapsed time and quality. Launching an uninstalled game shows a toast, and stopping ends the
 * tunnel service and leaves the boost screen.
 */
package com.zensalio.app.proxy

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.zensalio.app.MainScreens
import com.zensalio.app.R
import com.zensalio.app.binding.GameBoostBinding
import com.zensalio.app.binding.GameItemBinding
import com.zensalio.app.game.GameBoostFragment
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class GameBoostTest {

    @Test
    fun theFreePlanIsOfferedTheTrialThenTheGameIsBoostedAndStopped() {
        val activity = ProxyScreens.launch()
        ProxyScreens.openGameScene()
        ProxyScreens.addGame(0)
        // Row 0 of the game list is the route header, so the added game sits at position 1. The
        // rows are looked up again on each call because the home pages are rebuilt when returning
        // to them.
        fun toggle() {
            val rows = ProxyScreens.gameList().proxyGameListView
            waitFor { rows.findViewHolderForAdapterPosition(1) != null }
            GameItemBinding.bind(rows.findViewHolderForAdapterPosition(1)!!.itemView).toggleButton.performClick()
            idle()
        }
        toggle()
        // A free user cannot boost, so the toggle shows the trial dialog instead of the boost
        // screen.
        assertEquals(activity.getString(R.string.game_trial_title), ProxyScreens.dialogTitle())
        ProxyScreens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.trial_guide_title) }

        // With the GAME trial, the game's boost screen asks for VPN consent and fetches the game's config.
        waitFor { AuthorizationManager.instance.requireUser().getCurrentPlan() == User.PlanId.GAME }
        toggle()
        val boost = GameBoostBinding.bind(MainScreens.screen(activity).requireView())
        // MainScreens.screen is the boost fragment here, and its toolbar carries the added game's
        // name.
        assertEquals("Clash Royale", boost.toolbar.toolbar.title)
        // Once granted, the system has no more consent to ask for.
        ShadowVpnService.setPrepareResult(null)
        // The RESULT_OK answer lets the boost screen go on to fetch the game's config and start
        // the tunnel.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { ProxyScreens.tunnelStarted() }
        assertTrue(AppSettings.adToken.startsWith("game."))
        // The config file is named by the game's id, and it routes the game's process through
        // PROXY.
        assertTrue(FilePaths.getModeConfigFile("g1001").readText().contains("PROCESS-NAME,com.supercell.clashroyale,PROXY"))

        // The test reports CONNECTED itself, since no tunnel service runs under Robolectric.
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        assertEquals(View.VISIBLE, boost.gameBoostStatusGroup.visibility)
        // The label reads hours, minutes and seconds. Right after connecting no looper time has
        // been advanced, so only the last digit may vary, for example 00:00:00.
        assertTrue(boost.gameBoostPeriodLabel.text.matches(Regex("00:00:0\\d")))
        assertTrue(boost.gameBoostQualityLabel.text.endsWith("%"))
        boost.gameBoostLaunchButton.performClick()
        // The game's package is not installed on the Robolectric device, so the launch button
        // shows the missing game toast.
        assertEquals(activity.getString(R.string.missing_game_alert), ShadowToast.getTextOfLatestToast())
        boost.gameBoostStopButton.performClick()
        idle()
        // nextStoppedService takes the stop intent off the queue, and its action names the tunnel
        // service.
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
        // After stopping, the boost screen has been left.
        assertTrue(MainScreens.screen(activity) !is GameBoostFragment)
    }
}
