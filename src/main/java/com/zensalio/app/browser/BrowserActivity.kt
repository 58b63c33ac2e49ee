/*
 * Shows one web page in a WebView under a toolbar and gives that page a JavaScript bridge for app
 * info, log upload, navigation, sharing, rewarded ads and user refresh. The start URL comes from
 * the intent built by createIntent. setUpViews runs once from onCreate: it wires the toolbar, the
 * WebView clients and the bridge, then loads the URL. The WebView client records each page's URL
 * in pageUrl, and the bridge forwarder checks isOpeningOrigin before every call, so only pages on
 * the starting scheme and host reach the bridge methods. Bridge methods that answer the page move
 * onto the main thread through lifecycleScope before calling evaluateJavascript.
 */
package com.zensalio.app.browser

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.misc.FeedbackHelper
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.misc.appendCommonParams
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.ad.AdHelper
import com.zensalio.app.binding.ActivityBrowserBinding
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.IOException
import kotlin.math.ln
import timber.log.Timber

class BrowserActivity : AppCompatActivity(), JsBridge {
    companion object {
        private const val EXTRA_URL = "url"

        /**
         * Callers must build the intent here, because url reads this extra with !! and the screen
         * fails the first time url is read if the extra is absent.
         */
        fun createIntent(context: Context, url: String) =
            Intent(context, BrowserActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }
    }

    private val binding by viewBinding(ActivityBrowserBinding::inflate)

    /**
     * Computed on first read, which happens in setUpViews, and then fixed for the screen's life.
     * It is both the first page loaded and the origin the bridge is checked against.
     */
    private val url by lazy {
        // `url` is guaranteed to be non-null, throw exception otherwise
        intent.getStringExtra(EXTRA_URL)!!.toUri().appendCommonParams().toString()
    }

    /**
     * The page now in the WebView; the bridge answers only pages of the origin this screen was
     * opened with.
     */
    @Volatile
    private var pageUrl: String? = null

