/*
 * Serializable description of one proxy endpoint, including a UDP relay flag and string-keyed auth
 * values.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class ProxyServer(
    val name: String,
    val protocol: String,
    val host: String,
    val port: Int,
    val udpRelay: Boolean,
    val auth: Map<String, String>
)
