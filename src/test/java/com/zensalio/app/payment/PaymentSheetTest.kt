/*
 * Buys a plan from the privilege screen through the payment sheet: entry 0 hands off to a checkout
 * link, and entry 1 runs a PayssionActivity. buyWith opens the sheet and picks an entry. payssion
 * finds the activity the app started for a result, builds it from that Intent, and returns its
 * result to the main activity. The server's newest order is always taken as the one this buy
 * created, which holds because each buy makes one order.
 */
package com.zensalio.app.payment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.payssion.android.sdk.PayssionActivity
import com.zensalio.app.MainActivity
import com.zensalio.app.MainScreens
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.privilege.PrivilegeScreen
import com.zensalio.app.widget.PaymentSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentSheetTest {

    /** Buys the selected plan with the sheet's entry at index. */
    private fun buyWith(activity: MainActivity, index: Int) {
        activity.findViewById<View>(R.id.purchaseConfirmButton).performClick()
        MainScreens.idle()
        // last() picks the newest sheet in case an earlier one is still registered with the
        // fragment manager.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaymentSheet>().last()
        (sheet.requireView() as RecyclerView).getChildAt(index).performClick()
    }

    /** Runs the Payssion activity the app started and hands its answer back. */
    private fun payssion(activity: MainActivity, paid: Boolean) {
        var started: ShadowActivity.IntentForResult? = null
        // The browser's start is also on that list: it is passed over.
        waitFor { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.requestCode != -1 }?.also { started = it } != null }
        val order = TestBackend.server.orders().last().id
        // Only a paid run pays the order on the server and hands that outcome to PayssionActivity;
        // otherwise the activity answers for an unpaid order.
        if (paid) PayssionActivity.setPaid(order, TestBackend.server.pay(order))
        // The activity is created from the app's own Intent, and the result code and Intent it
        // sets are delivered back as if it had returned.
        val answer = shadowOf(Robolectric.buildActivity(PayssionActivity::class.java, started!!.intent).create().get())
        shadowOf(activity).receiveResult(started!!.intent, answer.resultCode, answer.resultIntent)
    }

    @Test
    fun payPalOpensItsCheckoutAndPayssionConfirmsOnlyAPaidTransaction() {
        TestBackend.signIn()
        NetworkHelper.configure("official", NetworkHelper.headerId, NetworkHelper.fallbackHosts)
        val activity = MainScreens.launch()
        PrivilegeScreen.open(activity)
        MainScreens.installBrowser(activity)

        buyWith(activity, 0)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val checkout = shadowOf(activity).nextStartedActivity.data.toString()
        // Only the part after the port is compared, so for order 42 the data must end in
        // "/paypal/checkout?order=42" whatever the scheme and host.
        assertEquals("/paypal/checkout?order=" + TestBackend.server.orders().last().id, checkout.substringAfter(TestBackend.server.port().toString()))

        buyWith(activity, 1)
        payssion(activity, paid = false)
        // An unpaid run must give a failure toast that names the newest order.
        waitFor { ShadowToast.getTextOfLatestToast() == "The payment failed: Order ${TestBackend.server.orders().last().id} is not paid" }
        buyWith(activity, 1)
        payssion(activity, paid = true)
        waitFor { MainScreens.nav(activity).currentDestination!!.id == R.id.purchaseResultFragment }
        // Only the paid run reaches the result screen, and the server then records the order as
        // CONFIRMED.
        assertEquals("CONFIRMED", TestBackend.server.orders().last().status)
    }
}
