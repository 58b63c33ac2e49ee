/*
 * Returns a copy of the URI with the common query parameters appended after any it already has.
 */
package com.mirorix.malus.plugin.misc

import android.net.Uri

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager

/**
 * These are the query-string counterparts of HeaderInterceptor's headers. "ch" is added only for a
 * non-empty channel, and "token" only when logged in.
 */
fun Uri.appendCommonParams(): Uri = buildUpon()
    .apply {
        appendQueryParameter("uuid", AppSettings.uuid)
        appendQueryParameter("app", "android")
        // Flags 0 requests only the basic fields, which is enough for versionName.
        val packageInfo = AppCore.app.packageManager.getPackageInfo(
            AppCore.app.packageName,
            0
        )
        appendQueryParameter("version", packageInfo.versionName)
        if (NetworkHelper.channel.isNotEmpty()) {
            appendQueryParameter("ch", NetworkHelper.channel)
        }
        // Checking isLoggedIn first keeps requireUser from being called when there is no user.
        if (AuthorizationManager.instance.isLoggedIn) {
            appendQueryParameter("token", AuthorizationManager.instance.requireUser().token)
        }
    }.build()
