/*
 * Serializable plan that pairs a User plan id and mode with a title and a string-keyed PlanPrice
 * map; tag defaults to null.
 */
package com.mirorix.malus.plugin.payment

import com.mirorix.malus.plugin.authorization.User
import kotlinx.serialization.Serializable

@Serializable
data class PurchasePlan(
    val id: String,
    val planId: User.PlanId,
    val mode: User.PlanMode,
    val title: String,
    val prices: Map<String, PlanPrice>,
    val tag: String? = null
)
