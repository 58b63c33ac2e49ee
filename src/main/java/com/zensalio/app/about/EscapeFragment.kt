/*
 * Edits two stored settings: the dashboard address, kept as "ip:port", and the staging
 * environment, which MiaoApp reads in onCreate to pick the API host. setupViews fills the fields
 * from AppSettings. onSaveClicked writes them back and then leaves the screen.
 */
package com.zensalio.app.about

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R

class EscapeFragment : Fragment(R.layout.fragment_escape) {
    private val binding by viewBinding(EscapeBindingFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        binding.apply {
            toolbar.toolbar.title = "Escape"
            escapeConfirmButton.setOnClickListener(this@EscapeFragment::onSaveClicked)
            val address = AppSettings.dashboardAddress.split(":")
            if (address.size >= 2) {
                dashboardIpInputField.setText(address.first())
                dashboardPortInputField.setText(address.last())
            }
            environmentEditText.setText(AppSettings.stagingEnvironment)
        }
    }

    private fun onSaveClicked(view: View) {
        val dashboardIp = binding.dashboardIpInputField.text.toString()
        // An empty IP field leaves the stored dashboard address unchanged. The port text is stored
        // as typed.
        if (dashboardIp.isNotEmpty()) {
            if (Patterns.IP_ADDRESS.matcher(dashboardIp).matches()) {
                val dashboardPort = binding.dashboardPortInputField.text
                AppSettings.dashboardAddress = "$dashboardIp:$dashboardPort"
            } else {
                context?.let {
                    Toast.makeText(it, "无效的IP", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Saved on every confirm, even when empty, and an empty value makes MiaoApp use the
        // default host.
        AppSettings.stagingEnvironment = binding.environmentEditText.text?.toString() ?: ""
        findNavController().navigateUp()
    }
}
