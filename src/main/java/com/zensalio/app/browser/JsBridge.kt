package com.zensalio.app.browser

import android.webkit.JavascriptInterface
import java.io.IOException

/**
 * JavaScript interface exposed to the web pages shown in [BrowserActivity].
 */
interface JsBridge {
    /**
     * 请求APP信息，返回对象
     * @param callback js回调函数,用于将信息对象传递给web
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun getInfo(callback: String)

    /**
     * 请求上传日志并返回链接
     * @param callback js回调函数
     */
    @JavascriptInterface
    fun getLog(callback: String)

    /**
     * 请求进入某个web url,由应用打开并加载
     * @param url 进入的url
     */
    @JavascriptInterface
    fun openWebView(url: String)

    /**
     * 请求浏览器打开某个url
     * @param url 打开的url
     */
    @JavascriptInterface
    fun openBrowser(url: String)

    /**
     * 将text使用系统默认分享方式进行分享
     * @param content 分享的text
     */
    @JavascriptInterface
    fun shareText(content: String)

    /**
     * 展示激励广告，无回调
     */
    @JavascriptInterface
    fun showAd()

    /**
     * 更新用户的信息，无回调
     */
    @JavascriptInterface
    fun updateUser()
}
