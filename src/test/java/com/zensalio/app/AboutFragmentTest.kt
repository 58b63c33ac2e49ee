/*
 * Walks from the profile screen to the about screen and checks the version text. It then checks
 * that the terms label opens BrowserActivity with the terms URL in its url extra, and that ten
 * taps on the icon reach EscapeFragment.
 */
package com.zensalio.app

import android.widget.TextView
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.about.EscapeFragment
import com.zensalio.app.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {

    @Test
    fun theVersionsAndLinksShowAndTenQuickTapsOpenTheEscapeScreen() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        click(activity, R.id.profileAboutLabel)
        assertEquals("v1.0.0 0", activity.view<TextView>(R.id.aboutCurrentVersion).text)
        click(activity, R.id.aboutTermLabel)
        // nextStartedActivity takes the oldest recorded start, which here is the one the terms
        // click made.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, started.component!!.className)
        assertEquals("https://nimbus.example/terms", started.getStringExtra("url"))

        // click only idles the looper without advancing Robolectric's clock, so the ten taps count
        // as happening at once.
        repeat(10) { click(activity, R.id.aboutIcon) }
        assertTrue(MainScreens.screen(activity) is EscapeFragment)
    }
}
