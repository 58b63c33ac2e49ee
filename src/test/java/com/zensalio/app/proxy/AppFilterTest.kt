/*
 * Walks a TURBO user through the per-app mode. Picking the third row of the mode sheet sets the
 * mode to "app" and opens the app filter, and a tap on a listed app stores its package. A refresh
 * broadcast then puts the picked app first in the list. Connecting writes that package into the
 * mode's config file as a proxied process. The local names() scrolls row by row because the
 * RecyclerView only has holders for rows it has laid out.
 */
package com.zensalio.app.proxy

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens
import com.zensalio.app.applist.AppFilterFragment
import com.zensalio.app.binding.AppFilterBinding
import com.zensalio.app.binding.AppProxyItemBinding
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.binding.ModeListBinding
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.proxy.ui.ModeSwitchBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppFilterTest {

    @Test
    fun thePerAppModeOpensTheFilterWhosePicksReachTheTunnelConfig() {
        val activity = ProxyScreens.launch("TURBO")
        val media = ProxyScreens.fragment<ProxyMediaFragment>()
        // Waits until the switch carries a mode before tapping it, so the sheet opens with its
        // mode list.
        waitFor { ProxyMediaBinding.bind(media.requireView()).proxyModeSwitch.mode != null }
        ProxyMediaBinding.bind(media.requireView()).proxyModeSwitch.performClick()
        idle()
        val sheet = media.childFragmentManager.findFragmentByTag(ModeSwitchBottomSheet::class.java.simpleName)!!
        // Position 2 is the per-app row, as the currentMode assertion below confirms.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        ModeListBinding.bind(sheet.requireView()).listView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals("app", AppSettings.currentMode)

        val list = AppFilterBinding.bind((MainScreens.screen(activity) as AppFilterFragment).requireView()).appFilterList
        // Each row is scrolled into view and the looper idled before its holder is read. Without
        // the scroll, rows below the visible area would have no holder and the !! would fail.
        fun names() = (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it); idle()
            AppProxyItemBinding.bind(list.findViewHolderForAdapterPosition(it)!!.itemView).appPackageName.text.toString()
        }
        // Calling names() before the adapter is filled would read an empty list.
        waitFor { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Netflix", "Spotify", "Twitch", "YouTube"), names())
        // Tapping the row at index 1 picks that app. The setting then holds exactly its one
        // package name.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("com.spotify.music", AppSettings.individualApps)

        // The config fetched again on return to the foreground lists each app once, the picked first.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("user_refresh"))
        // The reordering happens only after the config arrives again, so the test polls for the
        // new first name.
        waitFor { names().first() == "Spotify" }
        assertEquals(listOf("Spotify", "Netflix", "Twitch", "YouTube"), names())

        // Returning to the media screen and tapping connect starts the VPN consent activity. The
        // next line answers it with RESULT_OK, standing in for the system.
        MainScreens.nav(activity).navigateUp()
        idle()
        ProxyMediaBinding.bind(media.requireView()).connectStateView.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitFor { ProxyScreens.tunnelStarted() }
        assertTrue(AppSettings.proxyApps)
        // The config written for mode "app" names the picked package in a PROCESS-NAME rule routed
        // through PROXY.
        assertTrue(FilePaths.getModeConfigFile("app").readText().contains("PROCESS-NAME,com.spotify.music,PROXY"))
    }
}
