// Stand-in for Firebase Crashlytics (a crash-reporting service that can't be had here): it only
// keeps the log lines and exceptions it is given, in order, so that they can be seen.
package com.google.firebase.crashlytics

import java.util.Collections

class FirebaseCrashlytics private constructor() {
    val logs: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val exceptions: MutableList<Throwable> = Collections.synchronizedList(mutableListOf())

    fun log(message: String) {
        logs += message
    }

    fun recordException(throwable: Throwable) {
        exceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
