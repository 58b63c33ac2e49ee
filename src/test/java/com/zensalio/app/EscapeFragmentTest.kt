/*
 * Navigates to the escape screen and checks its confirm button. An out-of-range IP shows a toast
 * and leaves AppSettings.dashboardAddress empty. A valid IP and port are saved joined as ip:port,
 * and the entered environment host becomes the only fallback host once the application starts
 * again.
 */
package com.zensalio.app

import android.widget.EditText
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EscapeFragmentTest {

    @Test
    fun theDashboardIsSavedOnlyWithAValidIpAndTheApiHostAtTheNextStart() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        MainScreens.nav(activity).navigate(R.id.globalEscapeAction)
        MainScreens.idle()
        // The first octet, 300, is over 255, so the text is not a valid IPv4 address.
        activity.view<EditText>(R.id.dashboardIpInputField).setText("300.1.2.3")
        activity.view<EditText>(R.id.dashboardPortInputField).setText("8080")
        click(activity, R.id.escapeConfirmButton)
        assertEquals("无效的IP", ShadowToast.getTextOfLatestToast())
        assertEquals("", AppSettings.dashboardAddress)

        MainScreens.nav(activity).navigate(R.id.globalEscapeAction)
        MainScreens.idle()
        activity.view<EditText>(R.id.dashboardIpInputField).setText("127.0.0.1")
        activity.view<EditText>(R.id.dashboardPortInputField).setText("8080")
        activity.view<EditText>(R.id.environmentEditText).setText("api.staging.example")
        click(activity, R.id.escapeConfirmButton)
        assertEquals("127.0.0.1:8080", AppSettings.dashboardAddress)
        // Calling onCreate again repeats the startup work that loads the saved host into
        // NetworkHelper.
        RuntimeEnvironment.getApplication().onCreate()
        // single() also checks that no other fallback host is kept alongside the entered one.
        assertEquals("api.staging.example", NetworkHelper.fallbackHosts.single())
    }
}
