/*
 * Shows the onboarding guide screen, turning two fixed character ranges of the terms label into
 * tappable links. It sends the signup and login buttons to the auth screen with the matching
 * AuthMode. Every binding access happens from onViewCreated onward, after the layout is inflated.
 */
package com.zensalio.app.guide

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.auth.AuthMode
import com.zensalio.app.binding.GuideBinding
import com.zensalio.app.widget.LinkMovementHolder

class GuideFragment : Fragment(R.layout.fragment_guide) {

    private val binding by viewBinding(GuideBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupLegalLinks() {
        // The label text must have at least 25 characters for these ranges, otherwise setSpan
        // throws IndexOutOfBoundsException.
        val label = SpannableString(binding.termLabel.text)
        // Fixed character ranges of the terms and privacy words in the label text
        label.setSpan(URLSpan("https://vpn-service.example/terms"), 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        label.setSpan(URLSpan("https://vpn-service.example/privacy"), 21, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.termLabel.text = label
        // URLSpans only respond to taps when the TextView has a link-handling movement method.
        binding.termLabel.movementMethod = LinkMovementHolder.getInstance()
    }

    private fun setupListeners() {
        setupLegalLinks()
        // Both buttons go to the same destination and differ only in the mode they pass.
        binding.signupButton.setOnClickListener {
            val direction = GuideDirections.ActionFactory.authAction(AuthMode.SIGNUP)
            findNavController().navigate(direction)
        }
        binding.loginButton.setOnClickListener {
            val direction = GuideDirections.ActionFactory.authAction(AuthMode.LOGIN)
            findNavController().navigate(direction)
        }
    }
}
