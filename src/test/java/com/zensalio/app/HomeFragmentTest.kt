/*
 * Checks that the home screen has three tabs with the expected titles. The profile tab's badge is
 * invisible with nothing unread and becomes visible after the server gains a notification and a
 * user_refresh broadcast is sent. Selecting the third tab moves the ViewPager2 to page 2.
 */
package com.zensalio.app

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.widget.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun threeTabsAndTheProfileBadgeShowsWhileNotificationsAreUnread() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        val tabs = activity.findViewById<TabLayout>(R.id.homeTabLayout)
        assertEquals(listOf("Boost", "VIP", "Me"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        val badge = tabs.getBadgeViewAt(2)!!
        assertEquals(View.INVISIBLE, badge.visibility)

        TestBackend.server.addNotification()
        // The broadcast makes the app fetch the user again, which is how the new unread count
        // reaches the badge. That fetch ends on another thread, hence the poll.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("user_refresh"))
        waitFor { badge.visibility == View.VISIBLE }

        tabs.getTabAt(2)!!.select()
        MainScreens.idle()
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.homeViewPager).currentItem)
    }
}
