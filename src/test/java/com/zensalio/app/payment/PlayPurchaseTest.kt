/*
 * Buys plans through the Play route and checks the purchase result screen. The first test fails
 * order creation by pointing the network at an unreachable host, then restores the real hosts and
 * gets a pending payment. Finally it marks the Game product paid so the order is confirmed. The
 * saved hosts must be restored before the second click, or every later call in the test would fail
 * too.
 */
package com.zensalio.app.payment

import android.view.View
import android.widget.TextView
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User.PlanId
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.revenuecat.purchases.Purchases
import com.zensalio.app.MainScreens
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.privilege.PrivilegeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayPurchaseTest {

    @Test
    fun aPlayPurchaseIsConfirmedOnlyOnceTheStoreIsPaid() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        val view = PrivilegeScreen.open(activity)
        val buy = view.findViewById<View>(R.id.purchaseConfirmButton)
        // The current hosts are saved so they can be put back after the failing attempt.
        val hosts = NetworkHelper.fallbackHosts
        // Port 1 on localhost accepts no connection, so creating the order fails and gives the
        // "could not be made" toast.
        NetworkHelper.configure(NetworkHelper.channel, NetworkHelper.headerId, arrayOf("localhost:1"))
        buy.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "The order could not be made, try again" }
        NetworkHelper.configure(NetworkHelper.channel, NetworkHelper.headerId, hosts)
        buy.performClick()
        // The store has not been marked paid yet, so the payment ends as pending.
        waitFor { ShadowToast.getTextOfLatestToast() == "The payment failed: The payment is pending." }

        // On the Game tab a user without TURBO days goes on to the purchase, paid at the store this time.
        view.findViewById<View>(R.id.privilegeGameButton).performClick()
        // markPaid takes the Game product id and a block that pays the server's newest order,
        // which is the one the next click creates.
        Purchases.markPaid("game_month") { TestBackend.server.pay(TestBackend.server.orders().last().id) }
        buy.performClick()
        waitFor { MainScreens.nav(activity).currentDestination!!.id == R.id.purchaseResultFragment }
        assertEquals("CONFIRMED", TestBackend.server.orders().last().status)
        // "user_refresh" has the main screen fetch the user again.
        waitFor { AuthorizationManager.instance.requireUser().planId == PlanId.GAME }
    }

    @Test
    fun theResultScreenShowsTheTimeAndLeadsBackHome() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        MainScreens.nav(activity).navigate(R.id.globalPurchaseResultAction)
        MainScreens.idle()
        // The timestamp must be a four-digit year, two-digit month and day, then two-digit hours,
        // minutes and seconds.
        assertTrue(activity.view<TextView>(R.id.purchaseTimestampLabel).text.matches(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d""")))
        click(activity, R.id.purchaseResultButton)
        // The result button navigates straight back to the home destination.
        assertEquals(R.id.homeFragment, MainScreens.nav(activity).currentDestination!!.id)
    }
}
