/*
 * Exercises the entrance's sign-up and log-in form against the shared server. It covers email
 * sign-up with its captcha round, mobile sign-up, email log-in, server refusals, local input
 * checks, and the forgot link. open() resets to a logged-out start on the form and sets activity
 * and root, which every helper reads, so each test must call open first and again whenever the
 * screen is rebuilt. Passcodes and captcha answers are read from the server itself.
 */
package com.zensalio.app.auth

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.zensalio.app.EntranceActivity
import com.zensalio.app.MainActivity
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.startEntrance
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthFragmentTest {
    /**
     * A getter rather than a stored copy, so each read goes through TestBackend's lazy server.
     */
    private val server get() = TestBackend.server
    /**
     * Set only by open(); reading it before open throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: EntranceActivity
    private lateinit var root: View

    /** Logged out, from the app's start through the guide's button for the mode. */
    private fun open(mode: AuthMode) {
        // The backend is started first, so the app points at the server before the logout and the
        // new entrance activity.
        TestBackend.start()
        AuthorizationManager.instance.logout()
        activity = startEntrance()
        // The guide screen offers one button per mode; clicking it and idling brings up the auth
        // form in that mode.
        activity.findViewById<View>(if (mode == AuthMode.SIGNUP) R.id.guideSignupButton else R.id.guideLoginButton).performClick()
        idle()
        root = activity.window.decorView
    }

    private fun type(id: Int, text: String, view: View = root) = view.findViewById<EditText>(id).setText(text)

    /** Clicks and returns the toast it leads to, once one is shown (null if none). */
    private fun click(id: Int, view: View = root, awaitToast: Boolean = false): String? {
        // Clearing toasts first means any text returned belongs to this click, not to an earlier
        // one.
        ShadowToast.reset()
        view.findViewById<View>(id).performClick()
        // Server answers arrive later, so awaitToast polls until a toast exists. Without it, one
        // idle is enough for checks the form makes on the spot, and null is returned if no toast
        // was shown.
        if (awaitToast) waitFor { ShadowToast.getTextOfLatestToast() != null } else idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Finds the captcha dialog by its tag among the child fragments of the nav host's current
     * screen; the result is null while the dialog is not shown.
     */
    private fun captchaDialog() = activity.supportFragmentManager.findFragmentById(R.id.entranceNavHostFragment)!!.childFragmentManager
        .primaryNavigationFragment?.childFragmentManager?.findFragmentByTag("CaptchaDialogFragment") as DialogFragment?

    private fun confirmAndAwaitHome(code: String?, password: String) {
        code?.let { type(R.id.authCodeInputField, it) }
        type(R.id.authPasswordInputField, password)
        click(R.id.authConfirmButton)
        // peek leaves the Intent queued, so the next line can take it off and check its target.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun signupByEmailGoesThroughTheCaptchaRound() {
        val email = "new${System.nanoTime()}@example.com"
        open(AuthMode.SIGNUP)
        type(R.id.authEmailInputField, email)
        click(R.id.fetchCodeButton)
        // The code request reaches the server asynchronously, so the test waits until a passcode
        // is on record before saving it.
        waitFor { server.lastPasscode(email) != null }
        val first = server.lastPasscode(email)
        // Asked again within the minute (the screen opened anew): the server wants a captcha first.
        open(AuthMode.SIGNUP)
        type(R.id.authEmailInputField, email)
        click(R.id.fetchCodeButton)
        waitFor { captchaDialog()?.view != null }
        type(R.id.captchaInputField, "nope", captchaDialog()!!.requireView())
        // A wrong answer yields a toast and closes the round, so the code has to be requested
        // again to get a new dialog.
        assertEquals("Wrong captcha, try again", click(R.id.captchaConfirmButton, captchaDialog()!!.requireView(), true))
        click(R.id.fetchCodeButton)
        waitFor { captchaDialog()?.view != null }
        // lastCaptchaAnswer is the answer to the captcha the server issued last, which is the one
        // this dialog shows.
        type(R.id.captchaInputField, server.lastCaptchaAnswer(), captchaDialog()!!.requireView())
        click(R.id.captchaConfirmButton, captchaDialog()!!.requireView())
        // A passcode different from the first proves a new code was sent once the captcha passed.
        waitFor { server.lastPasscode(email) != first }
        confirmAndAwaitHome(server.lastPasscode(email), "password1")
        assertEquals(email, AuthorizationManager.instance.requireUser().email)
    }

    @Test
    fun signupByMobile() {
        // Keeps the low seven digits of nanoTime and left-pads them with '5' to seven characters,
        // e.g. 12345 becomes "5512345", so each run signs up a new number.
        val number = (System.nanoTime() % 10_000_000).toString().padStart(7, '5')
        open(AuthMode.SIGNUP)
        // Tab index 1 switches the form from email to mobile input.
        activity.findViewById<TabLayout>(R.id.authTypeLayout).getTabAt(1)!!.select()
        type(R.id.countryCodeInputField, "1")
        type(R.id.mobileNumberEditText, number)
        click(R.id.fetchCodeButton)
        // The server keys mobile passcodes as "+<country code> <number>", the same form later
        // stored as the user's mobile.
        waitFor { server.lastPasscode("+1 $number") != null }
        confirmAndAwaitHome(server.lastPasscode("+1 $number"), "password1")
        assertEquals("+1 $number", AuthorizationManager.instance.requireUser().mobile)
    }

    @Test
    fun loginByEmail() {
        val user = TestBackend.signIn(password = "password1")
        open(AuthMode.LOGIN)
        type(R.id.authEmailInputField, user.email)
        // Log-in takes no verification code, so none is typed.
        confirmAndAwaitHome(null, "password1")
        assertEquals(user.id, AuthorizationManager.instance.requireUser().id)
    }

    @Test
    fun wrongPasswordOrUnknownUserShowsTheServersMessageAndStays() {
        val user = TestBackend.signIn(password = "password1")
        open(AuthMode.LOGIN)
        type(R.id.authEmailInputField, user.email)
        type(R.id.authPasswordInputField, "password2")
        assertEquals("Wrong password", click(R.id.authConfirmButton, awaitToast = true))
        type(R.id.authEmailInputField, "nobody@example.com")
        // The email is changed while the wrong password stays, so this refusal is for the unknown
        // address.
        assertEquals("nobody@example.com is not registered", click(R.id.authConfirmButton, awaitToast = true))
        // Neither refusal started an activity or left a session behind.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(AuthorizationManager.instance.isLoggedIn)
    }

    @Test
    fun malformedInputIsRejectedBeforeAnyRequest() {
        open(AuthMode.SIGNUP)
        val invalidEmail = activity.getString(R.string.invalidate_email)
        // Nothing is typed yet, so the empty email is refused first.
        assertEquals(invalidEmail, click(R.id.fetchCodeButton))
        type(R.id.authEmailInputField, "user@")
        assertEquals(invalidEmail, click(R.id.fetchCodeButton))
        // Confirm with no code is refused for the code, even though the email is still malformed.
        assertEquals(activity.getString(R.string.invalidate_verify_code), click(R.id.authConfirmButton))
        type(R.id.authCodeInputField, "123456")
        type(R.id.authPasswordInputField, "short")
        assertEquals(activity.getString(R.string.invalidate_password), click(R.id.authConfirmButton))
        // In log-in mode the same password length rule applies.
        click(R.id.authSwitchLoginView)
        type(R.id.authEmailInputField, "user@example.com")
        type(R.id.authPasswordInputField, "short")
        assertEquals(activity.getString(R.string.invalidate_password), click(R.id.authConfirmButton))
        // No passcode was ever recorded for the malformed address, so the refusals happened on the
        // device.
        assertNull(server.lastPasscode("user@"))
    }

    @Test
    fun forgotLinkOpensTheWebPage() {
        open(AuthMode.LOGIN)
        click(R.id.authSwitchForgetView)
        // The forgot link starts BrowserActivity at a page on a different base than the profile's
        // portal pages.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)
        assertEquals("https://service.example/dashboard/forgot", intent.getStringExtra("url"))
    }
}
