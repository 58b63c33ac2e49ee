/*
 * Replaces any User-Agent header on each outgoing request with the system's default WebView user
 * agent, then passes the rewritten request down the chain.
 */
package com.mirorix.malus.plugin.misc

import android.webkit.WebSettings
import com.mirorix.malus.core.AppCore
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor: Interceptor {


    companion object {
        /**
         * Fetched once, on first use.
         */
        private val userAgent: String by lazy {
            WebSettings.getDefaultUserAgent(AppCore.app)
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain
                .request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build()
        )

    }


}
