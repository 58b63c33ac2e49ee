/*
 * Shared helpers for the proxy tests. launch signs a user in on the test backend, optionally
 * activates a plan card, starts MainActivity, and waits for one of the two scene fragments. It
 * stores the activity that every other helper reads, so it must be called first. The remaining
 * helpers find fragments across nested child managers, open the game scene and supported games,
 * stand in for tunnel state changes, read started services and shown dialogs, and tap list rows
 * with touch events.
 */
package com.zensalio.app.proxy

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.zensalio.app.MainActivity
import com.zensalio.app.MainScreens
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.TestBackend
import com.zensalio.app.binding.GameListBinding
import com.zensalio.app.binding.ProxyBinding
import com.zensalio.app.binding.SupportGameBinding
import com.zensalio.app.game.SupportGameListFragment
import com.zensalio.app.helper.profile.ProfileSettingHelper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The proxy tab of a new signed-in user, opened through the app's own start. */
object ProxyScreens {
    /**
     * Set by launch. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activity: MainActivity

    /** With a plan id, the user first activates a card for that plan. */
    fun launch(plan: String? = null): MainActivity {
        TestBackend.signIn()
        // runBlocking finishes activating the card before the app starts, so the app sees the plan
        // from its first load.
        plan?.let { runBlocking { ProfileSettingHelper.activeCard(TestBackend.server.issueCard(it, 30)) } }
        activity = MainScreens.launch()
        // Either scene fragment counts, whichever one the app opens.
        waitFor { fragments().any { it is ProxyMediaFragment || it is ProxyGameFragment } }
        return activity
    }

    /**
     * Walks depth first: each fragment is followed by everything under its child manager. This
     * finds nested fragments such as the scenes inside ProxyFragment.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    fun fragments() = activity.supportFragmentManager.all()

    /**
     * Takes the first match in walk order. The reified T lets filterIsInstance check the type at
     * run time, and first throws NoSuchElementException if no fragment matches.
     */
    inline fun <reified T : Fragment> fragment(): T = fragments().filterIsInstance<T>().first()

    /** The game scene's list; the home screen's pages are built again on each return to it. */
    fun gameList(): GameListBinding {
        // Older game fragments can still be listed after a return, so only a resumed one counts,
        // and the last resumed one is bound.
        waitFor { fragments().any { it is ProxyGameFragment && it.isResumed } }
        return GameListBinding.bind(fragments().last { it is ProxyGameFragment && it.isResumed }.requireView())
    }

    fun openGameScene() {
        ProxyBinding.bind(fragment<ProxyFragment>().requireView()).gameSceneButton.performClick()
        gameList()
    }

    /** Opens the supported games from the game list, once they are fetched. */
    fun openSupportGames(): SupportGameBinding {
        // The empty-state button is used while it is visible, which is when no game is added yet.
        // Otherwise the regular add button is used.
        gameList().run { addGameEmptyButton.takeIf { it.visibility == View.VISIBLE } ?: addGameButton }.performClick()
        idle()
        val grid = SupportGameBinding.bind((MainScreens.screen(activity) as SupportGameListFragment).requireView())
        // Waiting for all four games keeps the adapter positions that callers tap stable.
        waitFor { grid.supportGameRecyclerView.adapter!!.itemCount == 4 }
        return grid
    }

    fun addGame(position: Int) {
        // The position is an adapter position. A row not laid out gives a null holder and fails
        // the !!.
        openSupportGames().supportGameRecyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor { MainScreens.screen(activity) !is SupportGameListFragment }
    }

    /** Stands for the tunnel service's state callback to MainActivity. */
    fun setTunnelState(state: ProxyState) {
        // Calls the activity's state callback directly, as the tunnel service would. The idle then
        // lets observers update the views before the caller asserts.
        activity.onStateChanged(state)
        idle()
    }

    /** Whether the app asked the tunnel service to start since the last call (binding it has a component). */
    fun tunnelStarted() = generateSequence { shadowOf(AppCore.app).nextStartedService }.any { it.action == "com.mirorix.malus.TUNNEL" && it.component == null }

    /**
     * getShownDialogs keeps every dialog shown so far, so the last AlertDialog is the newest.
     */
    fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    /**
     * alertTitle is the title view in AppCompat's alert dialog layout.
     */
    fun dialogTitle() = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** A tap on a list row, as the selection lists take it (down and up on the row). */
    fun tap(list: RecyclerView, position: Int) {
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Both events share one down time, so they form a single gesture.
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The point is one pixel inside the row's top left corner, in the list's coordinates,
            // so the touch lands on that row.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.left + 1f, row.top + 1f, 0))
        }
        idle()
    }
}
