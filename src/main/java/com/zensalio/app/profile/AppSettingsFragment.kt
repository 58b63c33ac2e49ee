/*
 * Shows the app settings screen with a back-navigating toolbar and one switch that mirrors
 * AppSettings.ipv6Enabled. onViewCreated runs setupViews once the view exists. The switch reads
 * the setting at that point, and every later toggle writes straight back to it with no separate
 * save step.
 */
package com.zensalio.app.profile

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.AppSettingsBinding

class AppSettingsFragment : Fragment(R.layout.fragment_app_settings) {
    private val binding: AppSettingsBinding by viewBinding(AppSettingsBinding::bind)

    private fun setupViews() {
        with(binding.toolbarBinding.toolbar) {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener(::onBackClicked)
            setTitle(R.string.app_settings_title)
        }
        // isChecked is set before the listener is attached, so loading the stored value does not
        // fire onIpv6SwitchChanged and write it back.
        binding.ipv6Switch.apply {
            isChecked = AppSettings.ipv6Enabled
            setOnCheckedChangeListener(::onIpv6SwitchChanged)
        }
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onIpv6SwitchChanged(button: CompoundButton, isChecked: Boolean) {
        AppSettings.ipv6Enabled = isChecked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
