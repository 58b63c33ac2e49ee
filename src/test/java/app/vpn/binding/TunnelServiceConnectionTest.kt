/*
 * Starts a TunnelHost, routes binding to TunnelService onto its agent's notifier, and drives start
 * and stop through TunnelServiceConnection and AppCore.controller, the way the UI does. A
 * ConnectionViewModel records each ProxyState it receives. A Timber tree collects the logged
 * throwables, so the failed config reload can be checked. The test polls until the tunnel is
 * connected and later stopped, then checks the order of states, the foreground notification and
 * how the service stopped.
 */
package app.vpn.binding

import android.content.ComponentName
import android.os.Looper
import androidx.core.os.bundleOf
import app.account.ConnectionViewModel
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.ProcessController
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.net.RpcException
import com.mirorix.malus.core.net.TunnelHost
import com.mirorix.malus.core.net.TunnelService
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens.waitFor
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class TunnelServiceConnectionTest {

    @Test
    fun theDelegatesStartAndStopRunTheTunnelAndItsStatesReachTheViewModel() {
        val host = TunnelHost.start()
        val app = AppCore.app
        // Robolectric hands host.agent.notifier to anyone who binds TunnelService, so the
        // connection gets this host's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TunnelService::class.java), host.agent.notifier)
        val errors = Collections.synchronizedList(mutableListOf<Throwable?>())
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { errors += t }
        })
        val viewModel = ConnectionViewModel()
        val seen = mutableListOf<ProxyState>()
        // observeForever needs no lifecycle owner, so every state is recorded without an activity.
        viewModel.state.observeForever { seen += it }
        val connection = TunnelServiceConnection()
        connection.bind(app, object : TunnelServiceConnection.TunnelListener {
            // The binder sends the state as an ordinal, which values() maps back to a ProxyState.
            override fun onConnected(service: ProcessController) = viewModel.setState(ProxyState.values()[service.state])
            override fun onStateChanged(state: ProxyState) = viewModel.setState(state)
            override fun onDisconnected() {}
            override fun onBinderDied() {}
        })
        shadowOf(Looper.getMainLooper()).idle() // onServiceConnected

        // startProxy: the reload, then the start event for TunnelService, whose onStartCommand runs startProcess
        connection.reloadConfig()
        AppCore.controller.sendEvent("start_tunnel", bundleOf("mode" to AppSettings.currentMode))
        // Started services are read in order until the first one with no component, which is the
        // implicit start_tunnel intent.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component == null }
        // resolveService maps the action intent through the manifest, which shows that it reaches
        // TunnelService.
        assertEquals(TunnelService::class.java.name, app.packageManager.resolveService(start, 0)!!.serviceInfo.name)
        // Robolectric only records a started service and does not run its onStartCommand, so
        // startProcess is called directly.
        host.agent.startProcess()
        val rule = "wormhole stand-in: rule ${FilePaths.getModeConfigFile("auto")}"
        waitFor(30) { viewModel.state.value == ProxyState.CONNECTED && FilePaths.coreLogFile.exists() && FilePaths.coreLogFile.readText().startsWith(rule) }
        assertEquals(1024, shadowOf(host).lastForegroundNotificationId)

        // stopProxy
        connection.stopProxy()
        AppCore.controller.sendEvent("stop_tunnel", null)
        // ProcessHandle counts the child processes of this JVM, and zero means every launched
        // process has exited.
        waitFor(30) { viewModel.state.value == ProxyState.STOPPED && ProcessHandle.current().children().count() == 0L }
        // IDLE comes first from the view model, then from the binder; postValue may fold STOPPING into
        // the STOPPED that follows it at once
        assertEquals(listOf(ProxyState.IDLE, ProxyState.CONNECTING, ProxyState.CONNECTED, ProxyState.STOPPED), seen.distinct() - ProxyState.STOPPING)
        // The host must have left the foreground and stopped itself, rather than being stopped
        // from outside.
        assertTrue(shadowOf(host).isForegroundStopped && shadowOf(host).isStoppedBySelf)

        // The reload went to RpcClient; this host's LocalSocket makes no socket, so the UpdateConfig
        // call is reported as failed after its seven tries.
        waitFor(30) { errors.any { it is RpcException && it.message == "UpdateConfig" } }

        // A death notice that arrives after unbind finds no listener and is dropped.
        connection.unbind(app)
        connection.binderDied()
    }
}
