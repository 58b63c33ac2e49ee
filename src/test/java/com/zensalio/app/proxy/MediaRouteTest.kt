/*
 * Opens the media route list from the switch route button of a free user's media screen. The three
 * routes are probed, and the route stopped on the test backend shows the blocked status. The bound
 * first route is preselected and stays selected when tapped again. Picking the second route and
 * confirming binds it, stops the tunnel service, and puts the route's name on the media screen.
 */
package com.zensalio.app.proxy

import com.mirorix.malus.core.AppCore
import com.zensalio.app.MainScreens
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.binding.RouteRowBinding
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
class MediaRouteTest {

    @Test
    fun theRoutesAreProbedAndAPickedRouteIsBoundAndStopsTheTunnel() {
        val activity = ProxyScreens.launch()
        // The route is stopped before the list opens, so its probe fails and its row shows the
        // blocked status.
        TestBackend.server.stopRoute("us-1")
        val media = ProxyScreens.fragment<ProxyMediaFragment>()
        ProxyMediaBinding.bind(media.requireView()).switchRouteButton.performClick()
        idle()
        val routes = SwitchRouteBinding.bind((MainScreens.screen(activity) as RouteMediaFragment).requireView())
        fun row(position: Int) = RouteRowBinding.bind(routes.routeListView.findViewHolderForAdapterPosition(position)!!.itemView)
        // Waits for both the rows and the last row's probe result, since its status label is empty
        // until then.
        waitFor { routes.routeListView.adapter!!.itemCount == 3 && row(2).routeStatusLabel.text.isNotEmpty() }
        assertEquals(listOf("Hong Kong 1", "Tokyo 1", "Los Angeles 1"), (0..2).map { row(it).routeNameLabel.text.toString() })
        assertEquals(activity.getString(R.string.game_route_block), row(2).routeStatusLabel.text.toString())
        // The bound route is preselected and stays selected when tapped again.
        assertTrue(row(0).routeSelectedMark.isSelected)
        // Tapping the already selected route must not clear its selection.
        ProxyScreens.tap(routes.routeListView, 0)
        assertTrue(row(0).routeSelectedMark.isSelected)

        // The list takes touches, not clicks, so the down and up events of ProxyScreens.tap are
        // used.
        ProxyScreens.tap(routes.routeListView, 1)
        assertEquals(listOf(false, true), (0..1).map { row(it).routeSelectedMark.isSelected })
        routes.switchRouteConfirmButton.performClick()
        waitFor { MainScreens.screen(activity) !is RouteMediaFragment }
        // Binding a new route stops the tunnel service. The stop intent is taken off the shadow's
        // queue.
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
        // The media screen picks up the new route's name after returning, so the label is polled.
        waitFor { ProxyMediaBinding.bind(media.requireView()).currentRouteLabel.text == "Tokyo 1" }
    }
}
