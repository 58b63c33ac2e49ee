/*
 * Runs the VPN side of the proxy: it waits for an underlying network, builds the tun interface,
 * starts tun2socks through the agent's tunnel and hands it the tun descriptor over a filesystem
 * local socket. A ProtectSocketThread answers requests to keep passed sockets off the VPN. The
 * agent drives the life cycle through ProxyListener, with awaitReady bringing everything up in
 * order and cancelWith taking it down.
 */
package com.mirorix.malus.core.net

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.Network
import android.net.VpnService
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.StringResources
import com.mirorix.malus.core.VpnRequestActivity
import com.mirorix.malus.core.preference.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Closeable
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import timber.log.Timber

class TunnelService : VpnService(), ProxyAgent.ProxyListener {
    companion object {
        // hidden API that returns the raw descriptor number
        @SuppressLint("DiscouragedPrivateApi")
        private val getIntMethod =
            FileDescriptor::class.java.getDeclaredMethod("getInt$")
    }

    /**
     * Lets use close this process's copy of a received descriptor through Os.close, even if
     * writing the reply throws.
     */
    class FileDescriptorCloser(private val fileDescriptor: FileDescriptor) : Closeable {
        override fun close() = Os.close(fileDescriptor)
    }

    /**
     * Inner so getString resolves against the service; thrown when establish returns null.
     */
    inner class NullConnectionException : NullPointerException() {
        override fun getLocalizedMessage(): String = getString(StringResources.rebootRequired)
    }
    private val agent = ProxyAgent(this).apply {
        listener = this@TunnelService
    }

    private var vpnInterface: ParcelFileDescriptor? = null
    private var tunnelThread: ProtectSocketThread? = null
    private var started = false

