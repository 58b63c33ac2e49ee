/*
 * Keeps the given service in the foreground with an ongoing notification whose priority follows
 * the screen state, and can post a separate notification on a second channel. The companion's
 * configure must run before any controller is built, because the builders and channels read the
 * shared title and icon when they are created, and an unset title throws. Construction creates the
 * channels, applies the current screen state, which posts the notification, and registers a screen
 * receiver. stop() must then be called to unregister that receiver and remove the notification.
 */
package com.mirorix.malus.core.net

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.R

class NotificationController(private val service: Service) {

    private val builder = NotificationCompat.Builder(service, CHANNEL_ID)
        .setWhen(0)
        .setTicker(service.getString(R.string.forward_success))
        .setContentTitle(title)
        .setContentIntent(AppCore.generateEntryPointIntent(service))
        .setSmallIcon(icon)

    private val expiredBuilder = NotificationCompat.Builder(service, CHANNEL_ID_EXPIRED)
        .setContentTitle(service.getString(R.string.config_expired_title))
        .setChannelId(CHANNEL_ID_EXPIRED)
        .setContentText(service.getString(R.string.config_expired_description))
        .setContentIntent(AppCore.generateEntryPointIntent(service))
        .setSmallIcon(icon)

    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = handleAction(intent.action)
    }

    private val notificationManager: NotificationManager by lazy {
        // The !! throws if the system service is unavailable; the first access happens in init on
        // API 26 and up, otherwise in stop or notifyExpired.
        ContextCompat.getSystemService(service, NotificationManager::class.java)!!
    }

    // Unset until the first screen state, so that one always posts the notification.
    private var foreground: Boolean? = null

    init {
        val powerManager = ContextCompat.getSystemService(service, PowerManager::class.java)!!
        // Channels exist only from API 26, where the builders' channel IDs must refer to created
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.createNotificationChannels(listOf(
            NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW),
            NotificationChannel(CHANNEL_ID_EXPIRED, service.getString(R.string.config_expired_title), NotificationManager.IMPORTANCE_DEFAULT)
        ))
        // Broadcasts arrive only on changes, so the current screen state is applied once up front.
        handleAction(if (powerManager.isInteractive) Intent.ACTION_SCREEN_ON else Intent.ACTION_SCREEN_OFF)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        // Before API 26, unlocking also counts as foreground, so a screen that turns on at MIN
        // priority rises to LOW once the user is present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        service.registerReceiver(screenReceiver, intentFilter)
    }

    private fun setForeground(value: Boolean) {
        // Repeated equal states skip reposting, while the initial null makes the first state
        // always post.
        if (foreground == value) return
        foreground = value

        // LOW while foreground is true, otherwise MIN, so a lit screen yields the least intrusive
        // priority.
        builder.setPriority(if (value) NotificationCompat.PRIORITY_LOW else NotificationCompat.PRIORITY_MIN)
        startForegroundNotification()
    }


    private fun startForegroundNotification() {
        // Reposting under the same ID replaces the current foreground notification instead of
        // adding another.
        service.startForeground(ID, builder.build())
    }

    private fun handleAction(action: String?) {
        // Any other action, including null, changes nothing.
        when (action) {
            Intent.ACTION_USER_PRESENT -> setForeground(true)
            Intent.ACTION_SCREEN_ON -> setForeground(false)
            Intent.ACTION_SCREEN_OFF -> setForeground(true)
        }
    }

    fun stop() {
        service.unregisterReceiver(screenReceiver)
        service.stopForeground(true)
        // stopForeground(true) already removes the notification, and the cancel clears the same ID
        // in any case.
        notificationManager.cancel(ID)
    }

    fun notifyExpired() {
        // Its separate ID keeps it out of reach of stop's cancel(ID).
        notificationManager.notify(ID_EXPIRED, expiredBuilder.build())
    }

    companion object {
        private const val CHANNEL_ID = "tunnel-service"
        private const val CHANNEL_ID_EXPIRED = "tunnel-expired-service"
        private const val ID = 1024
        private const val ID_EXPIRED = 1023

        private var icon = 0
        private lateinit var title: String

        /**
         * Must be called before construction; a missing title makes the first controller throw.
         */
        fun configure(title: String, @DrawableRes icon: Int) {
            Companion.title = title
            setIcon(icon)
        }

        /**
         * Only controllers created afterwards pick this up, since each builder captures the icon
         * once.
         */
        fun setIcon(@DrawableRes icon: Int) {
            Companion.icon = icon
        }
    }
}
