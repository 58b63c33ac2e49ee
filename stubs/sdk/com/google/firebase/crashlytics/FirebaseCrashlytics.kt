// Stand-in for Firebase Crashlytics (a crash-reporting service that can't be had here): there is no
// service to send to, so it drops the log lines and exceptions it is given.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {}

    fun recordException(throwable: Throwable) {}

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Real getInstance throws without an initialized FirebaseApp.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