    private var skipUnderlyingNetworks = false
    /**
     * Returns null on Android P when skipUnderlyingNetworks is set, otherwise a one-element array
     * with underlyingNetwork, or null if no network is known yet.
     */
    private fun getUnderlyingNetworks() =
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && skipUnderlyingNetworks) null else
            underlyingNetwork?.let { arrayOf(it) }

    private var underlyingNetwork: Network? = null
        set(value) {
            // Only replacements reach the agent: the first assignment, from null, skips
            // notifyNetworkChanged.
            if (field != null) notifyNetworkChanged(value)
            field = value
            // Once the interface exists, the VPN is re-pointed at the new network on API 22 and
            // up, where setUnderlyingNetworks exists.
            if (started && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) setUnderlyingNetworks(getUnderlyingNetworks())
        }

    override suspend fun awaitReady() {
        NetworkListener.awaitNetwork(this@TunnelService) { underlyingNetwork = it }
        // The network must be known before the builder reads getUnderlyingNetworks, and the
        // descriptor is sent only after startVpn has launched tun2socks with socketFile as its
        // --sock-path.
        tunnelThread = ProtectSocketThread().apply { start() }
        val fd = startVpn()
        sendFileDescriptor(fd)
    }

    private suspend fun startVpn(): FileDescriptor {
        val builder = Builder()
            .setConfigureIntent(AppCore.generateEntryPointIntent(this@TunnelService))
            .setSession(getString(StringResources.appName))
            .setMtu(1500)
            .addAddress("172.19.0.1", 30)
            .addRoute("0.0.0.0", 1)
            .addRoute("128.0.0.0", 1)
            .addDnsServer("172.19.0.2")
        if (AppSettings.ipv6Enabled)
            builder.addAddress("fdfe:dcba:9876::1", 126)
                .addRoute("::", 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder.setUnderlyingNetworks(getUnderlyingNetworks())
        }

        // Each line of individualApps is taken as a package name; names that are not installed are
        // logged and skipped.
        if (AppSettings.proxyApps) {
            for (app in AppSettings.individualApps.lineSequence()) {
                try {
                    builder.addAllowedApplication(app)
                } catch (ex: PackageManager.NameNotFoundException) {
                    Timber.w(ex)
                }
            }
        }

        // establish returns null when the app is no longer prepared for VPN use.
        val conn = builder.establish() ?: throw NullConnectionException()
        vpnInterface = conn
        started = true

        val cmd = arrayListOf(
            File(applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath,
            "--netif-ipaddr", "172.19.0.2",
            "--netif-ip6addr", "fdfe:dcba:9876::2",
            "--socks-server-addr", "127.0.0.1:4201",
            "--tunmtu", "1500",
            "--sock-path", FilePaths.socketFile.absolutePath,
            "--dnsgw", "127.0.0.1:5450",
            "--loglevel", "debug",
            "--enable-udprelay"
        )
        // The block resends the tunnel descriptor; an IOException there stops the proxy.
        agent.tunnel!!.start(cmd) {
            try {
                sendFileDescriptor(conn.fileDescriptor)
            } catch (e: IOException) {
                agent.stopProxy()
            }
        }
        return conn.fileDescriptor
    }

    private suspend fun sendFileDescriptor(fd: FileDescriptor) {
        val socketFile = FilePaths.socketFile
        for (attempt in 0..6) {
            // Delays double: 50, 100, 200 up to 3200 ms, about 6.35 s over seven tries; only the
            // failure on attempt 6 propagates.
            delay(50L shl attempt)
            try {
                LocalSocket().use { localSocket ->
                    val localSocketAddress =
                        LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM)
                    localSocket.connect(localSocketAddress)
                    localSocket.setFileDescriptorsForSend(arrayOf(fd))
                    // One data byte carries the descriptor as ancillary data, since the peer needs
                    // at least one byte to receive it.
                    localSocket.outputStream.write(42)
                }
                return
            } catch (ex: IOException) {
                if (attempt > 5) throw ex
            }
        }
    }

    private inner class ProtectSocketThread :
        LocalSocketThread("AppTunnelThread", FilePaths.protectSocketFile) {
        override fun handleConnection(socket: LocalSocket) {
            // Each request is one byte plus exactly one passed descriptor; single throws if none
            // or several arrive.
            socket.inputStream.read()
            val fd = socket.ancillaryFileDescriptors!!.single()!!
            FileDescriptorCloser(fd).use {
                socket.outputStream.write(run {
                    val network = underlyingNetwork
                    // Binds to the tracked network on API 23 and up, otherwise falls back to
                    // protect on the raw descriptor number; the reply byte is 0 for success, 1 for
                    // failure.
                    if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            network.bindSocket(fd)
                            true
                        } catch (e: IOException) {
                            val errno = (e.cause as? ErrnoException)?.errno ?: 0
                            // ENONET is expected while the network is down and goes unlogged, but
                            // it still answers failure.
                            if (errno == OsConstants.ENONET) {
                                // ENONET: the machine is not on the network
                            } else Timber.e(e)
                            false
                        }
                    } else protect(getIntMethod.invoke(fd) as Int)
                }.let { if (it) 0 else 1 })
            }
        }
    }

    private fun notifyNetworkChanged(network: Network?) =
        agent.updateNetwork(network)

    /**
     * The system binds with SERVICE_INTERFACE and must get the VpnService binder; the TUNNEL
     * action gets the agent's notifier, and anything else is refused.
     */
    override fun onBind(intent: Intent): IBinder? = when (intent.action) {
        VpnService.SERVICE_INTERFACE -> super.onBind(intent)
        "com.mirorix.malus.TUNNEL" -> agent.notifier
        else -> null
    }

    override fun onRevoke() = agent.stopProxy()

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A non-null prepare intent means VPN consent is missing, so the consent activity is
        // launched as a new task from this service; startProcess runs either way.
        if (VpnService.prepare(this) != null) startActivity(
            Intent(
                this,
                VpnRequestActivity::class.java
            )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        agent.startProcess()
        return Service.START_NOT_STICKY
    }

    override fun reloadConfig() = agent.updateConfig()

    override fun cancelWith(scope: CoroutineScope) {
        // Cleared first so later network updates stop reapplying underlying networks to a closing
        // interface.
        started = false
        scope.launch {
            NetworkListener.stopWatching(this@TunnelService)
        }
        tunnelThread?.cancelWith(scope)
        tunnelThread = null
        vpnInterface?.close()
        vpnInterface = null
    }
}
