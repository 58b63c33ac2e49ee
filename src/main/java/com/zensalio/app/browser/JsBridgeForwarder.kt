/*
 * Wraps a JsBridge so that each call from the page is passed on only if isAllowed holds at the
 * moment of the call; otherwise the call is dropped without a reply. The test runs on every call
 * rather than once, so it follows navigation to other pages.
 */
package com.zensalio.app.browser

import android.webkit.JavascriptInterface
import java.io.IOException

/**
 * Forwards the page's calls to the bridge while isAllowed holds for the page now shown.
 */
class JsBridgeForwarder(private val bridge: JsBridge, private val isAllowed: () -> Boolean) : JsBridge {
    /**
     * Because getInfo is dropped too, a page that fails the check never gets its info callback.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    override fun getInfo(callback: String) {
        if (isAllowed()) bridge.getInfo(callback)
    }

    @JavascriptInterface
    override fun getLog(callback: String) {
        if (isAllowed()) bridge.getLog(callback)
    }

    @JavascriptInterface
    override fun openWebView(url: String) {
        if (isAllowed()) bridge.openWebView(url)
    }

    @JavascriptInterface
    override fun openBrowser(url: String) {
        if (isAllowed()) bridge.openBrowser(url)
    }

    @JavascriptInterface
    override fun shareText(content: String) {
        if (isAllowed()) bridge.shareText(content)
    }

    @JavascriptInterface
    override fun showAd() {
        if (isAllowed()) bridge.showAd()
    }

    @JavascriptInterface
    override fun updateUser() {
        if (isAllowed()) bridge.updateUser()
    }
}
