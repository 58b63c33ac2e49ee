/*
 * Drives one screen for signing up or logging in with either an email address or a mobile number.
 * Two pieces of state decide which fields show and which request is sent: authMode, which comes
 * from the navigation arguments and is switched by the login and signup links, and accountType,
 * which is picked by the tabs. Signing up needs a verification code. fetchSignupCode validates the
 * address, requests a code, may go through a captcha dialog, and then starts a 60-second countdown
 * on the fetch button. The confirm button runs validateInput and then submitAccountInfo, which
 * calls AuthorizationManager and hands any returned user to the hosting activity's
 * UserAuthCallback, captured in onCreate.
 */
package com.zensalio.app.auth

import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import androidx.transition.TransitionManager

import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.google.android.material.tabs.TabLayout
import com.zensalio.app.R
import com.zensalio.app.UserAuthCallback
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.binding.AuthBinding
import com.zensalio.app.helper.profile.Captcha
import com.zensalio.app.helper.profile.ProfileSettingHelper

import timber.log.Timber

import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class AuthFragment: Fragment(R.layout.fragment_auth) {
    private val args by navArgs<AuthFragmentArgs>()

    private val binding by viewBinding(AuthBinding::bind)

    /**
     * Set in onCreate from the hosting activity. It is read only later, from the coroutine that
     * the confirm button starts.
     */
    private lateinit var authDelegate: UserAuthCallback

    /**
     * Starts as EMAIL, which matches tab 0. It changes only through setAccountType, which the tab
     * listener calls.
     */
    private var accountType: AuthAccountType = AuthAccountType.EMAIL

    /**
     * Because of the equality check, selecting the type that is already active does no view work.
     * The first render therefore comes from the explicit refresh at the end of bindListeners.
     */
    private fun setAccountType(newType: AuthAccountType) {
        if (accountType == newType) return
        accountType = newType
        refreshAccountTypeViews()
    }

    /**
     * SIGNUP is only the initial value; onViewCreated overwrites it from the navigation argument.
     */
    private var authMode: AuthMode = AuthMode.SIGNUP

    /**
     * This has the same early return as setAccountType. If args.mode is SIGNUP, the call changes
     * nothing and bindListeners lays out the views for the first time.
     */
    private fun setAuthMode(newMode: AuthMode) {
        if (authMode == newMode) return
        authMode = newMode
        refreshAuthModeViews()
    }

    private fun refreshAccountTypeViews() {
        // Animates the visibility swap inside containerLayout. Both input layouts switch between
        // VISIBLE and INVISIBLE rather than GONE, so each keeps its space and the form does not
        // shift when the tab changes.
        TransitionManager.beginDelayedTransition(binding.containerLayout)
        when (accountType) {
            AuthAccountType.EMAIL -> {
                binding.authEmailInputLayout.visibility = View.VISIBLE
                binding.authMobileInputLayout.visibility = View.INVISIBLE
            }

            AuthAccountType.MOBILE -> {
                binding.authEmailInputLayout.visibility = View.INVISIBLE
                binding.authMobileInputLayout.visibility = View.VISIBLE
            }

            else -> { }
        }
    }

    /**
     * Sets the titles, tab labels and button text for the mode. In SIGNUP only the link to switch
     * to login shows and the code row is visible. In LOGIN the signup and forgot links show, and
     * the code row becomes GONE, which collapses its space.
     */
    private fun refreshAuthModeViews() {
        TransitionManager.beginDelayedTransition(binding.containerLayout)
        when (authMode) {
            AuthMode.SIGNUP -> {
                binding.toolbarBinding.toolbar.setTitle(R.string.signup)
                binding.authTypeLayout.getTabAt(0)?.setText(R.string.signup_email)
                binding.authTypeLayout.getTabAt(1)?.setText(R.string.signup_mobile)
                binding.authConfirmButton.setText(R.string.signup)
                binding.signupView.visibility = View.INVISIBLE
                binding.forgetView.visibility = View.INVISIBLE
                binding.loginView.visibility = View.VISIBLE
                binding.authCodeGroup.visibility = View.VISIBLE
                binding.authCodeInputLayout.visibility = View.VISIBLE
            }

            AuthMode.LOGIN -> {
                binding.toolbarBinding.toolbar.setTitle(R.string.login)
                binding.authTypeLayout.getTabAt(0)?.setText(R.string.login_email)
                binding.authTypeLayout.getTabAt(1)?.setText(R.string.login_mobile)
                binding.authConfirmButton.setText(R.string.login)
                binding.signupView.visibility = View.VISIBLE
                binding.forgetView.visibility = View.VISIBLE
                binding.loginView.visibility = View.INVISIBLE
                binding.authCodeGroup.visibility = View.GONE
                binding.authCodeInputLayout.visibility = View.GONE
            }
            else -> { }
        }
    }

    private fun bindListeners() {
        binding.authConfirmButton.setOnClickListener {
            // A failed check has already shown its own toast, so stopping here starts no request
            // and no loading state.
            if (!validateInput()) return@setOnClickListener

            submitAccountInfo()
        }

        binding.toolbarBinding.toolbar.setNavigationIcon(R.drawable.toolbar_back_arraw)
        binding.toolbarBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        binding.loginView.setOnClickListener {
            setAuthMode(AuthMode.LOGIN)
        }

        binding.signupView.setOnClickListener {
            setAuthMode(AuthMode.SIGNUP)
        }

        binding.forgetView.setOnClickListener {
            // Password recovery is handed off: the fixed URI goes to DeepLinkHandler together with
            // the activity.
            DeepLinkHandler.instance
                .handleUri(requireActivity(), Uri.parse("https://service.example/dashboard/forgot"))
        }

        binding.fetchCodeButton.setOnClickListener {
            fetchSignupCode()
        }

        binding.authTypeLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 maps to EMAIL. Any other position, or a null tab, maps to MOBILE
                // because the null-safe comparison is then false.
                setAccountType(
                    if (tab?.position == 0) { AuthAccountType.EMAIL } else { AuthAccountType.MOBILE }
                )
            }
        })

        // Pressing Done on the keyboard in the password field acts as a tap on confirm. Returning
        // false leaves the action unconsumed, so the IME's default handling still runs.
        binding.authPasswordInputField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.authConfirmButton.performClick()
            }
            false
        }

        // These calls are needed because the setters skip work when the value is unchanged.
        // Without them, a screen opened in SIGNUP with the email tab would keep the layout's
        // initial texts and visibilities.
        refreshAuthModeViews()
        refreshAccountTypeViews()
    }

    /**
     * Handles the captcha round trip. checkNotNull throws IllegalStateException when the captcha
     * has no image data. The entered code and the captcha token go out with a second code request.
     * If that returns code 0 the countdown starts; a nonzero code shows its API error if
     * toApiException returns one; a Failure shows a generic toast.
     */
    private fun showCaptchaDialog(email: String?, mobile: String?, captcha: Captcha) {
        val base64Encoded = checkNotNull(captcha.data) { "Missing captcha data" }
        val captchaToken = captcha.token

        ProfileSettingHelper.showCaptcha(this, base64Encoded) { dialog, code ->
            dialog.dismiss()
            lifecycleScope.launch {
                val verifyCodeResult = ProfileSettingHelper.fetchSignupVerifyCode(email, mobile, code, captchaToken)
                if (verifyCodeResult is Result.Success && verifyCodeResult.value.code == 0) {
                    startCountDown()
                } else if (verifyCodeResult is Result.Success) {
                    val error = verifyCodeResult.value.toApiException()
                    if (error != null) {
                        Timber.e(error)
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                } else if (verifyCodeResult is Result.Failure) {
                    Timber.e(verifyCodeResult.exception)
                    Toast.makeText(
                        requireContext(),
                        R.string.bind_account_fetch_code_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Runs after every branch, so the fetch button always comes back once the retry
                // ends.
                setFetchCodeLoading(false)
            }
        }
    }

    /**
     * The progress bar and the button swap places. Making the button INVISIBLE keeps its space, so
     * the layout does not reflow while loading.
     */
    private fun setFetchCodeLoading(loading: Boolean) {
        TransitionManager.beginDelayedTransition(binding.containerLayout)
        if (loading) {
            binding.fetchCodeButton.visibility = View.INVISIBLE
            binding.fetchCodeProgressBar.show()
        } else {
            binding.fetchCodeProgressBar.hide()
            binding.fetchCodeButton.visibility = View.VISIBLE
        }
    }

    /**
     * Does the same swap as setFetchCodeLoading, but for the confirm button and its progress bar.
     * submitAccountInfo calls it with true before the request and with false when the request
     * ends.
     */
    private fun setConfirmLoading(loading: Boolean) {
        TransitionManager.beginDelayedTransition(binding.containerLayout)
        if (loading) {
            binding.authConfirmButton.visibility = View.INVISIBLE
            binding.authProgressBar.show()
        } else {
            binding.authProgressBar.hide()
            binding.authConfirmButton.visibility = View.VISIBLE
        }
    }

    /**
     * Worked example: the first tick arrives at once and shows 60. Each later tick, one second
     * apart, shows 59 and so on down to 1. On the 61st tick, about 60 seconds in, count is 0 and
     * the loop breaks. The button stays disabled for that whole span, which also blocks a new code
     * request from the button.
     */
    private fun startCountDown() {
        var count = 60

        lifecycleScope.launch {
            // Ticks once per second, starting immediately
            val ticker = ticker(1000, 0)
            binding.fetchCodeButton.isEnabled = false
            try {
                for (tick in ticker) {
                    if (count <= 0) {
                        break
                    }

                    binding.fetchCodeButton.text = count.toString()
                    count--
                }
            } finally {
                // Neither breaking out of the loop nor leaving the screen cancels the channel. The
                // ticker keeps producing until it is cancelled here.
                ticker.cancel()
            }
            // Reached only after the loop exits normally. If the coroutine is cancelled, the
            // finally block still runs, but these two lines do not.
            binding.fetchCodeButton.isEnabled = true
            binding.fetchCodeButton.setText(R.string.bind_account_code_button)
        }
    }

    /**
     * Shows one toast for the first check that fails and returns false. Login mode checks the
     * email or phone format for the selected type. Both modes require a password of at least 8
     * characters, counted without trimming: "abc1234" (7) fails, while "abc12345" passes.
     */
    private fun validateInput(): Boolean {
        // In signup mode the code and password are checked here. fetchSignupCode() checks the
        // address format before a code can be requested.
        if (authMode == AuthMode.SIGNUP) {
            if (binding.authCodeInputField.text.toString().isEmpty()) {
                Toast.makeText(requireContext(), R.string.invalidate_verify_code, Toast.LENGTH_SHORT).show()
                return false
            }
        } else {
            if (accountType == AuthAccountType.EMAIL) {
                val email = binding.authEmailInputField.text.toString()
                if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT).show()
                    return false
                }
            } else if (accountType == AuthAccountType.MOBILE) {
                val phone = binding.authMobileInputLayout.countryCode + binding.authMobileInputLayout.mobileNumber

                if (phone.isBlank() || !Patterns.PHONE.matcher(phone.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        if (binding.authPasswordInputField.text.toString().length < 8) {
            Toast.makeText(requireContext(), R.string.invalidate_password, Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    private fun submitAccountInfo() {
        // Exactly one of email and mobile is non-null, chosen by accountType; the other goes to
        // the API as null.
        val email = when (accountType) {
            AuthAccountType.EMAIL -> binding.authEmailInputField.text.toString()
            else -> null
        }

        val mobile = when (accountType) {
            // The mobile number is formatted through R.string.mobile_template from the country
            // code and the number, the same way fetchSignupCode builds it.
            AuthAccountType.MOBILE -> getString(
                R.string.mobile_template,
                binding.authMobileInputLayout.countryCode,
                binding.authMobileInputLayout.mobileNumber
            )
            else -> null
        }

        val password = binding.authPasswordInputField.text.toString()
        // Read in both modes but sent only with signup; the login call does not take it.
        val verifyCode = binding.authCodeInputField.text.toString()

        setConfirmLoading(true)

        // Hides the keyboard before the request. If no view has focus, it falls back to a newly
        // created View.
        requireActivity().also { activity ->
            val imm = activity.getSystemService<InputMethodManager>()
            imm?.hideSoftInputFromWindow(
                (activity.currentFocus ?: View(activity)).windowToken, 0
            )
        }

        lifecycleScope.launch {
            // This when has no else, so it covers every AuthMode value. Only signup sends the
            // verification code.
            val result = when (authMode) {
                AuthMode.SIGNUP -> {
                    AuthorizationManager.instance.signup(email, mobile, verifyCode, password)
                }
                AuthMode.LOGIN -> {
                    AuthorizationManager.instance.login(email, mobile, password)
                }
            }
            // There are four outcomes. Code 0 with a user hands the user to the activity. Code 0
            // with null data logs and restores the button. A nonzero code shows the API error if
            // toApiException returns one. A Failure logs and shows a toast that depends on the
            // mode.
            if (result is Result.Success && result.value.code == 0) {
                val user = result.value.data
                if (user == null) {
                    Timber.e("API: loginUser succeeded with data being nil")
                    setConfirmLoading(false)
                    // setConfirmLoading(false) has just run, so returning here skips the second
                    // call at the end.
                    return@launch
                }

                authDelegate.onUserAuthorized(user)
            } else if (result is Result.Success) {
                val error = result.value.toApiException()
                if (error != null) {
                    Timber.e(error)
                    Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
                }
            } else if (result is Result.Failure) {
                Timber.e(result.exception)
                when (authMode) {
                    AuthMode.SIGNUP -> {
                        Toast.makeText(requireContext(), R.string.signup_failed, Toast.LENGTH_SHORT).show()
                    }
                    AuthMode.LOGIN -> {
                        Toast.makeText(requireContext(), R.string.login_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Also runs after onUserAuthorized, so the confirm button reappears even when
            // authorization succeeded.
            setConfirmLoading(false)
        }
    }
    /**
     * Reads the address for the selected type and rejects it with a toast if it fails the same
     * pattern check that login uses. Only the field for the active type is filled; the other stays
     * null.
     */
    private fun fetchSignupCode() {
        var email: String? = null
        var mobile: String? = null
        when (accountType) {
            AuthAccountType.EMAIL -> {
                email = binding.authEmailInputField.text.toString()
                if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_email, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            AuthAccountType.MOBILE -> {
                mobile = getString(
                    R.string.mobile_template,
                    binding.authMobileInputLayout.countryCode,
                    binding.authMobileInputLayout.mobileNumber
                )
                if (mobile.isBlank() || !Patterns.PHONE.matcher(mobile.trim()).matches()) {
                    Toast.makeText(requireContext(), R.string.invalidate_mobile, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            else -> { }

        }

        // Cleared at the end of this coroutine on every outcome, including the captcha branch.
        setFetchCodeLoading(true)

        lifecycleScope.launch {
            val verifyCodeResult = ProfileSettingHelper.fetchSignupVerifyCode(email, mobile)
            if (verifyCodeResult is Result.Success && verifyCodeResult.value.code == 0) {
                startCountDown()
            } else if (verifyCodeResult is Result.Success) {
                // When a captcha is present, it arrives in the data of the error response.
                val captcha = verifyCodeResult.value.data
                val error = verifyCodeResult.value.toApiException()
                if (error != null) {
                    // Error 11138 comes with a captcha that has to be solved first
                    if (error.code == 11138 && captcha != null) {
                        showCaptchaDialog(email, mobile, captcha)
                    } else {
                        Timber.e(error)
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (verifyCodeResult is Result.Failure) {
                Timber.e(verifyCodeResult.exception)
                Toast.makeText(
                    requireContext(),
                    R.string.bind_account_fetch_code_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }

            setFetchCodeLoading(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalStateException at once if the hosting activity does not implement
        // UserAuthCallback. Resolving it in onCreate sets the lateinit before any view listener
        // exists.
        authDelegate = activity as? UserAuthCallback
            ?: throw IllegalStateException("Activity should implement UserAuthCallback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Applies the navigated mode before the listeners and the first refresh are set up.
        setAuthMode(args.mode)

        bindListeners()
    }
}
