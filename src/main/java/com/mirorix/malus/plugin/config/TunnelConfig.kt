/*
 * Deserializes the server's tunnel payload, mapping JSON keys to properties by SerialName. Most
 * fields are private and reach callers only through toProxyConfig, which takes the version,
 * servers, rules, dns and hosts, and toAdInfo, which takes the ad fields. The auth and modal keys
 * may be absent and then default to null.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TunnelConfig(
    @SerialName(value = "auth") private val authorization: ProxyAuthorization? = null,
    @SerialName(value = "hosts") private val host: Map<String, String>,
    @SerialName(value = "servers") private val servers: Array<ProxyServer>,
    @SerialName(value = "version") private val version: Long,
    @SerialName(value = "rules") private val rule: Array<String>,
    @SerialName(value = "dns") private val dns: DnsConfig,
    @SerialName(value = "route") val route: Route,
    @SerialName(value = "modal") val alertInfo: ProxyAlert? = null,
    @SerialName(value = "expiredAt") val expiredAt: Long,
    @SerialName(value = "adToken") private val token: String,
    @SerialName(value = "adType") private val type: Int,
    @SerialName(value = "adInfo") private val extraInfo: String
) {
    fun toProxyConfig() = ProxyConfig(version, servers, rule, dns, host)
    fun toAdInfo() = AdInfo(token, type, extraInfo)
}
