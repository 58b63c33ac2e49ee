/*
 * Declares the callback types for ad playback and an interstitial full-screen callback. That
 * callback notifies the caller only when the ad is dismissed.
 */
package com.zensalio.app.ad

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

typealias RewardedAdPlayCallback = (Boolean) -> Unit

typealias InterstitialAdPlayCallback = () -> Unit

class InterstitialPlayCallback(private val callback: InterstitialAdPlayCallback) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        callback()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // A show failure is only logged, and the callback runs on dismissal alone.
        Timber.i("Play interstitial AD failed: $error")
    }
}
