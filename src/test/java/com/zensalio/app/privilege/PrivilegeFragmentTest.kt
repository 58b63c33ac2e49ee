/*
 * Covers the privilege screen. The first test makes the plan fetch fail, retries it, then checks
 * the plan cards on both tabs, the linked terms, the comparison page and the card-activation
 * route. exchangeDialog prepares a TURBO user and opens the exchange dialog from the Game tab. The
 * two exchange tests then either confirm it or find the days already spent.
 */
package com.zensalio.app.privilege

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User.PlanId
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.payment.PaymentManager
import com.zensalio.app.MainScreens
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.helper.profile.ProfileSettingHelper
import com.zensalio.app.payment.exchangePlan
import com.zensalio.app.privilege.PrivilegeScreen.cards
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrivilegeFragmentTest {

    @Test
    fun eachTabShowsItsPlansInTheDefaultCurrencyAndAFailedFetchOffersARetry() {
        TestBackend.signIn()
        val hosts = NetworkHelper.fallbackHosts
        // With only an unreachable host, the plan fetch at launch fails and the retry view
        // appears.
        NetworkHelper.configure(NetworkHelper.channel, NetworkHelper.headerId, arrayOf("localhost:1"))
        val activity = MainScreens.launch()
        // Tab 1 of the home tab layout shows the purchase part, where the retry view lives.
        activity.findViewById<com.zensalio.app.widget.TabLayout>(R.id.homeTabLayout).getTabAt(1)!!.select()
        val retry = activity.findViewById<View>(R.id.purchaseFetchRetryView)
        waitFor { retry.isVisible }
        // The hosts must be restored before the retry, or the second fetch would fail as well.
        NetworkHelper.configure(NetworkHelper.channel, NetworkHelper.headerId, hosts)
        retry.performClick()
        val view = PrivilegeScreen.open(activity)
        // The TURBO tab is the default; each card reads as plan, length and two prices, as cards()
        // joins them.
        assertEquals(listOf("TURBO 1 month $4 $4", "TURBO 12 months $39 $60"), cards(view))
        view.findViewById<View>(R.id.privilegeGameButton).performClick()
        assertEquals(listOf("GAME 1 month $9 $9", "GAME 3 months $24 $29"), cards(view))
        // A free user without any plan sees "--" as the status.
        assertEquals("--", view.findViewById<TextView>(R.id.privilegeUserStatueLabel).text)

        // The terms text links its two last words.
        val terms = view.findViewById<TextView>(R.id.purchaseTermLabel).text as Spanned
        // Only the two URL spans are counted, in text order.
        assertEquals(listOf("Auto-renew", "Policy"), terms.getSpans(0, terms.length, URLSpan::class.java)
            .map { terms.subSequence(terms.getSpanStart(it), terms.getSpanEnd(it)).toString() })
        view.findViewById<View>(R.id.privilegeDetailButton).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component!!.className)
        // Only the start of the URL is compared, so anything after that path is not checked.
        assertTrue(started.getStringExtra("url")!!.startsWith("https://app.example/r/vip_comparison"))
        view.findViewById<View>(R.id.cardActiveButton).performClick()
        MainScreens.idle()
        // The card button navigates to the activation screen.
        assertEquals(R.id.activeCardFragment, MainScreens.nav(activity).currentDestination!!.id)
    }

    /** A TURBO user's exchange dialog, opened from the Game tab. */
    private fun exchangeDialog(): View {
        TestBackend.signIn()
        // Activating a 30-day TURBO card on the server makes the user a TURBO user.
        runBlocking { ProfileSettingHelper.activeCard(TestBackend.server.issueCard("TURBO", 30)) }
        val activity = MainScreens.launch()
        // The app learns of the plan only once it fetches the user again, so the test waits before
        // opening the screen.
        waitFor { AuthorizationManager.instance.requireUser().hasTurboPlan() }
        val view = PrivilegeScreen.open(activity)
        val exchange = view.findViewById<View>(R.id.exchangeConfirmButton)
        // On the default TURBO tab the exchange button is hidden; switching to the Game tab shows
        // it.
        assertEquals(false, exchange.isVisible)
        view.findViewById<View>(R.id.privilegeGameButton).performClick()
        exchange.performClick()
        val fragments = activity.supportFragmentManager
        // The dialog is added asynchronously, so the test waits until it has a view.
        waitFor { fragments.findFragmentByTag("PlanExchangeDialog")?.view != null }
        return fragments.findFragmentByTag("PlanExchangeDialog")!!.requireView()
    }

    @Test
    fun aTurboUserExchangesTheDaysLeftForGame() {
        val dialog = exchangeDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.planExchangeTitleLabel).text.startsWith("After the exchange, GAME runs until "))
        // The card's 30 TURBO days are expected to read as 15.0 GAME days.
        assertTrue(dialog.findViewById<TextView>(R.id.planExchangeMessageLabel).text.endsWith("become 15.0 GAME days"))
        dialog.findViewById<View>(R.id.planExchangeConfirmButton).performClick()
        // The exchange succeeds once the user's plan becomes GAME.
        waitFor { AuthorizationManager.instance.requireUser().planId == PlanId.GAME }
    }

    @Test
    fun anExchangeTheServerRefusesShowsItsMessage() {
        val dialog = exchangeDialog()
        // The TURBO days are exchanged elsewhere while the dialog is open.
        runBlocking { PaymentManager.instance.exchangePlan() }
        dialog.findViewById<View>(R.id.planExchangeConfirmButton).performClick()
        // The server refuses the exchange, and its message is shown as a toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "No TURBO time to exchange" }
    }
}
