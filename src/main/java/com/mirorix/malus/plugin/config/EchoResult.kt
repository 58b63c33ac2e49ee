/*
 * Named echo result with integer latency and loss tolerance, read via kotlinx.serialization.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class EchoResult(
    val name: String,
    val latency: Int,
    val lossTolerance: Int
)
