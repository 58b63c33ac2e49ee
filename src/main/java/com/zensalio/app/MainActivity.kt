/*
 * Main screen of the app, shown only to a signed-in user. Otherwise onCreate hands off to
 * EntranceActivity and stops early. Once signed in, it binds a TunnelServiceConnection and copies
 * tunnel state into ConnectionViewModel through the listener callbacks. It loads the remote config
 * on create, on a "user_refresh" broadcast and whenever the whole process comes to the foreground,
 * and spreads the result across the user, mode, campaign and app-list view models. Logging out,
 * whether by broadcast or by the server, stops a connected tunnel, clears stored auth and config,
 * and returns to EntranceActivity.
 */
package com.zensalio.app

import android.content.Intent
import android.os.Bundle
import android.os.DeadObjectException
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.ProcessController
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.config.RemoteConfigManager
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.misc.LifeAwareBroadcastReceiver
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.app.applist.AppInfoModel
import com.zensalio.app.helper.campaign.Campaign
import com.zensalio.app.helper.campaign.CampaignViewModel
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.payment.PaymentFlow
import com.zensalio.app.proxy.ProxyFragment
import app.vpn.binding.TunnelServiceConnection
import app.account.ConnectionViewModel
import app.account.ProxyModeListViewModel
import app.account.SelectedProxyModeViewModel
import app.account.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainActivity : AppCompatActivity(), TunnelServiceConnection.TunnelListener,
    ProxyFragment.ProxyFragmentDelegate {

    /**
     * Activity-scoped view models, created lazily on first access; fetchRemoteConfig and the
     * tunnel callbacks are what fill them.
     */
    private val userViewModel by viewModels<UserViewModel>()
    private val connectionViewModel by viewModels<ConnectionViewModel>()
    private val selectedModeViewModel by viewModels<SelectedProxyModeViewModel>()
    private val modeListViewModel by viewModels<ProxyModeListViewModel>()
    private val campaignViewModel by viewModels<CampaignViewModel>()
    private val appListViewModel by viewModels<AppInfoModel>()

    /**
     * One kept instance, so onDestroy can remove the same observer it added to the process
     * lifecycle.
     */
    private val lifecycleObserver = AppLifecycleObserver()

    /**
     * Assigned only after the login check passes, so any use before that point throws.
     */
    private lateinit var connection : TunnelServiceConnection

    private fun registerUserReceiver() {
        // The receiver follows this activity's lifecycle; any action other than the two listed
        // falls through the when and does nothing.
        lifecycle.addObserver(LifeAwareBroadcastReceiver(
            this,
            arrayOf("user_refresh", "user_logout")
        ) {
            when (it) {
                "user_refresh" -> fetchRemoteConfig()
                "user_logout" -> logout()
            }
        })
    }

    /**
     * Returns false after starting EntranceActivity and finishing, and the caller must then return
     * at once.
     */
    private fun ensureLoggedIn(): Boolean {
        if (AuthorizationManager.instance.isLoggedIn) return true
        val intent = Intent(this, EntranceActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK, so the back stack holds just
        // EntranceActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        return false
    }

    private fun checkMainland() {
        lifecycleScope.launch {
            // Detection runs on the IO dispatcher, and the dialog is built back on the main
            // thread.
            val result = withContext(Dispatchers.IO) { NetworkHelper.detectChinaMainland() }
            // A failed check and a negative answer both show nothing.
            if (result !is Result.Success || !result.value) return@launch
            MaterialAlertDialogBuilder(this@MainActivity)
                .setTitle(R.string.mainland_detect_title)
                .setMessage(R.string.mainland_detect_message)
                .setPositiveButton(R.string.mainland_detect_confirm, null)
                .show()
        }
    }

    private fun fetchRemoteConfig() {
        lifecycleScope.launch {
            when (val result = RemoteConfigManager.instance.fetchRemoteConfig(
                Campaign.serializer(),
                true,
                2,
            )) {
                is Result.Success -> {
                    // Any code other than 0 skips the config and goes to the error path below.
                    if (result.value.code == 0) {
                        result.value.data?.also { config ->
                            config.user?.let { user ->
                                userViewModel.setUser(user)
                                // Keeps the payment flow on the same user as the view model.
                                PaymentFlow.syncUser(user)
                            }
                            val modes = config.modes
                            // Fall back to the default mode when nothing is selected or the selection is no longer usable.
                            val selectedMode = selectedModeViewModel.selectedMode
                            // A selection whose id is missing from the new modes falls back too.
                            if (selectedMode == null || modes.find { it.id == selectedMode.id }?.usable != true) {
                                // Needs at least one mode flagged default, because first throws
                                // when none matches; e.g. a saved id "b" with new modes
                                // [a(default), c] selects a.
                                selectedModeViewModel.setSelectedMode(config.modes.first { it.default })
                            }
                            modeListViewModel.setModes(modes)
                            config.campaign?.let { campaignViewModel.updateCampaign(it) }
                            AppSettings.displayInterstitialAd = config.displayInterstitialAD
                            appListViewModel.updateAppInfos(config.supportApps)
                        } ?: Timber.e("API: fetchRemoteConfig succeeded with data being nil")
                        return@launch
                    }
                    // A non-zero code that yields no exception ends quietly, with no toast or
                    // logout.
                    val apiException = result.value.toApiException() ?: return@launch
                    Timber.e(apiException)
                    Toast.makeText(this@MainActivity, apiException.toString(), Toast.LENGTH_SHORT).show()
                    // This server code is the only case here that also signs the user out.
                    if (apiException.code == 10001) logout()
                }
                is Result.Failure -> Timber.e(result.exception)
            }
        }
    }

    /**
     * The tunnel is stopped first, while the connection is still bound, then local auth, tunnel
     * and remote config are cleared before leaving.
     */
    private fun logout() {
        // Stop a running tunnel before signing out.
        if (connection.getConnectionState() == ProxyAgent.ProxyState.CONNECTED) {
            // Only CONNECTED triggers a stop, so a tunnel in any other state is left as it is.
            connection.stopProxy()
        }

        AuthorizationManager.instance.logout()
        TunnelConfigManager.instance.clearLocalData()
        RemoteConfigManager.instance.clear()
        PaymentFlow.initAgents()
        val intent = Intent(this, EntranceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here also skips creating the connection, which is why onDestroy checks
        // isInitialized.
        if (!ensureLoggedIn()) return
        setContentView(R.layout.activity_main)
        // Observe the entire process from start to end.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        connection = TunnelServiceConnection(watchDeath = true)
        // This activity is the callback for state, connect, disconnect and binder-death events.
        connection.bind(context = this, callback = this)
        registerUserReceiver()
        checkMainland()

        fetchRemoteConfig()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents delivered to an already running instance reach here; the block waits until
        // the lifecycle is at least CREATED.
        intent?.data?.also { uri -> lifecycleScope.launchWhenCreated {
            DeepLinkHandler.instance.handleUri(this@MainActivity, uri)
        } }
    }

    override fun onDestroy() {
        // The guard covers the path where ensureLoggedIn finished the activity before connection
        // was set.
        if (::connection.isInitialized) connection.unbind(this)
        // The process lifecycle outlives this activity, so the observer must be removed or it
        // keeps fetching for a destroyed screen.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    inner class AppLifecycleObserver : DefaultLifecycleObserver {
        // Refresh the remote config whenever the app comes to the foreground.
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            fetchRemoteConfig()
        }
    }

    override fun onStateChanged(state: ProxyAgent.ProxyState) {
        connectionViewModel.setState(state)
        // The start time is reset on every CONNECTED report, including repeated ones.
        if (state == ProxyAgent.ProxyState.CONNECTED) connectionViewModel.setTunnelStartAt(System.currentTimeMillis())
    }

    override fun onDisconnected() {
        // Losing the service is shown exactly like an idle tunnel.
        onStateChanged(ProxyAgent.ProxyState.IDLE)
    }

    /**
     * Stops the tunnel, then reports a "stop_tunnel" event with no extras.
     */
    override fun stopProxy() {
        connection.stopProxy()
        AppCore.controller.sendEvent("stop_tunnel", null)
    }

    override fun resetProxy() {
        // Shows CONNECTING right away; the "start_tunnel" event below is sent without waiting for
        // this coroutine to finish.
        lifecycleScope.launch {
            connectionViewModel.setState(ProxyAgent.ProxyState.CONNECTING)
            connection.reloadConfig()
            NetworkHelper.clearConnection()
        }
        AppCore.controller.sendEvent("start_tunnel", bundleOf(
            "mode" to AppSettings.currentMode,
        ))
    }

    override fun onConnected(manager: ProcessController) {
        try {
            // manager.state is used as an index into values(); e.g. 0 selects the first declared
            // ProxyState.
            connectionViewModel.setState(ProxyAgent.ProxyState.values()[manager.state])
        } catch (tr: DeadObjectException) {
            // If the service process has died, the call throws, and the UI falls back to IDLE.
            connectionViewModel.setState(ProxyAgent.ProxyState.IDLE)
        }
    }

    override fun onBinderDied() {
        // Unbinding first drops the dead binding, so the fresh bind brings a new onConnected that
        // re-reads the state.
        connection.unbind(this)
        connection.bind(context = this, callback = this)
    }
}
