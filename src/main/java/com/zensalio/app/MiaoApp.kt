package com.zensalio.app

import android.app.Application
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.log.CrashlyticsTree
import com.mirorix.malus.core.log.DebugTree
import com.mirorix.malus.core.log.FileLogTree
import com.mirorix.malus.core.net.NotificationController
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.NetworkHelper
import timber.log.Timber

/**
 * Application entry point.
 *
 * Initializes the core library with MainActivity's class.
 */
class MiaoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Initialized before the notification and network setup below, which use the same library.
        AppCore.init(this, MainActivity::class)
        // Each tree picks its lines by AppCore.isDebug: logcat in debug, file and crash reports in release.
        Timber.plant(DebugTree(), FileLogTree(), CrashlyticsTree())

        // Configure app-specific notification message & icon
        NotificationController.configure(
            getString(R.string.miao_service_actived),
            R.drawable.ic_service_active
        )

        // API hosts: the configured environment if set, otherwise the default host
        val apiHosts = if (AppSettings.stagingEnvironment.isNotEmpty()) {
            // A non-empty environment saved on the escape screen replaces the default host rather
            // than being added to it.
            arrayOf(AppSettings.stagingEnvironment)
        } else {
            arrayOf("api.nimbus.example")
        }
        // The array always holds exactly one host.
        NetworkHelper.configure("play", "Nimbus", apiHosts)
    }
}
