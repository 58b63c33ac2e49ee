/*
 * Serializable PurchasePlan list with a default currency; nullable lagTips defaults to an empty
 * string.
 */
package com.mirorix.malus.plugin.payment

import kotlinx.serialization.Serializable

@Serializable
data class PurchasePlanList(
    val plans: List<PurchasePlan>,
    val defaultCurrency: String,
    val lagTips: String? = ""
)
