/*
 * Holds process-wide state that init sets and the tunnel code uses: the Application, the entry
 * activity for notifications, and shortcuts to system services. Every member that touches app
 * throws UninitializedPropertyAccessException if it is used before init.
 */
package com.mirorix.malus.core

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Process
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

/**
 * The app-wide core object: the Application, the one Json for every stored or received JSON
 * text, and the entry points into the tunnel service. init runs first, in Application.onCreate.
 */
object AppCore {
    lateinit var app: Application
        private set

    private lateinit var entryPoint: KClass<out Activity>

    /**
     * ignoreUnknownKeys lets decoding succeed when the JSON has fields the target class lacks,
     * instead of throwing.
     */
    val json = Json { ignoreUnknownKeys = true }

    val processName: String get() = app.applicationInfo.processName

    /**
     * Kotlin's infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0.
     */
    val isDebug: Boolean get() = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Created on first access, so Firebase Analytics is not started until it is used.
     */
    val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(app) }

    /**
     * The !! turns a missing service into a NullPointerException here rather than later at the
     * call site.
     */
    val connectivityManager: ConnectivityManager
        get() = ContextCompat.getSystemService(app, ConnectivityManager::class.java)!!

    fun init(application: Application, entryPoint: KClass<out Activity>) {
        app = application
        this.entryPoint = entryPoint
    }

    /**
     * Opens the activity given to init, for notification taps.
     */
    fun generateEntryPointIntent(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, entryPoint.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    fun requestVpnPermission() {
        // NEW_TASK is required because app is not an Activity context.
        app.startActivity(Intent(app, VpnRequestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun closeApp() {
        // Kills only the current process, the one this code runs in.
        Process.killProcess(Process.myPid())
    }

    /**
     * Turns the UI's tunnel events into starting and stopping the tunnel service.
     */
    object controller {
        fun sendEvent(event: String, extras: Bundle?) {
            // Both events use the same package-scoped action intent, and any other event string is
            // ignored.
            val intent = Intent("com.mirorix.malus.TUNNEL").setPackage(app.packageName).putExtras(extras ?: Bundle())
            when (event) {
                "start_tunnel" -> ContextCompat.startForegroundService(app, intent)
                "stop_tunnel" -> app.stopService(intent)
            }
        }
    }
}
