/*
 * Shows the splash layout, waits three seconds once started, and then routes the user. Logged-in
 * users go home through the host activity, possibly after an interstitial ad, and everyone else
 * navigates to the guide. The host activity must implement SplashHostDelegate, which onCreate
 * checks.
 */
package com.zensalio.app.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.zensalio.app.R
import com.zensalio.app.ad.AdHelper
import kotlinx.coroutines.delay

/**
 * Splash screen
 */
class SplashFragment : Fragment(R.layout.fragment_splash) {

    /**
     * Activity as delegate
     */
    private lateinit var hostDelegate: SplashHostDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Failing here in onCreate means the lateinit delegate is set before the coroutine in
        // onViewCreated can use it.
        hostDelegate = activity as? SplashHostDelegate
            ?: throw IllegalStateException("Activity should implement SplashHostDelegate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted pauses while the fragment is stopped, so the wait and the navigation
        // resume only once it is started again.
        lifecycleScope.launchWhenStarted {
            delay(3000)
            // if user has logged in, go home
            if (AuthorizationManager.instance.isLoggedIn) {
                // if display ad
                if (AppSettings.displayInterstitialAd) {
                    // The callback sends the user home after the ad; a false return calls
                    // proceedToHome directly instead.
                    if (!AdHelper.instance.showInterstitialAd(requireActivity()) { hostDelegate.proceedToHome() }) {
                        hostDelegate.proceedToHome()
                    }
                } else {
                    hostDelegate.proceedToHome()
                }
            } else {
                // if not, go to guide
                findNavController().navigate(R.id.splashToGuideAction)
            }
        }
    }
}
