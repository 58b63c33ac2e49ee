/*
 * Covers the mode sheet opened from the media screen's mode switch, and the recycling of its rows.
 * A free user sees a lock on the list but can still pick row 1, which sets "smart". After a TURBO
 * card is activated and a refresh broadcast reloads the user, the lock is gone and the same row 1
 * sets "global". Picking it while connected stops the tunnel and starts it again. The second test
 * binds one view holder to two rows in turn and checks that the first row's state is not left on
 * it.
 */
package com.zensalio.app.proxy

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.ReachableResult
import com.mirorix.malus.plugin.config.Route
import com.zensalio.app.TestBackend
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.binding.ModeListBinding
import com.zensalio.app.helper.profile.ProfileSettingHelper
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.proxy.ui.ModeSwitchBottomSheet
import com.zensalio.app.proxy.ui.ProxyMediaRouteAdapter
import com.zensalio.app.proxy.ui.ProxyModeAdapter
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModeSwitchTest {

    /**
     * The sheet is a child fragment of the media fragment, tagged with its class's simple name. It
     * is looked up only after idling because showing it is committed as a fragment transaction
     * that runs on the looper.
     */
    private fun openSheet(media: ProxyMediaFragment): ModeListBinding {
        ProxyMediaBinding.bind(media.requireView()).proxyModeSwitch.performClick()
        idle()
        val sheet = media.childFragmentManager.findFragmentByTag(ModeSwitchBottomSheet::class.java.simpleName)!!
        return ModeListBinding.bind(sheet.requireView())
    }

    /**
     * The pick takes effect on click, and the idle lets the work it starts run before the caller
     * asserts.
     */
    private fun ModeListBinding.pick(position: Int) {
        listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun theFreePlanSeesALockedListAndAPickWhileConnectedReloadsTheTunnel() {
        val activity = ProxyScreens.launch()
        val media = ProxyScreens.fragment<ProxyMediaFragment>()
        // Waits for the switch to carry a mode before opening the sheet.
        waitFor { ProxyMediaBinding.bind(media.requireView()).proxyModeSwitch.mode != null }

        var sheet = openSheet(media)
        assertEquals(View.VISIBLE, sheet.lockImage.visibility)
        // For the free user, row 1 is "smart". With TURBO below, the same position names "global",
        // so the row order depends on the plan.
        sheet.pick(1)
        assertEquals("smart", AppSettings.currentMode)
        (media.childFragmentManager.findFragmentByTag(ModeSwitchBottomSheet::class.java.simpleName) as ModeSwitchBottomSheet).dismiss()

        // With a TURBO plan the list opens; picking "global" while connected restarts the tunnel.
        runBlocking { ProfileSettingHelper.activeCard(TestBackend.server.issueCard("TURBO", 30)) }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("user_refresh"))
        waitFor { AuthorizationManager.instance.requireUser().getCurrentPlan() == User.PlanId.TURBO }
        // The tunnel is reported connected so that the pick below has a running tunnel to reload.
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        sheet = openSheet(media)
        assertEquals(View.INVISIBLE, sheet.lockImage.visibility)
        sheet.pick(1)
        assertEquals("global", AppSettings.currentMode)
        // A pick while connected first stops the tunnel service.
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
        // The restart comes only after the stop, once a second of looper time has passed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { ProxyScreens.tunnelStarted() }
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnSelectionAndResult() {
        // The activity only serves as the context for the parent list, which needs a layout
        // manager to host holders.
        val parent = RecyclerView(ProxyScreens.launch()).apply { layoutManager = LinearLayoutManager(context) }
        val modes = ProxyModeAdapter(0, listOf(ProxyMode(true, "smart", "Smart", "", ""), ProxyMode(false, "app", "App", "", "")))
        val modeRow = modes.onCreateViewHolder(parent, 0)
        // Binding row 0 then row 1 on one holder stands in for recycling. Row 1 is not the
        // selected mode, so both selection and mark must read false.
        modes.onBindViewHolder(modeRow, 0)
        modes.onBindViewHolder(modeRow, 1)
        assertEquals(listOf(false, false), listOf(modeRow.itemView.isSelected, modeRow.binding.modeMark.isVisible))

        // Only route "a" has a probe result; route "b" has none.
        val media = ProxyMediaRouteAdapter().apply { updateRoutes(arrayOf(Route("a", "A"), Route("b", "B")), mapOf("a" to ReachableResult("a", ReachableResult.ReachableStatus.OK))) }
        val mediaRow = media.onCreateViewHolder(parent, 0)
        media.onBindViewHolder(mediaRow, 0)
        media.onBindViewHolder(mediaRow, 1)
        // Rebinding the holder to "b" must replace the status left from "a" with empty text.
        assertEquals("", mediaRow.binding.routeStatusLabel.text.toString())
    }
}
