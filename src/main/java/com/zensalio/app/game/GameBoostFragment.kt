/*
 * Shows the boost screen for the game currently selected in the shared GameViewModel and starts or
 * reflects the proxy tunnel for it. When the view is created, a connected-state layout is prepared
 * first, then the views are bound. If the shared ConnectionViewModel is not yet CONNECTED, the
 * screen asks for VPN consent, fetches and saves the game config, and hands off to the host
 * activity's proxy delegate. When the state becomes CONNECTED, the connected layout animates in
 * and a ticker job refreshes the elapsed-time label; STOPPED cancels that ticker.
 */
package com.zensalio.app.game

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.config.ProxyAlert
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.GameBoostBinding
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.helper.game.GameInfo
import com.zensalio.app.helper.game.GameViewModel
import com.zensalio.app.proxy.ProxyFragment
import app.account.ConnectionViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class GameBoostFragment : Fragment(R.layout.fragment_game_boost) {
    /**
     * Returns true only when the fetch succeeds, the response code is 0 and data is non-null;
     * every other path shows or logs the error and returns false. On success, ad info is saved
     * before the proxy config is written for AppSettings.currentGame. Any alert is shown without
     * blocking the true result.
     */
    private suspend fun prepareConfig(): Boolean {
        connectionViewModel.setState(ProxyAgent.ProxyState.CONNECTING)

        val manager = TunnelConfigManager.instance
        when (val apiResp = manager.fetchGameConfig()) {
            is Result.Success -> {
                // A non-zero code still counts as Success at the transport level, so it is checked
                // here; the toast only appears if toApiException yields an exception.
                if (apiResp.value.code != 0) {
                    val e = apiResp.value.toApiException()
                    e?.let {
                        Timber.e(it)
                        context?.let { ctx ->
                            Toast.makeText(ctx, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                    return false
                }

                val appConfig = apiResp.value.data ?: run {
                    Timber.w("API: fetchAppConfig succeeded with data being nil")
                    return false
                }

                // Both saves happen before startProxy calls resetProxy, so the proxy can pick up
                // the freshly written config.
                manager.saveAdInfo(appConfig.expiredAt, appConfig.toAdInfo())
                manager.saveConfigToFile(appConfig.toProxyConfig(), AppSettings.currentGame)

                appConfig.alertInfo?.let {
                    showAlert(it)
                }

            }
            is Result.Failure -> {
                Timber.e(apiResp.exception)
                context?.let { ctx ->
                    Toast.makeText(ctx, R.string.prepare_config_failed, Toast.LENGTH_SHORT).show()
                }
                return false
            }
        }

        return true
    }

    private val binding by viewBinding(GameBoostBinding::bind)
    private val gameInfoViewModel by activityViewModels<GameViewModel>()
    private val connectionViewModel by activityViewModels<ConnectionViewModel>()

    /**
     * Set in onCreate from the host activity, so it is available before any view callback uses it.
     */
    private lateinit var proxyDelegate: ProxyFragment.ProxyFragmentDelegate
    /**
     * Built in setupConstraints and only applied in showConnected; the lateinit holds because
     * onViewCreated builds it before setupViews can reach showConnected.
     */
    private lateinit var connectedConstraintSet: ConstraintSet

    /**
     * Ticker that refreshes the elapsed label; it stays null until the first showConnected.
     */
    private var turboJob: Job? = null

    /**
     * Clones the layout as inflated, then drops the icon container's bottom constraint and gives
     * it a 48sp top margin, so applying the set moves the icon up toward the top.
     */
    private fun setupConstraints() {
        connectedConstraintSet = ConstraintSet()
        connectedConstraintSet.clone(binding.container)
        connectedConstraintSet.clear(R.id.gameBoostIconContainer, ConstraintSet.BOTTOM)
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 48f,
            AppCore.app.resources.displayMetrics
        ).toInt()
        connectedConstraintSet.setMargin(
            R.id.gameBoostIconContainer, ConstraintSet.TOP, margin
        )
    }

    private fun setupViews() {
        binding.toolbar.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        // Without a selected game, nothing below runs: no cover, no proxy start, no observer and
        // no button listeners.
        val gameInfo = gameInfoViewModel.currentGame.value ?: return

        binding.gameBoostIcon.run {
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(gameInfo.cover)
                .target(this)
                .transformations(
                    RoundedCornersTransformation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 12f,
                            AppCore.app.resources.displayMetrics
                        )
                    )
                )
                .build()
            imageLoader.enqueue(request)
        }

        binding.toolbar.toolbar.title = gameInfo.name

        // This branch only decides the first action; later state changes are handled by the
        // observer below.
        if (connectionViewModel.state.value == ProxyAgent.ProxyState.CONNECTED) {
            showConnected(gameInfo)
        } else {
            startProxy()
        }

        // showConnected can run again here for the same game; updateElapsed cancels any earlier
        // ticker, so only one ticker keeps updating the label.
        connectionViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                ProxyAgent.ProxyState.CONNECTED -> {
                    showConnected(gameInfo)
                }
                ProxyAgent.ProxyState.STOPPED -> {
                    turboJob?.cancel()
                }
                else -> {}
            }
        }

        // The proxy is stopped through the delegate before leaving, so the tunnel does not outlive
        // the screen.
        binding.gameBoostStopButton.setOnClickListener {
            proxyDelegate.stopProxy()
            findNavController().navigateUp()
        }

        binding.gameBoostLaunchButton.setOnClickListener {
            // Games with no package name have no launch target; showConnected also hides this
            // button for them.
            if (gameInfo.packageName.isEmpty()) return@setOnClickListener
            val intent = AppCore.app.packageManager
                .getLaunchIntentForPackage(gameInfo.packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null intent means the package manager found no launchable activity for the
            // package, so the user gets a toast instead.
            if (intent == null) {
                context?.let {
                    Toast.makeText(it, R.string.missing_game_alert, Toast.LENGTH_SHORT).show()
                }
            } else {
                startActivity(intent)
            }
        }
    }

    /**
     * Each button acts on its type: "close" dismisses the dialog, "link" sends the parsed URI to
     * the deep-link handler, and any other type does nothing. The analytics event is logged for
     * either button, whatever its type.
     */
    private fun showAlert(alert: ProxyAlert) = context?.let { ctx ->
        val confirmButton = alert.confirmButton
        val cancelButton = alert.cancelButton
        MaterialAlertDialogBuilder(ctx)
            .setTitle(alert.title)
            .setMessage(alert.content)
            .setPositiveButton(confirmButton.title) { dialog, _ ->
                when (confirmButton.type) {
                    "close" -> dialog.dismiss()
                    "link" -> {
                        confirmButton.link?.run {
                            val uri = Uri.parse(this)
                            DeepLinkHandler.instance.handleUri(ctx, uri)
                        }
                    }
                }
                AppCore.analytics.logEvent("campaign_alert", bundleOf("action" to "confirm"))
            }
            .setNegativeButton(cancelButton.title) { dialog, _ ->
                when (cancelButton.type) {
                    "close" -> dialog.dismiss()
                    "link" -> {
                        cancelButton.link?.run {
                            val uri = Uri.parse(this)
                            DeepLinkHandler.instance.handleUri(ctx, uri)
                        }
                    }
                }
                AppCore.analytics.logEvent("campaign_alert", bundleOf("action" to "cancel"))
            }
            .show()
    }

    /**
     * The quality text comes from the tunnel start timestamp, not a measurement. For a
     * non-negative start it stays within 80–97%; for example, now = 1000 gives 1000 % 18 = 10 and
     * shows "90%".
     */
    private fun showConnected(gameInfo: GameInfo) {
        val container = binding.container
        // beginDelayedTransition must come before applyTo so the constraint change is animated
        // rather than snapping.
        TransitionManager.beginDelayedTransition(container)
        connectedConstraintSet.applyTo(container)

        binding.gameBoostStatusGroup.visibility = View.VISIBLE
        binding.gameProgressLabel.visibility = View.INVISIBLE
        if (gameInfo.packageName.isEmpty()) {
            binding.gameBoostLaunchButton.visibility = View.GONE
        }

        val now = connectionViewModel.tunnelStartAt
        updateElapsed(now)

        binding.gameBoostQualityLabel.text =
            String.format("%d%%", 80 + (now % 18))
    }

    /**
     * VpnService.prepare returns an intent while the user has not yet granted VPN consent, and
     * null once consent is in place. After consent, onActivityResult calls this again; the null
     * branch then sets CONNECTING, prepares the config, and either resets the proxy or sets
     * STOPPED and leaves the screen.
     */
    private fun startProxy() {
        val intent = VpnService.prepare(requireContext())
        if (intent != null) {
            startActivityForResult(intent, REQUEST_VPN)
        } else {
            connectionViewModel.setState(ProxyAgent.ProxyState.CONNECTING)
            lifecycleScope.launch {
                val ok = prepareConfig()
                if (ok) {
                    proxyDelegate.resetProxy()
                } else {
                    connectionViewModel.setState(ProxyAgent.ProxyState.STOPPED)
                    findNavController().navigateUp()
                }
            }
        }
    }

    /**
     * Writes the label at once, then a ticker recomputes it every 500 ms from startTime. For
     * example, 3725 s elapsed shows 01:02:05. The hour field is not wrapped, so it keeps growing
     * past 99. Because the ticker uses launchWhenStarted, it is suspended while the fragment is
     * below STARTED. It stops only when cancelled here, on STOPPED, or when the lifecycle scope
     * ends.
     */
    private fun updateElapsed(startTime: Long) {
        val elapsed = (System.currentTimeMillis() - startTime) / 1000
        binding.gameBoostPeriodLabel.text = String.format(
            "%02d:%02d:%02d",
            /*hour*/ (elapsed / 60 / 60).toInt(),
            /*min*/ (elapsed % 3600 / 60).toInt(),
            /*sec*/ (elapsed % 60).toInt()
        )
        // Cancelling first keeps repeated showConnected calls from stacking several tickers on the
        // same label.
        turboJob?.takeIf { it.isActive }?.cancel()
        turboJob = lifecycleScope.launchWhenStarted {
            delay(500)
            while (true) {
                val seconds = (System.currentTimeMillis() - startTime) / 1000
                binding.gameBoostPeriodLabel.text = String.format(
                    "%02d:%02d:%02d",
                    /*hour*/ (seconds / 60 / 60).toInt(),
                    /*min*/ (seconds % 3600 / 60).toInt(),
                    /*sec*/ (seconds % 60).toInt()
                )
                delay(500)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an accepted VPN consent retries startProxy; a declined request falls through to
            // super and leaves the state unchanged.
            requestCode == REQUEST_VPN && resultCode == Activity.RESULT_OK -> startProxy()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hosting this fragment in an activity that does not implement the delegate fails fast
        // here rather than later, on the first proxy call.
        proxyDelegate = activity as? ProxyFragment.ProxyFragmentDelegate ?: throw IllegalStateException(
            "Activity should implement ProxyFragmentDelegate"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupViews may call showConnected, which applies
        // connectedConstraintSet.
        setupConstraints()
        setupViews()
    }

    companion object {
        /**
         * Ties the VPN consent request to its result in onActivityResult.
         */
        private const val REQUEST_VPN = 36
    }
}
