/*
 * Runs ProxyAgent inside a plain Robolectric Service that is also the agent's ProxyListener, so
 * the agent's callbacks come back here. awaitReady returns at once and cancelWith does nothing, so
 * a started agent goes straight on, and a bind receives the agent's notifier binder.
 */
package com.mirorix.malus.core.net

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Hosts ProxyAgent as TunnelService does, for the tests: Robolectric can't load TunnelService (its
 * companion reads the hidden FileDescriptor.getInt$, which a host JVM lacks) nor build a VPN
 * interface (VpnService.Builder.addAddress needs a hidden InetAddress method), so awaitReady stands
 * for the network wait and interface setup, and reloadConfig reloads as TunnelService's does.
 */
class TunnelHost : Service(), ProxyAgent.ProxyListener {
    /**
     * The agent gets this service as its context and listener when it is built, before any test
     * can call startProcess.
     */
    val agent = ProxyAgent(this).apply { listener = this@TunnelHost }

    override fun onBind(intent: Intent?): IBinder = agent.notifier

    override suspend fun awaitReady() {}

    override fun reloadConfig() = agent.updateConfig()

    override fun cancelWith(scope: CoroutineScope) {}

    companion object {
        /**
         * Places the engine stand-ins (stubs/engine/bin) where
         * the app looks for libwormhole.so and libtun2socks.so.
         */
        fun start(): TunnelHost {
            val app = RuntimeEnvironment.getApplication()
            // canonicalPath resolves the relative path against the test's working directory. The
            // directory must be set before setupService creates the service, because the engine
            // binaries are looked up there.
            app.applicationInfo.nativeLibraryDir = File("../stubs/engine/bin").canonicalPath
            // setupService creates the service and runs onCreate, so the returned host is ready
            // for startProcess.
            return Robolectric.setupService(TunnelHost::class.java)
        }
    }
}
