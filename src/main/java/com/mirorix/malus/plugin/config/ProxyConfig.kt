/*
 * Serializable versioned proxy configuration.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

/**
 * Its array properties make equals and hashCode compare by reference, not contents.
 */
@Serializable
data class ProxyConfig(val version: Long, val servers: Array<ProxyServer>, val rule: Array<String>, val dns: DnsConfig, val host: Map<String, String>)
