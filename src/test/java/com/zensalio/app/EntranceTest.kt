/*
 * Starts EntranceActivity through startEntrance, which polls until the splash has passed, and
 * checks where it leads. A signed-in start hands over to MainActivity and finishes. A signed-out
 * start shows the guide, whose term links open the browser and whose buttons open the auth screen
 * in login or signup mode. A third test shows five dialogs and recreates the activity; only the
 * loading dialog should survive. Native graphics mode gives the label a real text layout for
 * computing tap positions.
 */
package com.zensalio.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.config.ProxyMode
import com.zensalio.app.auth.AuthMode
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.helper.profile.CaptchaDialogFragment
import com.zensalio.app.launchad.AdDialogFragment
import com.zensalio.app.proxy.ui.ModeSwitchBottomSheet
import com.zensalio.app.widget.LoadingDialog
import com.zensalio.app.widget.PaymentSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Starts EntranceActivity as the launcher does and lets the splash screen's wait (real time) pass. */
internal fun startEntrance(): EntranceActivity {
    val activity = Robolectric.buildActivity(EntranceActivity::class.java).setup().get()
    // The splash either finishes the activity or navigates away from splashFragment. Either one
    // ends the wait, which polls for up to ten seconds.
    MainScreens.waitFor { activity.isFinishing || activity.navController().currentDestination?.id != R.id.splashFragment }
    return activity
}

/**
 * Reads the controller from the entrance nav host fragment of whichever activity it is called on.
 */
internal fun EntranceActivity.navController() =
    (supportFragmentManager.findFragmentById(R.id.entranceNavHostFragment) as NavHostFragment).navController

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntranceTest {

    @Test
    fun loggedInStartOpensHomeWhenNoInterstitialLoaded() {
        TestBackend.signIn()
        // Interstitials are enabled but none has loaded, so the entrance must go on without
        // waiting for an ad.
        AppSettings.displayInterstitialAd = true
        val activity = startEntrance()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loggedOutStartShowsTheGuideWhoseLinksOpenTheBrowserAndButtonsTheAuthScreen() {
        TestBackend.start()
        // With the user logged out, the splash leads to the guide.
        AuthorizationManager.instance.logout()
        val activity = startEntrance()
        assertEquals(R.id.guideFragment, activity.navController().currentDestination?.id)
        val label = activity.findViewById<TextView>(R.id.guideTermLabel)
        // 15 and 22 are character offsets into the label's text, one inside each link.
        for ((offset, url) in listOf(15 to "https://vpn-service.example/terms", 22 to "https://vpn-service.example/privacy")) {
            // x is the midpoint between the left edges of the character at offset and the next
            // one, plus the left padding, so the tap lands on the middle of that character.
            val x = label.totalPaddingLeft + (label.layout.getPrimaryHorizontal(offset) + label.layout.getPrimaryHorizontal(offset + 1)) / 2
            // y is one pixel above the baseline of that character's line, which keeps the tap
            // inside the line.
            val y = label.totalPaddingTop + label.layout.getLineBaseline(label.layout.getLineForOffset(offset)) - 1f
            // A down followed by an up at the same point is the tap that the label's link handling
            // sees as a click.
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, intent.component?.className)
            assertEquals(url, intent.getStringExtra("url"))
        }
        for ((button, mode) in listOf(R.id.guideLoginButton to AuthMode.LOGIN, R.id.guideSignupButton to AuthMode.SIGNUP)) {
            activity.findViewById<TextView>(button).performClick()
            MainScreens.idle()
            assertEquals(R.id.authFragment, activity.navController().currentDestination?.id)
            // The mode is read back from the current back stack entry's arguments under the key
            // mode.
            assertEquals(mode, activity.navController().currentBackStackEntry?.arguments?.get("mode"))
            // navigateUp returns to the guide so that the next button is on screen again.
            activity.navController().navigateUp()
            MainScreens.idle()
        }
    }

    @Test
    fun aRecreationKeepsTheLoadingDialogAndClosesTheDialogsThatLostTheirCallbacks() {
        TestBackend.start()
        AuthorizationManager.instance.logout()
        val controller = Robolectric.buildActivity(EntranceActivity::class.java).setup()
        MainScreens.waitFor { controller.get().navController().currentDestination?.id == R.id.guideFragment }
        val manager = controller.get().supportFragmentManager
        // Each of these dialogs is given a callback or initializer in code, which a recreation
        // cannot restore.
        LoadingDialog("Loading").showProgress(manager)
        AdDialogFragment.create(ColorDrawable(Color.RED), "https://help.example/") { _, _ -> }.show(manager)
        CaptchaDialogFragment.newInstance("AAAA") { _, _ -> }.show(manager)
        PaymentSheet().apply { setListInitializer {} }.show(manager)
        ModeSwitchBottomSheet.create(listOf(ProxyMode(true, "smart", "Smart", "", "")), 0, null, true).show(manager)
        MainScreens.idle()
        // After idling, all five dialogs are attached, so the count before recreation is 5.
        assertEquals(5, manager.fragments.filterIsInstance<DialogFragment>().size)

        controller.recreate()
        MainScreens.idle()
        // single() fails unless exactly one dialog is left, so every other dialog must dismiss
        // itself when it is restored without its callback.
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The title text shows that the surviving loading dialog kept its message across the
        // recreation.
        assertEquals("Loading", (dialog as LoadingDialog).requireView().findViewById<TextView>(R.id.dialogProgressTitle).text)
    }
}
