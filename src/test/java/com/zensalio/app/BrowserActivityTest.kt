/*
 * Opens BrowserActivity on a help page and checks the common query parameters appended to the
 * loaded URL. It then exercises the JsBridge registered on the WebView. getInfo answers a callback
 * with user and device data; getLog uploads the log file and answers with a link, or with an error
 * once the token is rejected; showAd toasts when no ad is ready. Last, it checks that the bridge
 * refuses a page of another origin, that open-in-browser uses the current URL, and that back walks
 * page history.
 */
package com.zensalio.app

import android.net.Uri
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.browser.JsBridge
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    @Test
    fun thePageGetsTheCommonParametersAndTheBridgeGivesInfoAndUploadsTheLogs() {
        val user = TestBackend.signIn()
        val intent = BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), "https://help.example/faq")
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.browserWebView))
        // getQueryParameter is mapped over the names in order, so the expected list lines up with
        // uuid, app, version, ch and token.
        val url = Uri.parse(web.lastLoadedUrl)
        assertEquals(listOf(AppSettings.uuid, "android", "1.0.0", "play", user.token),
            listOf("uuid", "app", "version", "ch", "token").map(url::getQueryParameter))

        val bridge = web.getJavascriptInterface("MiaoApp") as JsBridge
        bridge.getInfo("cb")
        // The bridge's answer reaches the WebView through the main looper, so the looper is idled
        // before lastEvaluatedJavascript is read.
        MainScreens.idle()
        assertEquals("cb({\"data\":{\"mode\":\"auto\",\"token\":\"${user.token}\",\"device\":\"${Build.MODEL}\",\"uuid\":\"${AppSettings.uuid}\",\"version\":\"2.3.0\"}})",
            web.lastEvaluatedJavascript)

        // getLog sends app.log from the log directory. Its upload finishes on another thread,
        // hence the poll on the answer's prefix.
        File(FilePaths.logDirectory, "app.log").writeText("a log line")
        bridge.getLog("cb")
        waitFor { web.lastEvaluatedJavascript.startsWith("cb({\"data\":{\"url\":\"https://localhost:${TestBackend.server.port()}/support/") }
        // The server no longer knows the session: the page gets the error instead.
        AuthorizationManager.instance.updateUser(user.copy(token = "ended"))
        bridge.getLog("cb")
        waitFor { web.lastEvaluatedJavascript == "cb(null, {\"error\":\"Please log in again\"})" }

        // No rewarded ad loads with the ads stand-in.
        bridge.showAd()
        MainScreens.idle()
        assertEquals("No ad is ready yet, please try again later", ShadowToast.getTextOfLatestToast())

        // A page of another origin, reached from this one, gets no answer from the bridge.
        val webView = activity.findViewById<WebView>(R.id.browserWebView)
        // Calling the client's onPageStarted directly makes the activity take the other origin as
        // the page now shown.
        webView.webViewClient.onPageStarted(webView, "https://elsewhere.example/", null)
        bridge.getInfo("cb")
        MainScreens.idle()
        assertEquals("cb(null, {\"error\":\"Please log in again\"})", web.lastEvaluatedJavascript)

        // The menu's open-in-browser takes the page now shown.
        webView.loadUrl("https://help.example/next")
        // Without an installed browser, the https view intent would resolve to no activity.
        MainScreens.installBrowser(activity)
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.browserOpen, 0)
        assertEquals("https://help.example/next", shadowOf(activity).nextStartedActivity.data.toString())

        // Back walks the page history before it closes the screen.
        web.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
    }
}
