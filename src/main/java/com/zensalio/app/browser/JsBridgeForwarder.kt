package com.zensalio.app.browser

import android.webkit.JavascriptInterface
import java.io.IOException

class JsBridgeForwarder(private val bridge: JsBridge) : JsBridge {
    @JavascriptInterface
    @Throws(IOException::class)
    override fun getInfo(callback: String) {
        bridge.getInfo(callback)
    }

    @JavascriptInterface
    override fun getLog(callback: String) {
        bridge.getLog(callback)
    }

    @JavascriptInterface
    override fun openWebView(url: String) {
        bridge.openWebView(url)
    }

    @JavascriptInterface
    override fun openBrowser(url: String) {
        bridge.openBrowser(url)
    }

    @JavascriptInterface
    override fun shareText(content: String) {
        bridge.shareText(content)
    }

    @JavascriptInterface
    override fun showAd() {
        bridge.showAd()
    }

    @JavascriptInterface
    override fun updateUser() {
        bridge.updateUser()
    }
}
