/*
 * Screen where the user types a card code and submits it. onViewCreated wires the toolbar and
 * confirm button, and the button calls activeCard. activeCard hides the button behind a progress
 * bar and awaits ProfileSettingHelper.activeCard in the fragment's lifecycleScope. It then reports
 * the outcome with a toast. On a zero result code it also broadcasts "user_refresh" locally and
 * navigates back. The loading state is cleared after every outcome.
 */
package com.zensalio.app.privilege

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.ActiveCardBinding
import com.zensalio.app.helper.profile.ProfileSettingHelper
import kotlinx.coroutines.launch
import timber.log.Timber

class ActiveCardFragment : Fragment(R.layout.fragment_active_card) {

    private val binding: ActiveCardBinding by viewBinding(ActiveCardBinding::bind)

    /**
     * Only an empty field is rejected before the request; a code of spaces passes the check and is
     * sent unchanged.
     */
    private fun activeCard() {
        val code = binding.cardInputField.text.toString()
        if (code.isEmpty()) {
            Toast.makeText(requireContext(), R.string.invalidate_card, Toast.LENGTH_SHORT).show()
            return
        }

        // The button becomes INVISIBLE before the coroutine starts, so it can't be tapped again
        // while the request is running.
        setLoading(true)

        lifecycleScope.launch {
            val result = ProfileSettingHelper.activeCard(code)
            // Branches are tried in order. A Success whose code is 0 takes the first branch, a
            // Success with any other code (for example 5) takes the second, and a Failure takes
            // the third.
            when {
                result is Result.Success && result.value.code == 0 -> {
                    // Tell the privilege screens to reload the user data
                    val manager = LocalBroadcastManager.getInstance(AppCore.app.applicationContext)
                    // The action string must match what the receiving privilege screens listen
                    // for, or they will not reload.
                    val intent = Intent().apply {
                        action = "user_refresh"
                    }
                    manager.sendBroadcast(intent)
                    Toast.makeText(requireContext(), R.string.active_card_succeed, Toast.LENGTH_SHORT)
                        .show()

                    findNavController().navigateUp()
                }


                // A Success with a non-zero code is logged and toasted through toApiException; if
                // that returns null, no message appears, though loading is still cleared below.
                result is Result.Success -> {
                    result.value.toApiException()?.let {
                        Timber.e(it)
                        Toast.makeText(
                            requireContext(),
                            it.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                result is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireContext(), R.string.active_card_failed, Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // Runs after whichever branch matched, including the one that already navigated up.
            setLoading(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            setTitle(R.string.card_active_title)
        }

        binding.activeCardConfirmButton.setOnClickListener {
            activeCard()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Animates the swap between button and progress bar inside containerLayout; INVISIBLE
        // keeps the button's space, so the layout doesn't jump.
        TransitionManager.beginDelayedTransition(binding.containerLayout)
        if (isLoading) {
            binding.activeCardConfirmButton.visibility = View.INVISIBLE
            binding.activeCardProgressBar.show()
        } else {
            binding.activeCardProgressBar.hide()
            binding.activeCardConfirmButton.visibility = View.VISIBLE
        }
    }
}
