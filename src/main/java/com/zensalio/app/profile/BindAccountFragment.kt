/*
 * Lets the user bind an email address or mobile number to the account by requesting a verification
 * code and then confirming. The account type from the navigation arguments decides which input
 * group and toolbar title are shown. Input checks run before each network call. A code request may
 * come back with a captcha; the user solves it in a dialog, and the request is repeated with the
 * captcha's token. A successful request starts a 60-second countdown on the code button.
 * Confirming sends the inputs with the code and password, and on success hands the returned user
 * to the activity-scoped UserViewModel and navigates back.
 */
package com.zensalio.app.profile

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.auth.AuthAccountType
import com.zensalio.app.binding.BindAccountBinding
import com.zensalio.app.helper.profile.Captcha
import com.zensalio.app.helper.profile.ProfileSettingHelper
import app.account.UserViewModel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import timber.log.Timber

class BindAccountFragment : Fragment(R.layout.fragment_bind_account) {

  private val binding by viewBinding(BindAccountBinding::bind)
  /**
   * Scoped to the activity, so a user set here after a bind is visible to other screens that share
   * the activity.
   */
  private val userViewModel by activityViewModels<UserViewModel>()
  private val args by navArgs<BindAccountFragmentArgs>()
  /**
   * Starts as EMAIL. Assigning a different type refreshes the views, so it may only change once
   * the view binding exists, as it does in onViewCreated.
   */
  private var accountType = AuthAccountType.EMAIL
    set(value) {
      if (field == value) {
        return
      }

      field = value
      updateViews()
    }

  private fun updateViews() {
    // Only EMAIL and MOBILE change the screen; any other type leaves the title and groups as the
    // layout defines them.
    when (accountType) {
      AuthAccountType.EMAIL -> {
        binding.toolbar.toolbar.setTitle(R.string.bind_email_title)
        binding.bindEmailGroup.visibility = View.VISIBLE
        binding.bindMobileGroup.visibility = View.GONE
      }
      AuthAccountType.MOBILE -> {
        binding.toolbar.toolbar.setTitle(R.string.bind_mobile_title)
        binding.bindEmailGroup.visibility = View.GONE
        binding.bindMobileGroup.visibility = View.VISIBLE
      }
      else -> {}
    }
  }

  private fun setupListeners() {
    binding.toolbar.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
    binding.toolbar.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

    // Both buttons validate first, so a request never starts with an email or number that failed
    // the pattern check.
    binding.bindEmailCodeButton.setOnClickListener { if (isInputValid()) fetchCode() }
    binding.bindEmailConfirmButton.setOnClickListener {if (isInputValid()) submitBind() }
  }

  private fun showCaptchaDialog(email: String?, mobile: String?, captcha: Captcha) {
    // A captcha without data throws IllegalStateException here, before any dialog opens. The token
    // is passed on as it is, even when null.
    val data = captcha.data ?: error("Missing captcha data")
    val token = captcha.token
    ProfileSettingHelper.showCaptcha(this, data) { dialog, code ->
      dialog.dismiss()
      lifecycleScope.launch {
        // Repeats the code request with the user's captcha answer and the token, so the server can
        // match the answer to the captcha it issued.
        val result = ProfileSettingHelper.fetchBindVerifyCode(email, mobile, code, token)
        when (result) {
          is Result.Success -> when (result.value.code) {
            // Code 0 means the code was sent. Any other code is shown as a toast, or produces
            // nothing when toApiException returns null.
            0 -> startCountDown()
            else -> result.value.toApiException()
              ?.apply {
                Timber.e(this)
                Toast.makeText(requireContext(), toString(), Toast.LENGTH_SHORT).show()
              }
          }
          is Result.Failure -> {
            Timber.e(result.exception)
            Toast.makeText(
              requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT
            ).show()
          }
        }
        // Runs for every outcome and puts the code button back in place of its progress bar.
        setCodeLoading(false)
      }
    }
  }

  private fun setCodeLoading(loading: Boolean) {
    // Animates the swap between button and progress bar. INVISIBLE keeps the button's space in the
    // layout, unlike GONE.
    TransitionManager.beginDelayedTransition(binding.rootLayout)

    when (loading) {
      true -> {
        binding.bindEmailCodeButton.visibility = View.INVISIBLE
        binding.emailCodeProgressBar.show()
      }
      else -> {
        binding.emailCodeProgressBar.hide()
        binding.bindEmailCodeButton.visibility = View.VISIBLE
      }
    }
  }

  private fun setConfirmLoading(loading: Boolean) {
    TransitionManager.beginDelayedTransition(binding.rootLayout)
    when (loading) {
      true -> {
        binding.bindEmailConfirmButton.visibility = View.INVISIBLE
        binding.emailProgressBar.show()
      }
      else -> {
        binding.emailProgressBar.hide()
        binding.bindEmailConfirmButton.visibility = View.VISIBLE
      }
    }
  }

