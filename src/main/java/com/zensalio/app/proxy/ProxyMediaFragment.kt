/*
 * Drives the media proxy screen by observing activity-scoped view models for connection state,
 * selected mode, media route, campaign data, launch ads and the mode list, and mirroring each into
 * the bound views. A tap on the connect view goes to onToggleProxy, which may first ask for VPN
 * permission. startProxy then runs prepareConfig to fetch and save the tunnel config before asking
 * the host activity, through proxyDelegate, to reset the proxy. Picking a different mode while
 * connected calls hotReload, which stops, waits one second and starts again. proxyDelegate is set
 * in onCreate, and the view observers are registered in onViewCreated.
 */
package com.zensalio.app.proxy

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import app.account.ConnectionViewModel
import app.account.ProxyModeListViewModel
import app.account.RouteViewModel
import app.account.SelectedProxyModeViewModel
import coil.load
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.config.ProxyAlert
import com.mirorix.malus.plugin.config.ProxyAlertButton
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.app.R
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.helper.campaign.Banner
import com.zensalio.app.helper.campaign.Campaign
import com.zensalio.app.helper.campaign.CampaignViewModel
import com.zensalio.app.helper.campaign.LaunchAd
import com.zensalio.app.launchad.LaunchAdHelper
import com.zensalio.app.proxy.ui.ModeSwitchBottomSheet
import com.zensalio.app.proxy.ui.ModeSwitchListener
import com.zensalio.app.widget.LoadingDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements ModeSwitchListener so the bottom sheet opened in onModeListClick reports a picked
 * mode or banner link back here.
 */
class ProxyMediaFragment : Fragment(R.layout.fragment_proxy_media), ModeSwitchListener {

    private val binding: ProxyMediaBinding by viewBinding(ProxyMediaBinding::bind)
    /**
     * activityViewModels shares these instances with other fragments of the same activity, so the
     * selected mode and route stay the same while the screen navigates to the app filter or route
     * screens.
     */
    private val connectionViewModel: ConnectionViewModel by activityViewModels()
    private val selectedModeViewModel: SelectedProxyModeViewModel by activityViewModels()
    private val mediaRouteViewModel: RouteViewModel by activityViewModels()
    private val modeListViewModel: ProxyModeListViewModel by activityViewModels()
    private val campaignViewModel: CampaignViewModel by activityViewModels()

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var proxyDelegate: ProxyFragment.ProxyFragmentDelegate

    private fun setupModeSwitch(modes: List<ProxyMode>?) {
        // A null or empty list returns without touching the view, so any earlier click listener
        // stays in place.
        if (modes.isNullOrEmpty()) return
        binding.proxyModeSwitch.setOnClickListener { onModeListClick(modes, it) }
    }

    private fun switchMode(mode: ProxyMode) {
        // App modes open the app filter on every pick, even when already selected, because this
        // runs before the equality check.
        if (mode.isApp) {
            findNavController().navigate(R.id.proxyToAppFilterAction)
        }
        // Re-picking the current mode stops here, so it is not stored again and no analytics event
        // is logged.
        if (selectedModeViewModel.selectedMode == mode) return
        selectedModeViewModel.setSelectedMode(mode)
        AppCore.analytics.logEvent("switch_mode", bundleOf("mode" to mode.id))
    }

    private fun showBanner(banner: Banner?) {
        // INVISIBLE rather than GONE keeps each view's layout space, so swapping the trial button
        // and the mode switch does not shift the layout.
        if (banner == null) {
            binding.trialButton.visibility = View.INVISIBLE
            binding.modeSwitchGroup.visibility = View.VISIBLE
        } else {
            binding.trialButton.visibility = View.VISIBLE
            binding.modeSwitchGroup.visibility = View.INVISIBLE
            binding.trialButton.text = banner.buttonText
            binding.trialButton.setOnClickListener { onBannerClick(banner, it) }
        }
    }

    private fun onBannerClick(banner: Banner, view: View) {
        // Any link containing "trial" anywhere starts the in-app trial promotion instead of being
        // passed to the deep link handler.
        if (banner.link.contains("trial")) {
            showTrialLoading()
        } else {
            // When the fragment is detached, activity is null and the click is ignored.
            activity?.let {
                val uri = banner.link.toUri()
                DeepLinkHandler.instance.handleUri(it, uri)
            }
        }
    }

