/*
 * Carries the PayPal payment response, which holds only the redirect URL.
 */
package com.zensalio.app.payment

import kotlinx.serialization.Serializable

@Serializable
data class PayPalPaymentInfo(
    /** 跳转地址 */
    val redirectUrl: String,
)
