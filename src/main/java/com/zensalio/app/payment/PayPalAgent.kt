/*
 * Sends the user to PayPal for a payment by opening its redirect URL in any app that can view it,
 * through one lazily created shared instance. startPayment records the callback and payment info
 * first, then stops quietly if the info has no PayPal section or no app can handle the URL;
 * release does nothing.
 */
package com.zensalio.app.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.mirorix.malus.plugin.payment.PaymentManager

class PayPalAgent : PaymentAgent {
    companion object {
        val instance: PayPalAgent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PayPalAgent() }
    }

    override val name: String
        get() = "PAYPAL"

    private var callback: PaymentManager.PaymentCallback? = null
    private var paymentInfo: PaymentInfo? = null

    override fun startPayment(
        activity: Activity,
        info: PaymentInfo,
        isSubscription: Boolean,
        callback: PaymentManager.PaymentCallback
    ) {
        this.callback = callback
        this.paymentInfo = info
        val paypal = info.paypal ?: return
        val redirectUrl = paypal.redirectUrl
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(redirectUrl)
        // Without this check, startActivity would throw ActivityNotFoundException when no
        // installed app handles the URL.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    override fun release() {
        //Ignored
    }
}