    private fun isOpeningOrigin(): Boolean {
        val page = (pageUrl ?: url).toUri()
        val home = url.toUri()
        return page.scheme == home.scheme && page.authority == home.authority
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpViews() {
        // Toolbar at the top
        binding.toolbarBinding.toolbar.apply {
            setTitle(R.string.browser_loading)
            // Display the back button
            setNavigationIcon(R.drawable.toolbar_back_arraw)
            setNavigationOnClickListener(::onNavigationClick)
            // Display menu items
            inflateMenu(R.menu.browser_menu)
            setOnMenuItemClickListener(::onMenuItemSelected)
        }

        // WebView
        WebView.setWebContentsDebuggingEnabled(AppCore.isDebug)
        binding.browserWebView.apply {
            // Pages reach the bridge as the global MiaoApp object. The forwarder is registered
            // instead of this activity, so every call passes through isOpeningOrigin first.
            addJavascriptInterface(JsBridgeForwarder(this@BrowserActivity, ::isOpeningOrigin), "MiaoApp")

            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Recorded at the start of every navigation, including redirects and links to
                    // other sites, so the bridge check follows the page that is actually loading.
                    pageUrl = url
                    binding.browserProgressBar.show()
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    binding.browserProgressBar.hide()
                }

                // Returning false lets the WebView load every link itself, so navigation stays in
                // this screen unless a bridge method says otherwise. The deprecated overload below
                // does the same for devices that still call it.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    return false
                }

                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Let the loading progress of the WebView appear more smooth
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // For example, a reported progress of 10 is shown as 41 (80 × ln 10 /
                        // 4.4), 50 as 71 and 80 as 79; values from 81 up pass through unchanged.
                        binding.browserProgressBar.setProgress(scaleProgress(newProgress), true)
                    } else {
                        binding.browserProgressBar.setProgress(scaleProgress(newProgress))
                    }
                }

                override fun onReceivedTitle(view: WebView, title: String?) {
                    super.onReceivedTitle(view, title)
                    // The page's own title replaces the loading text set on the toolbar above.
                    binding.toolbarBinding.toolbar.title = title
                }
            }

            settings.apply {
                // JavaScript is needed both for the bridge and for the evaluateJavascript
                // callbacks; DOM storage lets pages keep localStorage data.
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            // Loaded last so that the clients and the bridge are in place before the first
            // request.
            loadUrl(this@BrowserActivity.url)
        }
    }

    /**
     * Maps progress values from 0 to 80 onto a logarithmic curve, so the bar moves quickly at
     * the start of loading; values above 80 are kept as they are.
     */
    private fun scaleProgress(progress: Int) =
        if (progress in 0..80) (80 * (ln(progress.toDouble()) / 4.4)).toInt() else progress

    private fun onNavigationClick(view: View) {
        finish()
    }

    /**
     * Returns true for the two handled items so the toolbar treats the click as consumed.
     */
    private fun onMenuItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.browserRefresh -> {
                binding.browserWebView.reload()
                true
            }
            R.id.browserOpen -> {
                openCurrentUrlInBrowser()
                true
            }
            else -> false
        }

    /**
     * Opens the current URL in the system's web browser.
     */
    private fun openCurrentUrlInBrowser() {
        // Prefers the WebView's current address, which may differ from the opening URL after
        // navigation, and falls back to url before any page has loaded.
        openBrowser(binding.browserWebView.url ?: url)
    }

    /**
     * Called when the rewarded ad started by showAd finishes. On success the page's
     * MalusDispatch.adRewardEarned function is run so the page can grant the reward.
     */
    private fun rewardedAdPlayed(success: Boolean) {
        if (!success) {
            Toast.makeText(this, R.string.ad_display_failed, Toast.LENGTH_SHORT).show()
            return
        }

        binding.browserWebView.evaluateJavascript("MalusDispatch.adRewardEarned()", ::onJsResult)
    }

    // Nothing to do with the JS results
    private fun onJsResult(result: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpViews()
    }

    /**
     * Back steps through the WebView's history first and closes the screen only when there is no
     * earlier page.
     */
    override fun onBackPressed() {
        if (binding.browserWebView.canGoBack()) {
            binding.browserWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Detach the WebView from its layout before destroying it
        binding.browserLayout.removeView(binding.browserWebView)
        // Destroyed before super.onDestroy, while the binding's views are still at hand; the
        // WebView must not be used after this.
        binding.browserWebView.destroy()
        super.onDestroy()
    }

    /**
     * Answers the page by calling its named callback with one JSON object, as
     * callback({"data":{...}}). The mode is "game" whenever the game scene flag is set and the
     * current mode otherwise. The object is built on the bridge thread; only the
     * evaluateJavascript call is moved to the main thread, where WebView calls must run.
     */
    @Throws(IOException::class)
    override fun getInfo(callback: String) {
        val info = buildJsonObject {
            put("data", buildJsonObject {
                put("mode", if (AppSettings.isGameScene) "game" else AppSettings.currentMode)
                put("token", AuthorizationManager.instance.requireUser().token)

                put("device", Build.MODEL)
                put("uuid", AppSettings.uuid)
                put("version", "2.3.0")
            })
        }
        lifecycleScope.launch {
            binding.browserWebView.evaluateJavascript("$callback($info)", null)
        }
    }

    /**
     * Replies through the callback in one of three shapes: callback({"data":{"url":""}}) when
     * there is no log file, callback({"data":{"url":link}}) after an upload with code 0, and
     * callback(null, {"error":message}) for a server error or a failed upload. The upload runs in
     * lifecycleScope, so it is cancelled if the screen is destroyed.
     */
    override fun getLog(callback: String) {
        lifecycleScope.launch {
            if (!FeedbackHelper.hasLogFile()) {
                val info = buildJsonObject {
                    put("data", buildJsonObject {
                        put("url", "")
                    })
                }
                binding.browserWebView.evaluateJavascript("$callback($info)", null)
                return@launch
            }

            when (val result = FeedbackHelper.uploadLogFile()) {
                is Result.Success -> {
                    val value = result.value
                    if (value.code == 0) {
                        // With code 0, the response data is taken to be the uploaded log's link.
                        val url = value.data as String
                        val info = buildJsonObject {
                            put("data", buildJsonObject {
                                put("url", url)
                            })
                        }
                        binding.browserWebView.evaluateJavascript("$callback($info)", null)
                    } else {
                        val exception = value.toApiException()
                        if (exception != null) {
                            Timber.e(exception)
                            val error = buildJsonObject {
                                put("error", exception.message)
                            }
                            binding.browserWebView.evaluateJavascript("$callback(null, $error)", null)
                        }
                    }
                }

                is Result.Failure -> {
                    Timber.e(result.exception)
                    val error = buildJsonObject {
                        put("error", getString(R.string.feedback_failed))
                    }
                    binding.browserWebView.evaluateJavascript("$callback(null, $error)", null)
                }
            }
        }
    }

    /**
     * Does nothing when no installed app can handle the URL, so a bad link from the page is
     * dropped without notice.
     */
    override fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply { data = url.toUri() }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * There are three routes. The service's credit path opens the credits page in a new browser
     * screen. Any other address on that host goes to the system and this screen closes. Every
     * other URL opens in a new browser screen, whose bridge then checks against that URL's own
     * origin.
     */
    override fun openWebView(url: String) {
        val uri = url.toUri()
        if (uri.host == "service.example" && uri.path == "/credit") {
            val creditUrl = "https://service.example/app/credits"
            startActivity(createIntent(this, creditUrl))
        } else if (uri.host == "service.example") {
            // Other links to the service's own host are handed to the system and this page closes
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()
        } else {
            // 普通外链用内部WebView打开
            startActivity(createIntent(this, url))
        }
    }

    override fun shareText(content: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, content)
            type = "text/plain"
        }
        startActivity(intent)
    }

    /**
     * showRewardedAd reports at once whether an ad was ready; the result of showing it arrives
     * later in rewardedAdPlayed.
     */
    override fun showAd() {
        lifecycleScope.launch {
            val loaded = AdHelper.instance.showRewardedAd(this@BrowserActivity, ::rewardedAdPlayed)
            if (!loaded) {
                Toast.makeText(this@BrowserActivity, R.string.ad_not_ready, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process for
     * the user_refresh action hear it; the page gets no reply.
     */
    override fun updateUser() {
        // Broadcast a request to refresh the user's data
        val broadcaster = LocalBroadcastManager.getInstance(AppCore.app.applicationContext)
        with(Intent()) {
            action = "user_refresh"
            broadcaster.sendBroadcast(this)
        }
    }
}
