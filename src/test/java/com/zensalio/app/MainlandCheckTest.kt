/*
 * Checks that the main screen shows the "Network notice" alert only for the second location string
 * the probe reports, not for the first. The probe serves as the JVM's HTTP proxy, so the app's
 * plain-http location lookup reaches it. Sign-in comes before the first launch, and each launch
 * reads whatever location was set just before it.
 */
package com.zensalio.app

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.stub.api.LocationProbe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainlandCheckTest {

    @Test
    fun theDialogShowsOnlyWhenTheLocationServiceSaysMainland() {
        // The location service (plain http) is reached as the JVM's HTTP proxy.
        val probe = LocationProbe()
        // These properties apply to the whole JVM, so every plain-http request made after this
        // point goes through the probe. start(0) lets the system pick a free port and returns it.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", probe.start(0).toString())
        TestBackend.signIn()
        probe.setLocation("127.0.0.1", "中国 香港")
        MainScreens.launch()
        // The probe answers within a moment; no alert follows.
        repeat(20) { Thread.sleep(100); MainScreens.idle() }
        assertEquals(0, alerts().size)

        probe.setLocation("127.0.0.1", "中国 广东 深圳 电信")
        MainScreens.launch()
        waitFor { alerts().isNotEmpty() }
        assertEquals("Network notice", alerts().single().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        probe.stop()
    }

    /** The alert dialogs shown (the launch ad of a free user is a dialog too). */
    private fun alerts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
}
