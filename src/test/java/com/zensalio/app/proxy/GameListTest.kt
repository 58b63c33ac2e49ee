/*
 * Checks the game list of a GAME-plan user. It starts empty, and games added from the supported
 * grid appear under a route header row, with the grid marking games already added. Toggling the
 * first game opens its boost screen, and with the tunnel reported connected its row shows a
 * running time and quality. Swipes go straight through GameRouteSwipeCallback: the boosted game
 * refuses removal with a toast, while the other game is removed and the enabled game stays the
 * same.
 */
package com.zensalio.app.proxy

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens
import com.zensalio.app.R
import com.zensalio.app.binding.GameItemBinding
import com.zensalio.app.binding.GameItemRouteBinding
import com.zensalio.app.binding.SupportGameItemBinding
import com.zensalio.app.game.GameBoostFragment
import com.zensalio.app.game.SupportGameListFragment
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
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
        ProxyScreens.openGameScene()
        assertEquals(View.VISIBLE, ProxyScreens.gameList().proxyGameEmptyGroup.visibility)
        // Add: a tap on a supported game adds it and returns; an added game is marked in the grid.
        ProxyScreens.addGame(0)
        val grid = ProxyScreens.openSupportGames().supportGameRecyclerView
        // Position 0 was added by addGame(0), so its enabled icon shows.
        assertEquals(View.VISIBLE, SupportGameItemBinding.bind(grid.findViewHolderForAdapterPosition(0)!!.itemView).enabledIcon.visibility)
        // Tapping position 1 adds the second game and closes the grid.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { MainScreens.screen(activity) !is SupportGameListFragment }
        var rows = ProxyScreens.gameList().proxyGameListView
        fun game(position: Int) = GameItemBinding.bind(rows.findViewHolderForAdapterPosition(position)!!.itemView)
        // Three items are expected: the route header plus two games.
        waitFor { rows.adapter!!.itemCount == 3 }
        assertEquals(activity.getString(R.string.game_default_route), GameItemRouteBinding.bind(rows.findViewHolderForAdapterPosition(0)!!.itemView).routeLabel.text)
        assertEquals(listOf("Clash Royale", "Brawl Stars"), (1..2).map { game(it).nameLabel.text.toString() })

        // Boost the first game, then stand for its tunnel running: its row shows the time and quality.
        game(1).toggleButton.performClick()
        idle()
        assertTrue(MainScreens.screen(activity) is GameBoostFragment)
        MainScreens.nav(activity).navigateUp()
        // navigateUp rebuilds the home pages, so the list must be taken again from the resumed
        // game fragment.
        rows = ProxyScreens.gameList().proxyGameListView
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        // Advancing the main looper two seconds lets the row's timer tick. The time is still under
        // ten seconds, so it matches 00:00:0 and one digit.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(game(1).periodLabel.text.matches(Regex("00:00:0\\d")))
        assertTrue(game(1).qualityLabel.text.endsWith("%"))

        // The callback wraps the list's own adapter, so onSwiped acts on the same rows a user
        // swipe through ItemTouchHelper would.
        val swipe = GameRouteSwipeCallback(rows.adapter as ProxyGameRouteAdapter)
        // Position 1 is the boosted game, which must stay in the list.
        swipe.onSwiped(rows.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        idle()
        assertEquals(activity.getString(R.string.game_removed_when_boost), ShadowToast.getTextOfLatestToast())
        // Position 2 is the second game, which is not boosted and gets removed.
        swipe.onSwiped(rows.findViewHolderForAdapterPosition(2)!!, ItemTouchHelper.LEFT)
        idle()
        // Two items remain: the header and the boosted game.
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals("Clash Royale", game(1).nameLabel.text.toString())
        assertEquals("g1001", AppSettings.enabledGame)
    }
}