  private fun startCountDown() {
    lifecycleScope.launch {
      // The postfix decrement shows 60, 59, ... 1 on ticks 1 to 60. Tick 61, about 60 seconds in,
      // finds 0 and breaks.
      var countDown = 60
      // Fires at once and then every second. The code button stays disabled until the loop ends,
      // so no second request can start mid-countdown.
      val timer = ticker(delayMillis = 1000, initialDelayMillis = 0)
      val flow = timer.iterator()
      binding.bindEmailCodeButton.isEnabled = false
      try {
        while (flow.hasNext()) {
          flow.next()
          if (countDown > 0) {
            binding.bindEmailCodeButton.text = "${countDown--}"
          } else {
            break
          }
        }
      } finally {
        // Cancels the ticker so it stops once the countdown is done or the screen is left.
        timer.cancel()
      }
      // Runs only after a normal loop exit. If the lifecycle scope is cancelled first, these lines
      // are skipped along with the rest of the coroutine.
      binding.bindEmailCodeButton.isEnabled = true
      binding.bindEmailCodeButton.setText(R.string.bind_account_code_button)
    }
  }

  private fun isInputValid(): Boolean {
    when (accountType) {
      AuthAccountType.EMAIL -> {
        val email = binding.emailInputField.text.toString()
        // Blank input fails first; otherwise the trimmed text must match Android's email pattern.
        if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
          Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT)
            .show()
          return false
        }
      }
      AuthAccountType.MOBILE -> {
        // Builds the number from the country code and the local part with the same template used
        // when sending, so the check sees the string the server receives.
        val mobile = getString(
          R.string.mobile_template,
          binding.bindMobileCountryCodeInputField.text.toString(),
          binding.bindMobileInputField.text.toString()
        )
        if (mobile.isBlank() || !Patterns.PHONE.matcher(mobile.trim()).matches()) {
          Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT)
            .show()
          return false
        }
      }
      else -> {}
    }

    return true
  }

  private fun submitBind() {
    val email = binding.emailInputField.text.toString()
    val mobile = getString(
      R.string.mobile_template,
      binding.bindMobileCountryCodeInputField.text,
      binding.bindMobileInputField.text
    )
    val verifyCode = binding.emailCodeInputField.text.toString()
    val password = binding.emailPwdInputField.text.toString()

    // Only the password length is checked here, for example 7 characters fail and 8 pass. The
    // email or number was already validated by the click listener.
    if (password.length < 8) {
      Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
      return
    }

    setConfirmLoading(true)
    lifecycleScope.launch {
      val result =
        ProfileSettingHelper.bindAccount(email, mobile, verifyCode, password)
      when (result) {
        is Result.Success -> when (result.value.code) {
          0 -> {
            // A zero code with no user is logged and the screen stays open. The button is reset
            // here because return@launch skips the final reset.
            val user = result.value.data
            if (user == null) {
              Timber.e("API: bindEmail succeeded with data being nil")
              setConfirmLoading(false)
              return@launch
            }
            // Publishes the new user before leaving, so the screen underneath shows the bound
            // account.
            userViewModel.setUser(user)
            findNavController().navigateUp()
            Toast.makeText(requireContext(), R.string.bind_account_succeed, Toast.LENGTH_SHORT)
              .show()
          }
          else -> result.value.toApiException()
            ?.apply {
              Timber.e(this)
              Toast.makeText(requireContext(), toString(), Toast.LENGTH_SHORT).show()
            }
        }
        is Result.Failure -> {
          Timber.e(result.exception)
          Toast.makeText(requireContext(), R.string.bind_account_failed, Toast.LENGTH_SHORT)
            .show()
        }
      }

      setConfirmLoading(false)
    }
  }

  private fun fetchCode() {
    // Only the field that matches the account type is filled; the other stays null in the request.
    var email: String? = null
    var mobile: String? = null
    when (accountType) {
      AuthAccountType.EMAIL -> email = binding.emailInputField.text.toString()
      AuthAccountType.MOBILE -> mobile =
        getString(
          R.string.mobile_template,
          binding.bindMobileCountryCodeInputField.text,
          binding.bindMobileInputField.text
        )
      else -> {}
    }
    setCodeLoading(true)

    lifecycleScope.launch {
      val result =
        ProfileSettingHelper.fetchBindVerifyCode(email, mobile)
      when (result) {
        is Result.Success -> when (result.value.code) {
          0 -> {
            startCountDown()
          }
          else -> {
            // On a non-zero code, data holds the captcha the server attached, if any.
            val captcha = result.value.data
            val apiException = result.value.toApiException()
            if (apiException != null) {
              when {
                // The server returned a captcha that has to be solved before the code is sent
                apiException.code == 11138 && captcha != null ->
                  showCaptchaDialog(email, mobile, captcha)
                else -> {
                  Timber.e(apiException)
                  Toast.makeText(requireContext(), apiException.toString(), Toast.LENGTH_SHORT)
                    .show()
                }
              }
            }
          }
        }
        is Result.Failure -> {
          Timber.e(result.exception)
          Toast.makeText(
            requireContext(), R.string.bind_account_fetch_code_failed, Toast.LENGTH_SHORT
          ).show()
        }
      }

      // Runs after every outcome, including right after showCaptchaDialog has been called.
      setCodeLoading(false)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Reads the type passed in by navigation. The binding exists at this point, so the setter can
    // update the views.
    accountType = args.type
    // The setter skips an unchanged type, and a new view needs its title and group either way.
    updateViews()
    setupListeners()
  }
}
