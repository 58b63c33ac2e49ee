/*
 * Serializable current, original and average price of a plan, with the averaging period.
 */
package com.mirorix.malus.plugin.payment

import kotlinx.serialization.Serializable

@Serializable
data class PlanPrice(
    val price: Float,
    val originalPrice: Float,
    val avgPrice: Float,
    val periodForAvg: String,
)
