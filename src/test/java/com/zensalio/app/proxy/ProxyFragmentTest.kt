/*
 * Drives the proxy fragment's scene buttons. The game button puts ProxyGameFragment into the
 * container and sets the game scene setting. With the tunnel reported connected, the media button
 * first shows a confirmation dialog. Accepting it stops the tunnel service, and after half a
 * second of looper time the container holds ProxyMediaFragment and the setting is cleared. The
 * free plan's pin banner is then checked for its link and its close button.
 */
package com.zensalio.app.proxy

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.net.ProxyAgent.ProxyState
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.proxy.ProxyScreens.dialog
import com.zensalio.app.proxy.ProxyScreens.fragment
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProxyFragmentTest {

    @Test
    fun theSceneButtonsSwapTheScreenAConnectedTunnelIsStoppedFirstAndThePinBannerShows() {
        val activity = ProxyScreens.launch()
        val proxy = fragment<ProxyFragment>()
        val binding = com.zensalio.app.binding.ProxyBinding.bind(proxy.requireView())

        binding.gameSceneButton.performClick()
        // The scene fragment lives in ProxyFragment's child manager, so it is looked up there by
        // the container id.
        waitFor { proxy.childFragmentManager.findFragmentById(binding.proxyFragmentContainer.id) is ProxyGameFragment }
        assertTrue(AppSettings.isGameScene)

        // While connected, the switch asks first and stops the tunnel before the scene changes.
        ProxyScreens.setTunnelState(ProxyState.CONNECTED)
        binding.mediaSceneButton.performClick()
        idle()
        // The positive button accepts the stop, and the scene switch follows.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("com.mirorix.malus.TUNNEL", shadowOf(AppCore.app).nextStoppedService.action)
        // The media fragment is in the container only after the looper advances, following the
        // stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(proxy.childFragmentManager.findFragmentById(binding.proxyFragmentContainer.id) is ProxyMediaFragment)
        assertEquals(false, AppSettings.isGameScene)

        // The free plan's campaign has a closable pin banner with a link.
        waitFor { binding.pinBannerLayout.visibility == View.VISIBLE }
        // The link text ends with " >".
        assertTrue(binding.pinBannerLabel.text.endsWith(" >"))
        binding.pinBannerLabel.performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Closing makes the banner INVISIBLE, not GONE.
        binding.pinBannerCloseButton.performClick()
        assertEquals(View.INVISIBLE, binding.pinBannerLayout.visibility)
    }
}
