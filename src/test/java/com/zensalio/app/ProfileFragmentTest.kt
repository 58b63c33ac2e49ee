/*
 * Drives the profile tab of a newly signed-in free user. It checks the banner texts, then clicks
 * each row and checks where that row leads. Rows that open in-app screens are checked against the
 * nav host's current fragment and then navigated back up. Rows that open web pages are checked
 * through the Intent queued on the shadow activity; nextStartedActivity removes it, so each click
 * is read once.
 */
package com.zensalio.app

import android.widget.TextView
import com.mirorix.malus.core.AppCore
import com.zensalio.app.MainScreens.click
import com.zensalio.app.about.AboutFragment
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.privilege.PrivilegeFragment
import com.zensalio.app.profile.AppSettingsFragment
import com.zensalio.app.profile.ProfileSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    @Test
    fun theBannerShowsThePlanAndTheRowsOpenTheirScreensAndPages() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        assertEquals("Free user", activity.findViewById<TextView>(R.id.profileBannerTitle).text)
        assertEquals("Upgrade", activity.findViewById<TextView>(R.id.profileBannerPrivilege).text)

        // Each pair maps a clickable view id to the fragment class it must show. navigateUp and
        // idle bring the profile screen back, so every row is clicked from the same place.
        for ((row, screen) in listOf(R.id.profileInfoLayout to ProfileSettingFragment::class, R.id.profileAppSettingsLabel to AppSettingsFragment::class,
            R.id.profileAboutLabel to AboutFragment::class, R.id.profileBannerLayout to PrivilegeFragment::class)) {
            click(activity, row)
            assertTrue(screen.isInstance(MainScreens.screen(activity)))
            MainScreens.nav(activity).navigateUp()
            MainScreens.idle()
        }
        // The banner is the last row in the loop, so the newest analytics event must be the
        // privilege screen's; reordering the pairs would break this check.
        assertEquals("privilege_screen", AppCore.analytics.events.last().first)

        for ((row, page) in listOf(R.id.profileShareLabel to "app/share", R.id.profileTicketLabel to "api/loginZendesk",
            R.id.profileFeedbackLabel to "app/support-cate", R.id.profileNoticeButton to "app/notification")) {
            click(activity, row)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component!!.className)
            assertEquals("https://app-portal.example/$page", started.getStringExtra("url"))
        }
        // No app here handles the customer service link, so nothing opens.
        click(activity, R.id.profileCustomerServiceButton)
        // Every earlier Intent was taken off the queue by the loop above, so a null here means
        // this click started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
