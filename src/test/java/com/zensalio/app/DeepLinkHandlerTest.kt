/*
 * Checks DeepLinkHandler's routing. An app-scheme link delivered to a running MainActivity
 * navigates to PrivilegeFragment, and known web links open BrowserActivity on their target page.
 * Unknown paths and other schemes return false, and from the application context a handled link
 * goes to the system viewer instead.
 */
package com.zensalio.app

import android.content.Intent
import android.net.Uri
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.privilege.PrivilegeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    @Test
    fun appLinksRouteThroughTheMainGraphAndWebLinksOpenTheBrowser() {
        TestBackend.signIn()
        val controller = MainScreens.start()
        val activity = controller.get()
        // newIntent delivers the link to the activity that is already running, as a second launch
        // would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("zensalio://privilege")))
        waitFor { MainScreens.screen(activity) is PrivilegeFragment }

        // A link host that maps to a page is rewritten to that page, while a help page passes
        // through with its query unchanged.
        for ((link, page) in listOf("https://vendor-links.example/credit" to "https://vendor.example/app/credits",
            "https://help.example/faq?q=1" to "https://help.example/faq?q=1")) {
            assertEquals(true, DeepLinkHandler.instance.handleUri(activity, Uri.parse(link)))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, started.component!!.className)
            assertEquals(page, started.getStringExtra("url"))
        }
        assertEquals(false, DeepLinkHandler.instance.handleUri(activity, Uri.parse("https://vendor-links.example/nowhere")))
        assertEquals(false, DeepLinkHandler.instance.handleUri(activity, Uri.parse("mailto:help@example.com")))

        // From the application's context the link goes to the system viewer, in a new task.
        assertEquals(true, DeepLinkHandler.instance.handleUri(activity.application, Uri.parse("https://help.example/faq")))
        // That start carries the link as its data rather than as a url extra, because it targets a
        // viewer and not BrowserActivity.
        assertEquals("https://help.example/faq", shadowOf(activity.application).nextStartedActivity.data.toString())
    }
}
