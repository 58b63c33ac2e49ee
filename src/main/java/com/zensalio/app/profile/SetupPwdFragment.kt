/*
 * Lets the user either set a first password or change an existing one, with the mode taken from
 * the user held by the activity-scoped UserViewModel. Each user emission relabels the screen and
 * rebinds the confirm button for that mode. A click checks the new password's length, shows a
 * progress bar, hides the keyboard and runs the matching ProfileSettingHelper call in the
 * fragment's lifecycle scope. On success the returned user is stored and the screen navigates up;
 * any other outcome shows a toast and brings the button back.
 */
package com.zensalio.app.profile

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.ResetPasswordBinding
import com.zensalio.app.helper.profile.ProfileSettingHelper
import app.account.UserViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class SetupPwdFragment: Fragment(R.layout.fragment_setup_pwd) {
    private val viewModel: UserViewModel by activityViewModels()
    private val binding: ResetPasswordBinding by viewBinding(ResetPasswordBinding::bind)

    /**
     * A user who already has a password gets the reset wording and the old-password group.
     * Otherwise only the new password is asked for.
     */
    private fun updateForUser(user: User) {
        val isReset = user.hasPassword
        binding.toolbarBinding.toolbar.setTitle(if (isReset) R.string.reset_pwd_title else R.string.set_pwd_title)
        binding.newPwdInputField.setHint(if (isReset) R.string.reset_pwd_new_title_hint else R.string.set_pwd_new_title_hint)
        binding.resetPwdNewTitleLabel.setText(if (isReset) R.string.reset_pwd_new_title else R.string.set_pwd_new_title)
        binding.oldPwdGroup.visibility = if(isReset) View.VISIBLE else View.GONE
        // The listener is replaced on every emission, so a click always uses the mode of the
        // latest user.
        binding.resetPwdConfirmButton.setOnClickListener { onConfirmClicked(isReset, it) }
    }

    private fun onConfirmClicked(isReset: Boolean, view: View) {
        submitPassword(isReset)
    }

    private fun showLoading(isLoading: Boolean) {
        // Animates the swap between the button and the progress bar. Using isInvisible keeps the
        // button's space, so the layout does not shift.
        TransitionManager.beginDelayedTransition(binding.rootLayout)
        if(isLoading) {
            binding.resetPwdConfirmButton.isInvisible = true
            binding.resetPwdProgressBar.show()
        } else {
            binding.resetPwdProgressBar.hide()
            binding.resetPwdConfirmButton.isVisible = true
        }
    }

    private fun submitPassword(isReset: Boolean) {
        val old = binding.oldPwdInputField.text.toString()
        val new = binding.newPwdInputField.text.toString()

        // Only the new password's length is checked here. For example, a 7-character entry shows a
        // toast and returns before any loading or request starts.
        if (new.length < 8) {
            Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
            return
        }

        showLoading(true)
        val activity = requireActivity()
        ContextCompat.getSystemService(activity, InputMethodManager::class.java)?.also {
            // When nothing has focus, a new View is used, so the hide call still has a view to
            // take a window token from.
            val view = activity.currentFocus ?: View(activity)
            it.hideSoftInputFromWindow(view.windowToken, 0)
        }

        // lifecycleScope cancels this coroutine if the fragment is destroyed while the request is
        // running.
        lifecycleScope.launch {
            // Reset mode sends both the old and the new password. Set mode sends only the new one
            // and ignores the old field's text.
            val result = if (isReset) {
                ProfileSettingHelper.resetPassword(old, new)
            } else {
                ProfileSettingHelper.setPassword(new)
            }

            when {
                // a response code of 0 means the request succeeded
                result is Result.Success && result.value.code == 0 -> {
                    // A zero code with no user data is logged and ends the coroutine, with the
                    // loading hidden, before the user is updated.
                    val user = result.value.data ?: run {
                        Timber.e("API: resetPwd succeeded with data being nil")
                        showLoading(false)
                        return@launch
                    }
                    viewModel.setUser(user)
                    Toast.makeText(
                        requireContext(),
                        if (isReset) R.string.reset_pwd_succeed else R.string.set_pwd_succeed,
                        Toast.LENGTH_SHORT
                    ).show()
                    findNavController().navigateUp()
                }
                // A success with a nonzero code is turned into an API exception, which is logged
                // and shown as its text. If toApiException returns null, nothing is shown.
                result is Result.Success -> result.value.toApiException()?.let {
                    Timber.e(it)
                    Toast.makeText(requireContext(), it.toString(), Toast.LENGTH_SHORT).show()
                }
                // Any failure result shows a generic, mode-specific message rather than the
                // exception text.
                result is Result.Failure -> {
                    Timber.e(result.exception)

                    Toast.makeText(
                        requireContext(),
                        if (isReset) R.string.reset_pwd_failed else R.string.set_pwd_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Runs after every branch except the missing-data return, which hides the loading
            // itself. It also runs after navigateUp.
            showLoading(false)
        }
    }

    private fun setupViews() {
        binding.toolbarBinding.toolbar.apply {
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener(::navigateBack)
        }

        // Observing with viewLifecycleOwner ties updates to the view's lifetime. A user the view
        // model already holds is delivered when observation starts, which sets the initial mode.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            updateForUser(user)
        }
    }

    /**
     * The View parameter lets this be passed as a method reference where a click listener is
     * expected.
     */
    private fun navigateBack(@Suppress("UNUSED_PARAMETER") view: View) {
        findNavController().navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
