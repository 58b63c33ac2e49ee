/*
 * Keeps one ConnectivityManager callback per key in a map, so stopWatching can unregister the one
 * that awaitNetwork registered.
 */
package com.mirorix.malus.core.net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.mirorix.malus.core.AppCore
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Watches the default network for each key (a service) until stopWatching.
 */
object NetworkListener {
    /**
     * Every access to the map is synchronized on the map itself.
     */
    private val callbacks = mutableMapOf<Any, ConnectivityManager.NetworkCallback>()

    /**
     * Returns once a default network is there; listener gets it, every later one, and null when
     * it is lost.
     */
    suspend fun awaitNetwork(key: Any, listener: (Network?) -> Unit) = suspendCancellableCoroutine<Unit> { cont ->
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                listener(network)
                // onAvailable fires again for later networks, and resuming only while the
                // continuation is active keeps it from being resumed twice, which would throw.
                if (cont.isActive) cont.resume(Unit)
            }

            // Passes null, so the lost network itself is not forwarded.
            override fun onLost(network: Network) = listener(null)
        }
        synchronized(callbacks) { callbacks[key] = callback }
        // Before API 24 there is no default-network callback, so a request for any network with
        // internet capability is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) AppCore.connectivityManager.registerDefaultNetworkCallback(callback)
        else AppCore.connectivityManager.requestNetwork(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback
        )
    }

    fun stopWatching(key: Any) {
        synchronized(callbacks) { callbacks.remove(key) }?.let { AppCore.connectivityManager.unregisterNetworkCallback(it) }
    }
}
