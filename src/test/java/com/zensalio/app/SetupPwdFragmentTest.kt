/*
 * Goes from the profile through account settings to the change-password screen. A seven-character
 * new password is refused with a toast; an eight-plus one succeeds and brings back
 * ProfileSettingFragment. The change is then confirmed on the server by logging in with the new
 * password through AuthorizationManager directly.
 */
package com.zensalio.app

import android.widget.EditText
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.misc.Result
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.profile.ProfileSettingFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetupPwdFragmentTest {

    @Test
    fun thePasswordIsChangedAndAShortOneIsRefused() {
        val user = TestBackend.signIn(password = "password1")
        val activity = MainScreens.launch()
        click(activity, R.id.profileInfoLayout)
        click(activity, R.id.profileSettingResetPwdLabel)
        activity.view<EditText>(R.id.oldPwdInputField).setText("password1")
        // "seven77" has 7 characters, one short of the 8 that the expected toast names.
        activity.view<EditText>(R.id.newPwdInputField).setText("seven77")
        click(activity, R.id.resetPwdConfirmButton)
        assertEquals("The password needs at least 8 characters", ShadowToast.getTextOfLatestToast())

        activity.view<EditText>(R.id.newPwdInputField).setText("password2")
        click(activity, R.id.resetPwdConfirmButton)
        // The success path navigates back asynchronously, so the test waits for the settings
        // fragment before it reads the toast.
        waitFor { MainScreens.screen(activity) is ProfileSettingFragment }
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        val login = runBlocking { AuthorizationManager.instance.login(user.email, null, "password2") }
        // The cast fails the test if login returned anything other than Result.Success, and the
        // response code must be 0.
        assertEquals(0, (login as Result.Success).value.code)
    }
}
