/*
 * Activates card codes from the privilege screen. An empty field is refused at once. A card
 * already used through ProfileSettingHelper before launch is refused by the server. A fresh GAME
 * card succeeds, returns to home, and later changes the user's plan.
 */
package com.zensalio.app.privilege

import android.widget.EditText
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User.PlanId
import com.zensalio.app.MainScreens
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.R
import com.zensalio.app.TestBackend
import com.zensalio.app.helper.profile.ProfileSettingHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActiveCardFragmentTest {

    @Test
    fun aCardIsActivatedOnceAndAnEmptyOrUsedCodeIsRefused() {
        TestBackend.signIn()
        // A 30-day TURBO card is activated directly, before the app starts, so it already counts
        // as used when the screen tries it.
        val used = TestBackend.server.issueCard("TURBO", 30)
        runBlocking { ProfileSettingHelper.activeCard(used) }
        val activity = MainScreens.launch()
        PrivilegeScreen.open(activity).findViewById<android.view.View>(R.id.cardActiveButton).performClick()
        MainScreens.idle()
        click(activity, R.id.activeCardConfirmButton)
        // The empty field is refused by the screen itself, so the toast is there right after the
        // click with no waiting.
        assertEquals("Enter the card code", ShadowToast.getTextOfLatestToast())

        activity.view<EditText>(R.id.cardInputField).setText(used)
        click(activity, R.id.activeCardConfirmButton)
        waitFor { ShadowToast.getTextOfLatestToast() == "This card has been used" }

        // A newly issued 7-day GAME card has never been used, so the server accepts it.
        activity.view<EditText>(R.id.cardInputField).setText(TestBackend.server.issueCard("GAME", 7))
        click(activity, R.id.activeCardConfirmButton)
        waitFor { ShadowToast.getTextOfLatestToast() == "The card is activated" }
        // A successful activation navigates back to the home destination.
        assertEquals(R.id.homeFragment, MainScreens.nav(activity).currentDestination!!.id)
        // "user_refresh" has the main screen fetch the user again.
        waitFor { AuthorizationManager.instance.requireUser().planId == PlanId.GAME }
    }
}
