/*
 * Forwards warning-and-above logs to crash reporting only while AppCore.isDebug is false.
 * Throwables other than RpcException go to both Crashlytics and Sentry, and error messages without
 * such a throwable become Crashlytics log lines.
 */
package com.mirorix.malus.core.log

import android.util.Log
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.RpcException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()
    private val minPriority = Log.WARN

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return !AppCore.isDebug
    }


    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        if (priority < minPriority) return

        // An RpcException at ERROR falls to the else branch, so it is kept only as a text line and
        // is never recorded as an exception.
        if (t != null && t !is RpcException) {
            crashlytics.recordException(t)
            Sentry.captureException(t)
        } else if (priority == Log.ERROR) {
            crashlytics.log("E/$tag: $message")
        }
    }

}
