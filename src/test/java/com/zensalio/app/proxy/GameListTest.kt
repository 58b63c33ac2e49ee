package com.zensalio.app.proxy

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens
import com.zensalio.app.R
import com.zensalio.app.binding.GameItemBinding
import com.zensalio.app.binding.GameItemRouteBinding
import com.zensalio.app.binding.GameListBinding
import com.zensalio.app.binding.ProxyBinding
import com.zensalio.app.binding.SupportGameBinding
import com.zensalio.app.binding.SupportGameItemBinding
import com.zensalio.app.game.GameBoostFragment
import com.zensalio.app.game.SupportGameListFragment
import com.zensalio.app.proxy.ProxyScreens.idle
import com.zensalio.app.proxy.ProxyScreens.waitUntil
import com.zensalio.app.proxy.ui.GameRouteSwipeCallback
import com.zensalio.app.proxy.ui.ProxyGameRouteAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameListTest {

    @Test
    fun addedGamesAreListedTimedWhileBoostedAndRemovedBySwipeButNotTheBoostedOne() {
        val activity = ProxyScreens.launch("GAME")
        ProxyBinding.bind(ProxyScreens.fragment<ProxyFragment>().requireView()).gameSceneButton.performClick()
        // The home screen's pages are built again on each return to it.
        fun list(): GameListBinding {
            waitUntil { ProxyScreens.fragments().any { it is ProxyGameFragment && it.isResumed } }
            return GameListBinding.bind(ProxyScreens.fragments().last { it is ProxyGameFragment && it.isResumed }.requireView())
        }
        assertEquals(View.VISIBLE, list().proxyGameEmptyGroup.visibility)

        // Add: the supported games are fetched into the grid; a tap adds one and returns, an added one is marked.
        fun add(position: Int) {
            list().run { addGameEmptyButton.takeIf { it.visibility == View.VISIBLE } ?: addGameButton }.performClick()
            idle()
            val grid = SupportGameBinding.bind((MainScreens.screen(activity) as SupportGameListFragment).requireView()).supportGameRecyclerView
            waitUntil { grid.adapter!!.itemCount == 4 }
            assertEquals(position == 1, SupportGameItemBinding.bind(grid.findViewHolderForAdapterPosition(0)!!.itemView).enabledIcon.visibility == View.VISIBLE)
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            waitUntil { MainScreens.screen(activity) !is SupportGameListFragment }
        }
        add(0)
        add(1)
        var rows = list().proxyGameListView
        fun game(position: Int) = GameItemBinding.bind(rows.findViewHolderForAdapterPosition(position)!!.itemView)
        waitUntil { rows.adapter!!.itemCount == 3 }
        assertEquals(activity.getString(R.string.game_default_route), GameItemRouteBinding.bind(rows.findViewHolderForAdapterPosition(0)!!.itemView).routeLabel.text)
        assertEquals(listOf("Clash Royale", "Brawl Stars"), (1..2).map { game(it).nameLabel.text.toString() })

        // Boost the first game, then stand for its tunnel running: its row shows the time and quality.
        game(1).toggleButton.performClick()
        idle()
        assertTrue(MainScreens.screen(activity) is GameBoostFragment)
        MainScreens.nav(activity).navigateUp()
        rows = list().proxyGameListView
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(game(1).periodLabel.text.matches(Regex("00:00:0\\d")))
        assertTrue(game(1).qualityLabel.text.endsWith("%"))

        val swipe = GameRouteSwipeCallback(rows.adapter as ProxyGameRouteAdapter)
        swipe.onSwiped(rows.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        idle()
        assertEquals(activity.getString(R.string.game_removed_when_boost), ShadowToast.getTextOfLatestToast())
        swipe.onSwiped(rows.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.LEFT)
        idle()
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals("Clash Royale", game(1).nameLabel.text.toString())
        assertEquals("g1001", AppSettings.enabledGame)
    }
}
