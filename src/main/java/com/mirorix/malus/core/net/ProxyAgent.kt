/*
 * Runs a native tunnel binary as a child process for an Android service and tracks its lifecycle
 * as a ProxyState. startProcess prepares the core and starts the binary with arguments taken from
 * settings. It then waits for the listener to report ready, marks the state CONNECTED and
 * schedules an expiry timer. stopProxy cancels the start and expiry jobs, destroys the process,
 * and then stops the service or closes the app. updateConfig and updateNetwork send changes to the
 * running core over the RPC socket path that was given to it at launch.
 */
package com.mirorix.malus.core.net

import android.app.Service
import android.net.Network
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.CoreSetup
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.ProcessRunner
import com.mirorix.malus.core.preference.AppSettings
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber

class ProxyAgent(private val service: Service) {

    enum class ProxyState {
        IDLE, CONNECTING, CONNECTED, STOPPING, STOPPED
    }

    interface ProxyListener {
        fun reloadConfig()
        @Throws(IOException::class)
        suspend fun awaitReady()
        fun cancelWith(scope: CoroutineScope)
    }

    /**
     * The synchronized setter ignores a value equal to the current one, so each real transition is
     * broadcast once, before the field changes. The initializer does not go through the setter, so
     * nothing is broadcast at construction.
     */
    var state: ProxyState = ProxyState.IDLE
        @Synchronized set(value) {
            if (value == field) return
            notifier.broadcastState(value)
            field = value
        }

    val notifier = TunnelBinder(this)
    private var startJob: Job? = null
    private var stopJob: Job? = null

    var startTime = 0L
    var tunnel: ProcessRunner? = null
    var listener: ProxyListener? = null
    private var notification: NotificationController? = null

    // ── config path resolution ────────────────────────────────────────────────

    private fun resolveConfigPath(): String =
        if (AppSettings.isGameScene) {
            FilePaths.getModeConfigFile(AppSettings.currentGame)
        } else {
            FilePaths.getModeConfigFile(AppSettings.currentMode)
        }.absolutePath

    // ── lifecycle ────────────────────────────────────────────────────────────

    private fun shutdown(scope: CoroutineScope) {
        // Clearing tunnel after destroying it means a second shutdown leaves the process alone.
        tunnel?.let { it.destroy(scope); tunnel = null }
        listener?.cancelWith(scope)
    }

    /**
     * Returns at once when the expiry time is zero, negative or already past. Example: expiry at
     * now plus 60000 ms waits 60 s, then notifies and stops the proxy.
     */
    private suspend fun setupExpiredChecker(): Job = GlobalScope.launch {
        val expired = AppSettings.tunnelExpiredAt
        val now = System.currentTimeMillis()
        if (expired <= 0 || expired <= now) return@launch
        delay(expired - now)
        notification?.notifyExpired()
        stopProxy()
    }

    // ── core invocation ──────────────────────────────────────────────────────

    private fun launchCore() {
        // The binary path comes first, followed by flag and value pairs. The SOCKS and DNS gateway
        // listeners use fixed loopback ports.
        val args = listOf(
            File(service.applicationInfo.nativeLibraryDir, "libwormhole.so").absolutePath,
            "-rule", resolveConfigPath(),
            "-token", AppSettings.adToken,
            "-extra", AppSettings.adExtraInfo,
            "-geoip", FilePaths.geoipFile.absolutePath,
            "-guard-sock", FilePaths.protectSocketFile.absolutePath,
            "-rpc-sock", FilePaths.rpcSocketFile.absolutePath,
            "-socks", "127.0.0.1:4201",
            "-dnsgw", "127.0.0.1:5450",
            "-nss", DnsServers.dnsServers,
            "-log", FilePaths.coreLogFile.absolutePath,
            "-if-name", InterfaceResolver.defaultInterfaceName() ?: "",
            "-verbose"
        )

        // This needs tunnel to be set first, which startProcess does. The token and extra info are
        // cleared right after start, so only this launch receives them.
        tunnel!!.start(args)
        AppSettings.adToken = ""
        AppSettings.adExtraInfo = ""
    }

    // ── public control ───────────────────────────────────────────────────────

    @Synchronized
    fun stopProxy(closeApp: Boolean = false) {
        // Calls made while stopping or already stopped are ignored. The method is synchronized, so
        // only one caller moves the state to STOPPING.
        if (state == ProxyState.STOPPING || state == ProxyState.STOPPED) return
        state = ProxyState.STOPPING
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // Waits for the start and expiry jobs to finish before the process is destroyed.
            startJob?.cancelAndJoin()
            stopJob?.cancelAndJoin()
            shutdown(this)
            state = ProxyState.STOPPED
            startTime = 0
            notification?.stop()
            notification = null
            // closeApp decides whether the whole app closes or only this service stops.
            if (closeApp) AppCore.closeApp() else service.stopSelf()
        }
    }

    /**
     * Fire-and-forget call that picks the config file the same way as at launch.
     */
    fun updateConfig() {
        GlobalScope.launch {
            RpcClient.rpcCall(
                FilePaths.rpcSocketFile.absolutePath,
                RpcCommand("UpdateConfig", buildJsonObject { put("rule", resolveConfigPath()) })
            )
        }
    }

    fun updateNetwork(network: Network?) {
        GlobalScope.launch {
            val dns = with(DnsServers) { network.dnsServersOf() }
            val ifName = InterfaceResolver.interfaceNameOf(network)
            RpcClient.rpcCall(
                FilePaths.rpcSocketFile.absolutePath,
                RpcCommand("UpdateUnderlyingNetwork", buildJsonObject {
                    put("if", ifName)
                    put("nss", dns)
                })
            )
        }
    }

    fun reloadConfig() {
        listener?.reloadConfig()
    }

    /**
     * Creating the notification before the job starts lets the expiry checker and stopProxy use
     * it.
     */
    fun startProcess() {
        state = ProxyState.CONNECTING
        notification = NotificationController(service)
        startJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                CoreSetup.prepare()
                // The callback given to ProcessRunner calls stopProxy.
                tunnel = ProcessRunner { stopProxy() }
                launchCore()
                listener?.awaitReady()
                state = ProxyState.CONNECTED
                startTime = System.currentTimeMillis()
                stopJob = setupExpiredChecker()
            } catch (e: CancellationException) {
            } catch (t: Throwable) {
                // NullConnectionException is not logged, but every failure other than cancellation
                // stops the proxy.
                if (t !is TunnelService.NullConnectionException) Timber.e(t)
                stopProxy()
            } finally {
                // Clearing startJob here leaves a later stopProxy with no start job to cancel.
                startJob = null
            }
        }
    }
}
