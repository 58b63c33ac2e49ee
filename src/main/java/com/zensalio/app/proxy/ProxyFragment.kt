/*
 * Shows one of two proxy scenes, game or media, as a child fragment, with a pinned campaign banner
 * above it. Scene changes go through the activity-scoped ProxySceneViewModel: the buttons call
 * setScene, and the sceneData observer swaps the child fragment and updates which button is
 * selected. While the connection state is CONNECTED, a switch first asks for confirmation, then
 * stops the proxy through the hosting activity's delegate before setting the scene. The banner is
 * redrawn from each campaignData emission.
 */
package com.zensalio.app.proxy

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.account.ConnectionViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.ProxyBinding
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.helper.campaign.Campaign
import com.zensalio.app.helper.campaign.CampaignViewModel
import com.zensalio.app.helper.campaign.PinBanner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProxyFragment : Fragment(R.layout.fragment_proxy) {
    /**
     * Implemented by the hosting activity; onCreate casts the activity to this type and throws if
     * it fails, so the fragment only works inside an activity that implements it.
     */
    interface ProxyFragmentDelegate {
        fun resetProxy()
        fun stopProxy()
    }

    private lateinit var proxyDelegate: ProxyFragmentDelegate
    private val binding by viewBinding(ProxyBinding::bind)
    private val sceneViewModel: ProxySceneViewModel by activityViewModels()
    private val connectionViewModel: ConnectionViewModel by activityViewModels()
    private val campaignViewModel: CampaignViewModel by activityViewModels()
    /**
     * Each child fragment is built once on first use and reused by every later showScene call, so
     * switching back replaces the container with the same instance.
     */
    private val gameFragment by lazy { ProxyGameFragment() }
    private val mediaFragment by lazy { ProxyMediaFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proxyDelegate = activity as? ProxyFragmentDelegate
            ?: throw IllegalStateException("Activity should implement ProxyFragmentDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view, and a
        // recreated view gets the current scene and campaign redelivered.
        sceneViewModel.sceneData.observe(viewLifecycleOwner, ::onSceneChanged)
        campaignViewModel.campaignData.observe(viewLifecycleOwner, ::onCampaignChanged)
        binding.mediaSceneButton.setOnClickListener(::onMediaClick)
        binding.gameSceneButton.setOnClickListener(::onGameClick)
    }

    private fun onSceneChanged(scene: RouteKind) {
        showScene(scene)
    }

    private fun onCampaignChanged(campaign: Campaign?) {
        updatePinBanner(campaign?.pinBanner)
    }

    private fun onMediaClick(view: View) {
        // Only a connected proxy needs the confirmation dialog; any other state, including a null
        // value before the first update, switches the scene at once.
        if (connectionViewModel.state.value == ProxyAgent.ProxyState.CONNECTED) {
            showSceneSwitchDialog(RouteKind.MEDIA)
        } else {
            sceneViewModel.setScene(RouteKind.MEDIA)
        }
    }

    private fun onGameClick(view: View) {
        if (connectionViewModel.state.value == ProxyAgent.ProxyState.CONNECTED) {
            showSceneSwitchDialog(RouteKind.GAME)
        } else {
            sceneViewModel.setScene(RouteKind.GAME)
        }
    }

    private fun showSceneSwitchDialog(scene: RouteKind) {
        // Cancel passes a null listener, so it only dismisses the dialog and the scene stays as it
        // was.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.proxy_scene_switch_title)
            .setMessage(R.string.proxy_scene_switch_message)
            .setPositiveButton(R.string.proxy_scene_switch_confirm) { dialog, which ->
                onSceneSwitchConfirmed(scene, dialog, which)
            }
            .setNegativeButton(R.string.proxy_scene_switch_cancel, null)
            .show()
    }

    private fun onSceneSwitchConfirmed(
        scene: RouteKind,
        dialog: DialogInterface,
        which: Int
    ) {
        // Stop the running proxy and give it a moment before switching the scene
        lifecycleScope.launch {
            // The coroutine runs in the fragment's lifecycleScope, so if the fragment is destroyed
            // during the delay the stop has happened but the scene is never set.
            proxyDelegate.stopProxy()
            delay(500)
            sceneViewModel.setScene(scene)
        }
    }

    private fun updatePinBanner(banner: PinBanner?) {
        if (banner == null) {
            // INVISIBLE rather than GONE keeps the banner's space in the layout, so the content
            // below does not move when the banner comes and goes.
            binding.pinBannerLayout.visibility = View.INVISIBLE
        } else {
            binding.pinBannerLayout.visibility = View.VISIBLE
            if (banner.closable) {
                binding.pinBannerCloseButton.visibility = View.VISIBLE
                binding.pinBannerCloseButton.setOnClickListener(::onPinBannerCloseClick)
            } else {
                binding.pinBannerCloseButton.visibility = View.GONE
            }
            // An empty link leaves the label plain and clears any click listener left from an
            // earlier banner; a non-empty link appends a trailing marker and opens the link on
            // tap.
            if (banner.link.isEmpty()) {
                binding.pinBannerLabel.text = banner.content
                binding.pinBannerLabel.setOnClickListener(null)
            } else {
                binding.pinBannerLabel.text = "${banner.content} >"
                binding.pinBannerLabel.setOnClickListener { onPinBannerClick(banner, it) }
            }
            // Only the exact type "error" gets the alert color; every other type uses
            // highlightColor1.
            if (banner.type == "error") {
                binding.pinBannerLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.alertColor
                    )
                )
            } else {
                binding.pinBannerLabel.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.highlightColor1
                    )
                )
            }
        }
    }

    private fun onPinBannerCloseClick(view: View) {
        // Closing only hides the layout; the next campaignData emission that carries a banner
        // shows it again.
        binding.pinBannerLayout.visibility = View.INVISIBLE
    }

    private fun onPinBannerClick(banner: PinBanner, view: View) {
        // context is null once the fragment is detached, and then the tap is ignored.
        context?.let { context ->
            val uri = Uri.parse(banner.link)
            DeepLinkHandler.instance.handleUri(context, uri)
        }
    }

    private fun showScene(scene: RouteKind) {
        val fragment = when (scene) {
            RouteKind.GAME -> gameFragment
            RouteKind.MEDIA -> mediaFragment
        }
        // replace removes whichever scene fragment is in the container, and commit schedules the
        // swap rather than running it at once.
        childFragmentManager.beginTransaction()
            .replace(R.id.proxyFragmentContainer, fragment)
            .commit()
        binding.apply {
            val isGame = scene == RouteKind.GAME
            gameSceneButton.isSelected = isGame
            mediaSceneButton.isSelected = !isGame
        }
    }
}
