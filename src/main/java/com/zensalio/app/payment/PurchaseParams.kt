/*
 * Bundles a purchase request's sku, type, confirmInfo and PaymentManager callback with an optional
 * billing Purchase; only confirmInfo and callback are readable outside.
 */
package com.zensalio.app.payment

import com.android.billingclient.api.Purchase
import com.mirorix.malus.plugin.payment.PaymentManager

class PurchaseParams constructor(
    private val sku: String,
    private val type: String,
    val confirmInfo: String,
    val callback: PaymentManager.PaymentCallback,
    private var purchase: Purchase? = null,
) {
}
