/*
 * Exercises the game search screen reached from the supported games grid. Six keywords are
 * searched in turn, and the last one matches a stored game, listed before a request row that opens
 * the browser. Enabling that game returns to the home screen with it enabled. Reopening the search
 * shows no results but lists the past keywords newest first, keeping only five.
 */
package com.zensalio.app.proxy

import android.view.inputmethod.EditorInfo
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens
import com.zensalio.app.binding.GameSearchBinding
import com.zensalio.app.binding.LabelBinding
import com.zensalio.app.binding.SearchGameItemBinding
import com.zensalio.app.binding.SearchGameRecordBinding
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.game.GameSearchFragment
import com.zensalio.app.home.HomeFragment
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameSearchTest {

    @Test
    fun searchesFindStoredGamesKeepFiveRecordsAndAddTheChosenGame() {
        val activity = ProxyScreens.launch()
        ProxyScreens.openGameScene()
        // The search is opened from the supported games grid each time, so both opens go through
        // the same path.
        fun openSearch(): GameSearchBinding {
            ProxyScreens.openSupportGames().supportGameSearchButton.performClick()
            idle()
            return GameSearchBinding.bind((MainScreens.screen(activity) as GameSearchFragment).requireView())
        }
        var search = openSearch()
        // With no keyword entered, the list is empty.
        assertEquals(0, search.recyclerView.adapter!!.itemCount)

        // Each keyword is submitted through the IME search action, as the keyboard's search key
        // would do. Only the last keyword's results remain shown afterwards.
        for (keyword in listOf("Wild", "Mobile", "Stars", "Royale", "Clash", "Brawl")) {
            search.searchEditText.setText(keyword)
            search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            idle()
        }
        // The stored games match by name, and the request row comes last.
        val results = search.recyclerView
        // Two items are expected: one matching game and the request row.
        assertEquals(2, results.adapter!!.itemCount)
        assertEquals("Brawl Stars", SearchGameItemBinding.bind(results.findViewHolderForAdapterPosition(0)!!.itemView).itemNameLabel.text.toString())
        // The request row opens the browser rather than adding a game.
        LabelBinding.bind(results.findViewHolderForAdapterPosition(1)!!.itemView).label.performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        SearchGameItemBinding.bind(results.findViewHolderForAdapterPosition(0)!!.itemView).enableButton.performClick()
        waitFor { MainScreens.screen(activity) is HomeFragment }
        // The enabled game is the one just chosen from the results.
        assertEquals("g1002", AppSettings.enabledGame)

        search = openSearch()
        val records = (0 until search.recyclerView.adapter!!.itemCount).map {
            SearchGameRecordBinding.bind(search.recyclerView.findViewHolderForAdapterPosition(it)!!.itemView).searchGameRecordLabel.text.toString()
        }
        // This is five of the six keywords, newest first. "Wild", the oldest, was dropped once the
        // sixth was stored.
        assertEquals(listOf("Brawl", "Clash", "Royale", "Stars", "Mobile"), records)
    }
}
