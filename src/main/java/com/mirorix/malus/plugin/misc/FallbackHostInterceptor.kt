/*
 * Retries a failed OkHttp request against the hosts in NetworkHelper.fallbackHosts, one after
 * another, by rewriting the URL's host and port. Only connection-level failures trigger a retry,
 * and each retry recurses with the next index until a call succeeds or the list runs out.
 */
package com.mirorix.malus.plugin.misc

import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

import javax.net.ssl.SSLException

class FallbackHostInterceptor : Interceptor {
    /**
     * This is the recursive step; fallbackIndex is the entry of fallbackHosts to try if the
     * current request fails.
     */
    private fun proceedWithFallback(
        chain: Interceptor.Chain,
        request: Request,
        fallbackIndex: Int
    ): Response {
        try {
            return chain.proceed(request)
        } catch (ex: IOException) {
            val fallbackHosts = NetworkHelper.fallbackHosts
            if (fallbackIndex < fallbackHosts.size) {
                val domain = fallbackHosts[fallbackIndex]
                // Any other IOException is rethrown at once, with the host that would have been
                // tried next added to its message.
                when (ex) {
                    is UnknownHostException,
                    is SSLException,
                    is UnknownServiceException,
                    is ConnectException,
                    is SocketTimeoutException -> {
                    }
                    else -> throw IOException("${ex.message} $domain", ex)
                }

                Timber.e("Fallback ${request.url.host} to $domain")

                val builder = request.url.newBuilder()
                // A value like "host:8080" sets both host and port, and a single part sets only
                // the host; any other shape leaves the URL unchanged for the retry.
                val hostPort = domain.split(":")
                when {
                    hostPort.size == 2 && TextUtils.isDigitsOnly(hostPort[1]) -> builder.host(
                        hostPort[0]
                    ).port(
                        hostPort[1].toInt()
                    )
                    hostPort.size == 1 -> builder.host(hostPort[0])
                }
                val url = builder.build()
                val newRequest = request.newBuilder().url(url).build()
                return proceedWithFallback(chain, newRequest, fallbackIndex + 1)
            } else {
                throw IOException("${ex.message} ${fallbackHosts.last()}", ex)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Counting starts at index 1, so entry 0 of the list is never used as a fallback here.
        return proceedWithFallback(chain, chain.request(), 1)
    }
}
