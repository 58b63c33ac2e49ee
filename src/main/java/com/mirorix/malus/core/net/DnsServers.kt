/*
 * Builds a comma-separated DNS server list for a network from its link properties, falling back to
 * the fixed DNS_SERVERS string below Android M or when no link properties are found.
 */
package com.mirorix.malus.core.net

import android.net.Network
import android.os.Build
import com.mirorix.malus.core.AppCore

object DnsServers {

    const val DNS_SERVERS = "8.8.8.8,8.8.4.4"

    val dnsServers: String
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> activeNetworkDnsServers()
            else -> DNS_SERVERS
        }

    private fun activeNetworkDnsServers() =
        AppCore.connectivityManager.activeNetwork.dnsServersOf()

    fun Network?.dnsServersOf(): String =
        AppCore.connectivityManager
            .getLinkProperties(this)
            ?.dnsServers
            ?.joinToString(",") { it.hostAddress }
            ?: DNS_SERVERS
}
