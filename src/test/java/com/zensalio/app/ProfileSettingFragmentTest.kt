/*
 * Opens the account settings screen of a new free user who has no bound mobile, and checks the
 * rows shown. It then pushes an edited user into the activity's UserViewModel to check the masked
 * mobile text, and finally logs out. Log-out is checked three ways: the authorization state, the
 * Intent to EntranceActivity, and the main activity finishing.
 */
package com.zensalio.app

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.UserViewModel
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileSettingFragmentTest {

    @Test
    fun theAccountIsShownAndLogOutReturnsToTheEntrance() {
        val user = TestBackend.signIn()
        val activity = MainScreens.launch()
        click(activity, R.id.profileInfoLayout)
        assertEquals(user.email, activity.view<TextView>(R.id.profileSettingEmailLabel).text)
        assertEquals("Bind mobile", activity.view<TextView>(R.id.profileSettingMobileLabel).text)
        assertEquals("1 / 3", activity.view<TextView>(R.id.profileSettingDeviceLabel).text)
        assertEquals("Free user", activity.view<TextView>(R.id.profileSettingExpiredLabel).text)
        val passwordRow = activity.view<TextView>(R.id.profileSettingResetPwdLabel)
        assertEquals(View.VISIBLE, passwordRow.visibility)
        assertEquals("Change password", passwordRow.text)
        // A bound number shorter than ten characters keeps its last four after the mask.
        ViewModelProvider(activity)[UserViewModel::class.java].setUser(AuthorizationManager.instance.requireUser().copy(mobile = "+1 55555"))
        // From "+1 55555" the expected text is the first four characters "+1 5", four asterisks,
        // then the last four "5555". The test polls because it does not assume the label changes
        // within setUser itself.
        waitFor { activity.view<TextView>(R.id.profileSettingMobileLabel).text.toString() == "+1 5****5555" }

        click(activity, R.id.profileLogoutButton)
        // Logging out finishes later, so the test waits for the logged-out state before it reads
        // the started Intent.
        waitFor { !AuthorizationManager.instance.isLoggedIn }
        assertEquals(EntranceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
