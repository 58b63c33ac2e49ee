/*
 * Shows the about screen: a back button, the app version with the tunnel config version, links to
 * the changelog, terms and privacy pages, and a hidden tap gesture on the icon. onViewCreated sets
 * up the header first and then the click listeners, and both read the binding, which the
 * viewBinding delegate builds from AboutBindingFactory. The link taps go through DeepLinkHandler
 * with the host activity. The tap gesture keeps its state in clickTimestamps, which lives as long
 * as the fragment instance.
 */
package com.zensalio.app.about

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.config.TunnelConfigManager
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.deeplink.DeepLinkHandler
import java.util.concurrent.TimeUnit

class AboutFragment : Fragment(R.layout.fragment_about) {
    private val binding by viewBinding(AboutBindingFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHeader()
        setupClickListeners()
    }

    private fun setupHeader() {
        binding.toolbarBinding.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        binding.toolbarBinding.toolbar.setNavigationOnClickListener(this::navigateBack)

        val context = AppCore.app
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = info.versionName
        // The label joins the package's versionName and the config version, for example "v1.4 17"
        // when they are 1.4 and 17.
        binding.currentVersionLabel.text = "v$version ${TunnelConfigManager.instance.getConfigVersion()}"
    }

    private fun navigateBack(view: View) = findNavController().navigateUp()

    private fun openChangelog(view: View) {
        // Each link is passed to DeepLinkHandler with the host activity, so that handler decides
        // how the page opens.
        DeepLinkHandler.instance.handleUri(requireActivity(), Uri.parse("https://nimbus.example/changelog"))
    }

    private fun openTerms(view: View) {
        DeepLinkHandler.instance.handleUri(requireActivity(), Uri.parse("https://nimbus.example/terms"))
    }

    private fun openPrivacy(view: View) {
        DeepLinkHandler.instance.handleUri(requireActivity(), Uri.parse("https://nimbus.example/privacy"))
    }

    /**
     * Holds the times of the latest icon taps, in milliseconds. countSecretTap trims it to at most
     * clickThreshold entries.
     */
    private var clickTimestamps: MutableList<Long> = mutableListOf()
    private val clickThreshold = 10

    private fun onSecretTapClicked(view: View) {
        countSecretTap()
    }

    // Ten taps within two seconds open the escape screen
    private fun countSecretTap() {
        clickTimestamps.add(System.currentTimeMillis())
        // Only the newest clickThreshold times are kept, so first() is always the tap made nine
        // taps before the current one.
        clickTimestamps = clickTimestamps.takeLast(clickThreshold).toMutableList()

        if (clickTimestamps.size >= clickThreshold) {
            // Example: the ten kept taps run from 0 ms to 1900 ms, and 1900 ≤ 2000 navigates. A
            // span of 2100 ms does not, but the next quick tap drops the oldest time and checks
            // again.
            if (clickTimestamps.last() - clickTimestamps.first() <= TimeUnit.SECONDS.toMillis(2)) {
                findNavController().navigate(R.id.globalEscapeAction)
            }
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            changelogLabel.setOnClickListener(this@AboutFragment::openChangelog)
            iconImage.setOnClickListener(this@AboutFragment::onSecretTapClicked)
            privacyLabel.setOnClickListener(this@AboutFragment::openPrivacy)
            termLabel.setOnClickListener(this@AboutFragment::openTerms)
        }
    }
}
