/*
 * Opens the game route list from the header row of a GAME user's game list. It checks the three
 * game routes, their latency, and the maintenance label of the route stopped on the test backend.
 * Picking the second route with a touch and confirming binds it, stops the tunnel, and shows the
 * route's name in the header.
 */
package com.zensalio.app.proxy

import com.mirorix.malus.core.AppCore
import com.zensalio.app.MainScreens
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.binding.GameItemRouteBinding
import com.zensalio.app.binding.RouteDetailBinding
import com.zensalio.app.binding.SwitchRouteBinding
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameRouteTest {

    @Test
    fun theGameRoutesShowTheirEchoResultsAndAPickedRouteIsBound() {
        val activity = ProxyScreens.launch("GAME")
        // The route is stopped on the backend before the list loads, so its probe fails and its
        // row shows the maintenance text.
        TestBackend.server.stopRoute("jp-g")
        ProxyScreens.openGameScene()
        ProxyScreens.addGame(0)
        // This is a lambda rather than a stored binding because the game list is rebuilt after
        // returning, and the header holder changes with it.
        val header = { GameItemRouteBinding.bind(ProxyScreens.gameList().proxyGameListView.findViewHolderForAdapterPosition(0)!!.itemView) }
        waitFor { ProxyScreens.gameList().proxyGameListView.findViewHolderForAdapterPosition(0) != null }
        header().root.performClick()
        idle()
        val routes = SwitchRouteBinding.bind((MainScreens.screen(activity) as RouteGameFragment).requireView())
        fun row(position: Int) = RouteDetailBinding.bind(routes.routeListView.findViewHolderForAdapterPosition(position)!!.itemView)
        // The wait also covers the probes: the last row's label stays empty until its result
        // arrives.
        waitFor { routes.routeListView.adapter!!.itemCount == 3 && row(2).routeLossToleranceLabel.text.isNotEmpty() }
        assertEquals(listOf("Hong Kong Game", "Singapore Game", "Tokyo Game"), (0..2).map { row(it).routeNameLabel.text.toString() })
        // A reachable route shows its latency with a " ms" suffix.
        assertTrue(row(0).routeLatencyLabel.text.endsWith(" ms"))
        assertEquals(activity.getString(R.string.game_route_maintain), row(2).routeLossToleranceLabel.text.toString())

        // The currently bound route, the first one, is preselected.
        assertTrue(row(0).routeSelectedMark.isSelected)
        // The route list reacts to touch events, so ProxyScreens.tap sends down and up rather than
        // calling performClick.
        ProxyScreens.tap(routes.routeListView, 1)
        assertEquals(listOf(false, true), (0..1).map { row(it).routeSelectedMark.isSelected })
        routes.switchRouteConfirmButton.performClick()
        waitFor { MainScreens.screen(activity) !is RouteGameFragment }
        // Binding another route stops the running tunnel service. The stop intent is taken from
        // the shadow application.
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
        waitFor { header().routeLabel.text == "Singapore Game" }
    }
}
