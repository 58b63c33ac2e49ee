/*
 * Exposes the proxy agent to bound clients through ProcessController.ServiceStub, forwarding calls
 * such as stopProxy and reloadConfig to the agent and reporting its state as an enum ordinal.
 * Registered StateCallbacks are kept in a CallbackList, and broadcastState pushes each state
 * change to all of them.
 */
package com.mirorix.malus.core.net

import android.os.RemoteException
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.ProcessController
import com.mirorix.malus.core.StateCallback
import timber.log.Timber

class TunnelBinder(private val agent: ProxyAgent) : ProcessController.ServiceStub() {
    private val callbacks = CallbackList()

    /**
     * Runs block on each registered callback between beginBroadcast and finishBroadcast, which
     * must pair even on failure, hence the finally; a RemoteException from one callback is ignored
     * so the rest still receive the call.
     */
    private fun broadcastCallbacks(block: StateCallback.() -> Unit) {
        try {
            val callbackCount = callbacks.beginBroadcast()
            for (i in 0 until callbackCount) {
                try {
                    val callback = callbacks.getBroadcastItem(i)
                    callback.block()
                } catch (e: RemoteException) {
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        } finally {
            callbacks.finishBroadcast()
        }
    }

    override fun prepareVpn() {
        AppCore.requestVpnPermission()
    }

    override fun getState() = agent.state.ordinal

    fun broadcastState(state: ProxyAgent.ProxyState) =
        broadcastCallbacks { onStateChanged(state.ordinal) }

    override fun getStartTime() =
        agent.startTime

    override fun stopProxy(closeApp: Boolean) {
        agent.stopProxy(closeApp)
    }

    override fun registerCallback(callback: StateCallback) {
        callbacks.register(callback)
    }

    override fun unregisterCallback(callback: StateCallback) {
        callbacks.unregister(callback)
    }

    override fun reloadConfig() {
        agent.reloadConfig()
    }
}
