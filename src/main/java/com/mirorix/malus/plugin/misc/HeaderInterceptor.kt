/*
 * Adds identifying headers to every outgoing request. It sends the token when logged in and the
 * channel when one is set, and always sends the UUID, app kind, app version and device ID. Header
 * names are built once from NetworkHelper.headerId, for example "X-" + id + "-Token".
 */
package com.mirorix.malus.plugin.misc

import okhttp3.Interceptor
import okhttp3.Response

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager

class HeaderInterceptor : Interceptor {
    companion object {
        private val tokenHeader =
            "X-" + NetworkHelper.headerId + "-Token"
        private val uuidHeader =
            "X-" + NetworkHelper.headerId + "-UUID"
        private val appHeader =
            "X-" + NetworkHelper.headerId + "-App"
        private val versionHeader =
            "X-" + NetworkHelper.headerId + "-Version"
        private val channelHeader =
            "X-" + NetworkHelper.headerId + "-Ch"
        private val deviceHeader =
            "X-" + NetworkHelper.headerId + "-Device"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val authorizationManager = AuthorizationManager.instance
        // header() replaces any value of the same name already on the request, so these values
        // always override ones the caller set.
        if (authorizationManager.isLoggedIn) {
            val token = authorizationManager.requireUser().token
            requestBuilder.header(tokenHeader, token)
        }
        if (NetworkHelper.channel.isNotEmpty()) {
            requestBuilder.header(channelHeader, NetworkHelper.channel)
        }
        requestBuilder.header(uuidHeader, AppSettings.uuid)
        // Sends "android-tv" whenever the package name contains "tv" anywhere, and "android"
        // otherwise.
        requestBuilder.header(
            appHeader,
            if (AppCore.app.packageName.contains("tv")) "android-tv" else "android"
        )
        // Looked up again on every request; flag 0 asks for no extra package details.
        val packageInfo = AppCore.app.packageManager.getPackageInfo(
            AppCore.app.packageName,
            0
        )
        requestBuilder.header(
            versionHeader,
            packageInfo.versionName
        )
        requestBuilder.header(
            deviceHeader,
            AppSettings.deviceId
        )
        // Sends the rebuilt request, leaving the original request object unchanged.
        return chain.proceed(requestBuilder.build())
    }
}
