/*
 * Checks that ProxyAgent, hosted by TunnelHost, stops the tunnel once AppSettings.tunnelExpiredAt
 * passes and then posts notification 1023 on the tunnel-expired-service channel. The first session
 * is stopped by hand before its expiry. The second session has a later expiry, so it shows that
 * the first session's expiry checker ended with that disconnect and did not fire into the new
 * session.
 */
package com.mirorix.malus.core.net

import android.app.NotificationManager
import com.mirorix.malus.core.net.ProxyAgent.ProxyState.CONNECTED
import com.mirorix.malus.core.net.ProxyAgent.ProxyState.STOPPED
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProxyAgentTest {

    @Test
    fun theTunnelStopsAtItsExpiryAndADisconnectEndsThatSessionsChecker() {
        val host = TunnelHost.start()
        val agent = host.agent
        val notifications = host.getSystemService(NotificationManager::class.java)!!
        val firstExpiry = System.currentTimeMillis() + 1500
        AppSettings.tunnelExpiredAt = firstExpiry
        agent.startProcess()
        waitFor(30) { agent.state == CONNECTED }
        agent.stopProxy()
        waitFor(30) { agent.state == STOPPED }

        AppSettings.tunnelExpiredAt = System.currentTimeMillis() + 3000
        agent.startProcess()
        // Sleeps until 500 ms past the first session's expiry. If the first checker were still
        // running, the tunnel would already be stopped at this point and no notification would be
        // absent.
        Thread.sleep(firstExpiry + 500 - System.currentTimeMillis())
        waitFor(30) { agent.state == CONNECTED }
        assertNull(shadowOf(notifications).getNotification(1023))

        // The second expiry was set 3000 ms ahead, so within the 30 s bound only this session's
        // own checker can stop the tunnel.
        waitFor(30) { agent.state == STOPPED }
        assertEquals("tunnel-expired-service", shadowOf(notifications).getNotification(1023).channelId)
        assertNotNull(notifications.getNotificationChannel("tunnel-expired-service"))
    }
}
