/*
 * DNS settings decoded by kotlinx.serialization; all four keys are required.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class DnsConfig(
    val override: Boolean,
    val servers: Array<String>,
    val blacklist: Array<String>,
    val relay: Boolean
)
