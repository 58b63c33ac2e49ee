/*
 * Both methods read ConnectivityManager link properties.
 */
package com.mirorix.malus.core.net

import android.net.Network
import com.mirorix.malus.core.AppCore

/**
 * The OS interface names (wlan0, rmnet0, …) of networks.
 */
object InterfaceResolver {
    /**
     * Returns null when there is no active network or its link properties are unknown.
     */
    fun defaultInterfaceName(): String? = interfaceNameOf(AppCore.connectivityManager.activeNetwork)

    fun interfaceNameOf(network: Network?): String? =
        AppCore.connectivityManager.getLinkProperties(network)?.interfaceName
}
