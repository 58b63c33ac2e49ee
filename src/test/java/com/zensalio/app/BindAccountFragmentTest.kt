/*
 * Drives the bind-mobile flow from profile settings. The test enters a country code and number and
 * requests a code, which first brings up CaptchaDialogFragment; it answers with the server's last
 * captcha. It then enters the sent passcode, first with a too-short password and then with a valid
 * one. The checks cover the toolbar title, the refusal toast, the return to ProfileSettingFragment
 * with its toast, and the masked number on the settings label.
 */
package com.zensalio.app

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.helper.profile.ProfileSettingHelper
import com.zensalio.app.profile.ProfileSettingFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindAccountFragmentTest {

    @Test
    fun aMobileIsBoundAfterTheCaptchaRoundAndAShortPasswordIsRefused() {
        TestBackend.signIn()
        // The form fields hold 86 and 13800000000 separately. lastPasscode is looked up by this
        // joined form, so the app must send the number the same way.
        val phone = "+86 13800000000"
        // A code was sent to this number a moment ago, so the next request asks for a captcha first.
        runBlocking { ProfileSettingHelper.fetchBindVerifyCode(null, phone) }
        val activity = MainScreens.launch()
        click(activity, R.id.profileInfoLayout)
        click(activity, R.id.profileSettingMobileLabel)
        assertEquals("Bind mobile", activity.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        activity.view<EditText>(R.id.bindMobileCountryCodeInputField).setText("86")
        activity.view<EditText>(R.id.bindMobileInputField).setText("13800000000")

        click(activity, R.id.bindEmailCodeButton)
        val bind = MainScreens.screen(activity)
        // The captcha dialog appears only after a network reply, so the test polls the bind
        // fragment's child manager for it.
        waitFor { bind.childFragmentManager.findFragmentByTag("CaptchaDialogFragment") != null }
        val captcha = bind.childFragmentManager.findFragmentByTag("CaptchaDialogFragment") as DialogFragment
        captcha.requireView().findViewById<EditText>(R.id.captchaInputField).setText(TestBackend.server.lastCaptchaAnswer())
        captcha.requireView().findViewById<TextView>(R.id.captchaConfirmButton).performClick()
        // The code button being disabled shows that the code request made after the captcha was
        // accepted.
        waitFor { !activity.view<TextView>(R.id.bindEmailCodeButton).isEnabled }

        activity.view<EditText>(R.id.bindEmailCodeInputField).setText(TestBackend.server.lastPasscode(phone))
        activity.view<EditText>(R.id.bindEmailPwdInputField).setText("short")
        // The refusal toast is read right after the click, with no wait, so the length check runs
        // on the main thread before any request.
        click(activity, R.id.bindEmailConfirmButton)
        assertEquals("The password needs at least 8 characters", ShadowToast.getTextOfLatestToast())

        activity.view<EditText>(R.id.bindEmailPwdInputField).setText("password2")
        click(activity, R.id.bindEmailConfirmButton)
        waitFor { MainScreens.screen(activity) is ProfileSettingFragment }
        assertEquals("Account bound", ShadowToast.getTextOfLatestToast())
        // The label is refreshed after the return, hence the poll for the masked form of the bound
        // number.
        waitFor { activity.view<TextView>(R.id.profileSettingMobileLabel).text == "+86 13****0000" }
    }
}
