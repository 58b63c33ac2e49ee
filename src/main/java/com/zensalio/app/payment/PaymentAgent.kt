package com.zensalio.app.payment

import android.app.Activity
import com.mirorix.malus.plugin.payment.PaymentManager

/**
 * Starts payments through one payment channel.
 *
 * @see PayPalAgent
 */
interface PaymentAgent {

    /**
     * This identifies the channel, for example "PAYPAL".
     */
    val name: String

    fun startPayment(
        activity: Activity,
        info: PaymentInfo,
        isSubscription: Boolean,
        callback: PaymentManager.PaymentCallback,
    )

    /**
     * Frees whatever the channel holds.
     */
    fun release()

}
