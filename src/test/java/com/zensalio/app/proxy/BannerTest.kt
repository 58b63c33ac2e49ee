/*
 * Checks what a free user's campaign puts on the media screen: a home banner, a trial button in
 * place of the mode switch group, and a launch ad dialog whose id is stored. Replacing the home
 * banner through the activity-scoped CampaignViewModel with one that has a trial link makes a
 * banner tap request the trial instead. The game scene then shows its own banner.
 */
package com.zensalio.app.proxy

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.zensalio.app.R
import com.zensalio.app.binding.BannerBinding
import com.zensalio.app.binding.ProxyMediaBinding
import com.zensalio.app.browser.BrowserActivity
import com.zensalio.app.helper.campaign.Banner
import com.zensalio.app.helper.campaign.CampaignViewModel
import com.zensalio.app.launchad.AdDialogFragment
import com.zensalio.app.MainScreens.idle
import com.zensalio.app.MainScreens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BannerTest {

    @Test
    fun theCampaignsBannersShowAndATrialLinkStartsTheTrial() {
        val activity = ProxyScreens.launch()
        val media = ProxyScreens.fragment<ProxyMediaFragment>()
        val binding = ProxyMediaBinding.bind(media.requireView())
        // The banner stays hidden until the campaign data is loaded and bound, so the checks below
        // wait on it.
        waitFor { binding.homeBannerView.visibility == View.VISIBLE }
        // The free plan's campaign: the home banner, the mode banner in place of the mode switch, the launch ad.
        assertEquals("TURBO: every route, no time limit", BannerBinding.bind(binding.homeBannerView).bannerText.text)
        assertEquals(View.VISIBLE, binding.trialButton.visibility)
        assertEquals(View.INVISIBLE, binding.modeSwitchGroup.visibility)
        binding.trialButton.performClick()
        // The trial button's link opens in the app's BrowserActivity. nextStartedActivity takes
        // that intent off the shadow's queue.
        assertEquals(BrowserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The launch ad appears as a child dialog of the media fragment, later than the banner,
        // hence the separate wait.
        waitFor { media.childFragmentManager.fragments.any { it is AdDialogFragment } }
        assertEquals(1L, AppSettings.launchAdId)

        // A banner whose link names a trial asks for the TURBO trial instead.
        val campaigns = ViewModelProvider(activity)[CampaignViewModel::class.java]
        // The ViewModelProvider of the activity returns the same instance the screen observes, so
        // updateCampaign reaches the bound banner. copy keeps every other part of the campaign
        // unchanged.
        campaigns.updateCampaign(campaigns.campaignData.value!!.copy(homeBanner = Banner("Try", "A day of TURBO", "zensalio://trial")))
        idle()
        binding.homeBannerView.performClick()
        // The trial guide toast shows that the trial request was made. The user's trial flag is
        // checked separately because it is set only once the user is loaded again.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.trial_guide_title) }
        waitFor { AuthorizationManager.instance.requireUser().isTrialActive() }

        // The game scene's banner is checked after switching scenes, since gameList binds the
        // resumed game fragment.
        ProxyScreens.openGameScene()
        val game = ProxyScreens.gameList()
        assertEquals("4 games supported", BannerBinding.bind(game.gameBannerView).bannerText.text)
    }
}