    private fun observeViewModels() {
        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is added again when onViewCreated runs for a new view.
        connectionViewModel.state.observe(viewLifecycleOwner, ::onConnectionStateChanged)
        selectedModeViewModel.changedProxyMode.observe(viewLifecycleOwner, ::onProxyModeChanged)
        mediaRouteViewModel.getRoute(RouteKind.MEDIA).observe(viewLifecycleOwner, ::onRouteChanged)
        campaignViewModel.campaignData.observe(viewLifecycleOwner, ::onCampaignChanged)
        campaignViewModel.launchAdData.observe(viewLifecycleOwner, ::onLaunchAdChanged)
        modeListViewModel.modes.observe(viewLifecycleOwner, ::onModeListChanged)
        binding.connectStateView.setOnClickListener(::onToggleClick)
        binding.currentRouteLabel.setOnClickListener(::onRouteEditClick)
        binding.switchRouteButton.setOnClickListener(::onRouteClick)
    }

    private fun onConnectionStateChanged(state: ProxyState) {
        binding.connectStateView.status = state
        // Runs on every CONNECTED update; showIntroduction's flag limits the dialog to one
        // display.
        if (state == ProxyState.CONNECTED) {
            showIntroduction()
        }
    }

    private fun onProxyModeChanged(mode: ProxyMode?) {
        if (mode != null) {
            // Read before the assignment. The first mode a new view receives is only displayed,
            // and later changes restart the tunnel. For example, A arrives first with no reload,
            // then B arrives and hotReload runs.
            val hadMode = binding.proxyModeSwitch.mode != null
            binding.proxyModeSwitch.mode = mode
            // A blank image URL leaves the previous icon in place.
            if (mode.image.isNotBlank()) {
                val ctx = requireContext()
                // Converts 24sp to pixels using the display metrics. With a scaled density of 3.0,
                // this gives 72 px.
                val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24F, ctx.resources.displayMetrics).toInt()
                binding.proxyCurrentMode.load(mode.image) { size(size) }
            }
            if (hadMode) {
                hotReload()
            }
        } else {
            // A null mode stops the proxy whatever its state.
            proxyDelegate.stopProxy()
        }
    }

    private fun onRouteClick(view: View) {
        findNavController().navigate(R.id.proxyToRouteMediaAction)
    }

    private fun onRouteChanged(route: Route?) {
        // A null route leaves the current label text unchanged.
        if (route == null) return
        binding.currentRouteLabel.text = route.title
    }

    private fun onCampaignChanged(campaign: Campaign?) {
        if (campaign == null) return
        // The home banner uses the same "trial" rule as onBannerClick, but requireActivity throws
        // if the callback fires while detached.
        binding.homeBannerView.setBanner(RouteKind.MEDIA, campaign.homeBanner) { link ->
            if (link.contains("trial")) {
                showTrialLoading()
            } else {
                val activity = requireActivity()
                val uri = link.toUri()
                DeepLinkHandler.instance.handleUri(activity, uri)
            }
        }
        // A campaign with no mode banner switches the slot back to the mode switch.
        showBanner(campaign.modeBanner)
    }

    private fun onLaunchAdChanged(launchAd: LaunchAd?) {
        showLaunchAd(launchAd)
    }

    private fun onModeListChanged(modes: List<ProxyMode>?) {
        // Only modes with display set are offered. If none are, setupModeSwitch returns early and
        // the previous listener stays.
        setupModeSwitch(modes?.filter(ProxyMode::display))
    }

    private fun onToggleClick(view: View) {
        onToggleProxy()
    }

    private fun onRouteEditClick(view: View) {
        findNavController().navigate(R.id.proxyToRouteMediaAction)
    }

    private fun showAlert(alert: ProxyAlert) {
        // No dialog appears when the fragment is detached, for example when prepareConfig
        // completes after the user leaves.
        val ctx = context ?: return
        val confirmButton = alert.confirmButton
        val cancelButton = alert.cancelButton
        MaterialAlertDialogBuilder(ctx)
            .setTitle(alert.title)
            .setMessage(alert.content)
            .setPositiveButton(confirmButton.title) { dialog, which ->
                onConfirmClick(confirmButton, ctx, dialog, which)
            }
            .setNegativeButton(cancelButton.title) { dialog, which ->
                onCancelClick(cancelButton, ctx, dialog, which)
            }
            .show()
    }

    private fun onConfirmClick(confirmButton: ProxyAlertButton, ctx: Context, dialog: DialogInterface, which: Int) {
        // "close" dismisses and "link" opens the link if it is not null. Any other type does
        // nothing, but the event below is still logged.
        when (confirmButton.type) {
            "close" -> dialog.dismiss()
            "link" -> confirmButton.link?.let {
                DeepLinkHandler.instance.handleUri(ctx, it.toUri())
            }
        }
        AppCore.analytics.logEvent("campaign_alert", bundleOf("action" to "confirm"))
    }

    private fun onCancelClick(cancelButton: ProxyAlertButton, ctx: Context, dialog: DialogInterface, which: Int) {
        // Same type handling as onConfirmClick, but the event is logged with the cancel action.
        when (cancelButton.type) {
            "close" -> dialog.dismiss()
            "link" -> cancelButton.link?.let {
                DeepLinkHandler.instance.handleUri(ctx, it.toUri())
            }
        }
        AppCore.analytics.logEvent("campaign_alert", bundleOf("action" to "cancel"))
    }

    private fun startProxy() {
        // Stored before connecting. It is true only when a mode is selected and it is an app mode,
        // and false when no mode is selected.
        AppSettings.proxyApps = selectedModeViewModel.selectedMode?.isApp == true
        // CONNECTING is shown at once, before the network fetch in prepareConfig starts.
        connectionViewModel.setState(ProxyState.CONNECTING)
        // lifecycleScope belongs to the fragment, not its view, so the fetch outlives view
        // recreation but is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            if (prepareConfig()) {
                // The reset is requested only after the config has been saved. Any failure sets
                // STOPPED so the UI leaves the connecting state.
                proxyDelegate.resetProxy()
            } else {
                connectionViewModel.setState(ProxyState.STOPPED)
            }
        }
    }

    // Restarts a running tunnel so that a newly selected mode takes effect.
    private fun hotReload() {
        // Runs only while connected and outside the game scene. In every other case the new mode
        // is not applied here.
        if (connectionViewModel.state.value == ProxyState.CONNECTED && !AppSettings.isGameScene) {
            lifecycleScope.launch {
                proxyDelegate.stopProxy()
                // Stops, pauses one second, then runs the full startProxy path, including a fresh
                // config fetch.
                delay(1_000)
                startProxy()
            }
        }
    }

    private fun onToggleProxy() {
        // Without a current mode, toggling is blocked with a toast.
        if (AppSettings.currentMode.isEmpty()) {
            Toast.makeText(requireContext(), R.string.toggle_wait_config, Toast.LENGTH_SHORT).show()
        } else if (connectionViewModel.state.value == ProxyState.CONNECTED) {
            proxyDelegate.stopProxy()
        } else {
            // VpnService.prepare returns an intent when the user still has to grant VPN consent,
            // and null when consent is already in place.
            val intent = VpnService.prepare(requireContext())
            if (intent != null) {
                // Ask for the VPN permission first; the result arrives in onActivityResult.
                startActivityForResult(intent, 36)
            } else {
                startProxy()
            }
        }
    }

    private fun showIntroduction() {
        // The flag is cleared right after the dialog is shown, so later CONNECTED states skip it.
        if (AppSettings.displayIntroduction) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.introduction_title)
                .setMessage(R.string.introduction_message)
                .setPositiveButton(R.string.introduction_confirm, null)
                .show()
            AppSettings.displayIntroduction = false
        }
    }

    private suspend fun prepareConfig(): Boolean {
        // Sets CONNECTING again so the state is right even when this runs outside startProxy.
        connectionViewModel.setState(ProxyState.CONNECTING)
        val instance = TunnelConfigManager.instance
        // Returns true only for a Success with code 0 and non-null data. A nonzero code or a
        // Failure falls through to the final false.
        when (val result = instance.fetchTunnelConfig()) {
            is Result.Success -> {
                val apiConfig = result.value
                if (apiConfig.code != 0) {
                    apiConfig.toApiException()?.let {
                        Timber.e(it)
                        // The error toast is skipped when the fragment is detached by the time the
                        // response arrives.
                        context?.let { ctx -> Toast.makeText(ctx, it.toString(), Toast.LENGTH_SHORT).show() }
                    }
                } else {
                    val tunnelConfig = apiConfig.data
                    return if (tunnelConfig == null) {
                        Timber.w("API: fetchAppConfig succeeded with data being nil")
                        false
                    } else {
                        // Ad info, the proxy config file for the current mode, any alert and the
                        // media route are all saved before returning true, so resetProxy sees the
                        // new config.
                        val adInfo = tunnelConfig.toAdInfo()
                        instance.saveAdInfo(tunnelConfig.expiredAt, adInfo)
                        val proxyConfig = tunnelConfig.toProxyConfig()
                        instance.saveConfigToFile(proxyConfig, AppSettings.currentMode)
                        tunnelConfig.alertInfo?.let(::showAlert)
                        mediaRouteViewModel.setRoute(RouteKind.MEDIA, tunnelConfig.route)
                        true
                    }
                }
            }

            is Result.Failure -> {
                Timber.e(result.exception)
                context?.let { ctx -> Toast.makeText(ctx, R.string.prepare_config_failed, Toast.LENGTH_SHORT).show() }
            }
        }
        return false
    }

    private fun showTrialLoading() {
        // The loading dialog is dismissed after whichever branch runs, unless the coroutine is
        // cancelled first.
        val dialog = LoadingDialog(getString(R.string.trial_loading))
        lifecycleScope.launch {
            dialog.showProgress(parentFragmentManager)
            val result = AuthorizationManager.instance.promoteTrial("TURBO")
            // Only a Success with code 0 counts as granted. Then a local "user_refresh" broadcast
            // is sent through the application context.
            if (result is Result.Success && result.value.code == 0) {
                Toast.makeText(requireActivity(), R.string.trial_guide_title, Toast.LENGTH_SHORT).show()
                val context = AppCore.app.applicationContext
                val manager = LocalBroadcastManager.getInstance(context)
                manager.sendBroadcast(Intent().apply {
                    action = "user_refresh"
                })
            } else if (result is Result.Success) {
                // A nonzero code shows a toast only when toApiException returns an exception.
                result.value.toApiException()?.let {
                    Timber.e(it)
                    Toast.makeText(requireActivity(), it.toString(), Toast.LENGTH_SHORT).show()
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
                Toast.makeText(requireActivity(), R.string.promote_trial_failed, Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
    }

    private fun showLaunchAd(launchAd: LaunchAd?) {
        // A null ad is ignored, and LaunchAdHelper decides whether a non-null ad is shown.
        if (launchAd == null) return
        if (LaunchAdHelper.instance.shouldShowAd(launchAd)) {
            LaunchAdHelper.instance.showAd(launchAd, this)
        }
    }

    override fun onBannerClicked(dialog: DialogFragment, link: String) {
        // The sheet is dismissed before the link is handed to the deep link handler.
        dialog.dismiss()
        activity?.let {
            val uri = link.toUri()
            DeepLinkHandler.instance.handleUri(it, uri)
        }
    }

    override fun onModeSelected(dialog: DialogFragment, proxyMode: ProxyMode) {
        dialog.dismiss()
        switchMode(proxyMode)
    }

    private fun onModeListClick(modes: List<ProxyMode>, v: View) {
        val selectMode = AppSettings.currentMode
        // Gives -1 when the current mode is not in the filtered list, and that value is passed to
        // the sheet as is.
        val index = modes.indexOfFirst { it.id == selectMode }
        // Every plan other than FREE counts as VIP. requireUser is called on each tap.
        val isVip = AuthorizationManager.instance.requireUser().getCurrentPlan() != User.PlanId.FREE
        val bottomSheet = ModeSwitchBottomSheet.create(modes, index, null, isVip)
        bottomSheet.listener = this
        // Shown with childFragmentManager, so the sheet belongs to this fragment.
        bottomSheet.show(childFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails at creation if the host activity lacks the delegate, instead of failing later on
        // the first tap.
        proxyDelegate = activity as? ProxyFragment.ProxyFragmentDelegate ?: throw IllegalStateException("Activity should implement ProxyFragmentDelegate")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 36 with RESULT_OK starts the proxy. A denial goes to super and leaves
        // the connection state unchanged.
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            startProxy()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers observers and click listeners for this view instance. It runs again each time
        // a new view is created.
        observeViewModels()
    }
}
