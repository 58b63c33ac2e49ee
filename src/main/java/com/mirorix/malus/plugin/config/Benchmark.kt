/*
 * Benchmark settings decoded by kotlinx.serialization; every key must be present.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class Benchmark(
    val group: String,
    val port: Int,
    val interval: Int,
    val frequency: Float,
    val count: Int
)
