/*
 * Walks a free user through connecting from the media screen. Without a mode, a tap only shows a
 * toast. With "smart", a tap asks for VPN consent, shows the connecting state, writes the mode's
 * config, stores an ad token, shows the free mode alert, and starts the tunnel. Reporting
 * CONNECTED shows the plan in the state text and the introduction dialog once. A tap while
 * connected stops the tunnel service.
 */
package com.zensalio.app.proxy

import android.app.Activity
import android.content.DialogInterface
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.FilePaths
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.R
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.proxy.ProxyScreens.dialog
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProxyMediaFragmentTest {

    @Test
    fun aTapConnectsWithTheModesConfigAndATapWhileConnectedStops() {
        val activity = ProxyScreens.launch()
        val binding = ProxyMediaBinding.bind(ProxyScreens.fragment<ProxyMediaFragment>().requireView())
        val stateView = binding.connectStateView
        // The idle state title ends the text, which can carry more before it.
        assertTrue(stateView.text.endsWith(activity.getString(R.string.state_idle_title)))

        // Without a mode there is nothing to connect with.
        waitFor { AppSettings.currentMode == "smart" }
        // An empty mode stands for a config not yet loaded, and the tap then stops at the toast.
        AppSettings.currentMode = ""
        stateView.performClick()
        assertEquals(activity.getString(R.string.toggle_wait_config), ShadowToast.getTextOfLatestToast())

        AppSettings.currentMode = "smart"
        stateView.performClick()
        // The VPN consent screen answers OK.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idle()
        // Right after consent, the view shows the connecting state before the tunnel has been
        // started.
        assertEquals(activity.getString(R.string.state_connecting), stateView.text.toString())
        // The free plan's config comes with an alert; the delegate then starts the tunnel service.
        waitFor { ProxyScreens.tunnelStarted() }
        // The rule in the written "smart" config shows it is the free plan's config.
        assertTrue(FilePaths.getModeConfigFile("smart").readText().contains("GEOIP,CN,DIRECT"))
        assertTrue(AppSettings.adToken.startsWith("turbo."))
        assertEquals("Free mode", ProxyScreens.dialogTitle())
        // The negative button dismisses the free mode alert.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // No tunnel service runs here, so the test reports CONNECTED itself.
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        // The text starts with the state, then the plan on the next line.
        assertTrue(stateView.text.toString().startsWith("Connected\nFree plan"))
        // The introduction shows on the first connection only.
        assertEquals(activity.getString(R.string.introduction_title), ProxyScreens.dialogTitle())
        // The flag is cleared once shown, so later connections skip the introduction.
        assertFalse(AppSettings.displayIntroduction)

        // A tap while connected stops the tunnel service instead of starting it.
        stateView.performClick()
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
    }
}
