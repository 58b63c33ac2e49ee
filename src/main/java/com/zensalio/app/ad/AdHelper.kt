/*
 * Keeps a small stock of loaded rewarded and interstitial ads from the Mobile Ads SDK so they can
 * be shown without waiting. Creating the single instance configures and initializes the SDK and
 * starts loading two rewarded ads and one interstitial. Load callbacks put the results into a
 * rewarded queue and a single interstitial slot. The show calls take ads from that stock and
 * request replacements. The instance is created lazily, so unless initialize() runs early, loading
 * only begins at the first show call.
 */
package com.zensalio.app.ad

import android.app.Activity
import com.mirorix.malus.core.AppCore
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.LinkedList
import java.util.Queue
import timber.log.Timber

class AdHelper private constructor() {

    /**
     * Holds loaded rewarded ads in arrival order, and the head is shown next. The head stays
     * queued until its dismissal or show-failure callback removes it. Each preloadAds call
     * requests two more, so the queue can hold more than two.
     */
    private val rewardedAdQueue: Queue<RewardedAd> = LinkedList()

    /**
     * Holds at most one ready interstitial. It is null until a load succeeds, and again right
     * after showInterstitialAd takes it.
     */
    private var interstitialAd: InterstitialAd? = null

    init {
        // The child-directed tag is applied before initialize and before any load request. The
        // builder starts from the current configuration, so other settings are kept.
        val configuration = MobileAds.getRequestConfiguration().toBuilder()
            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        MobileAds.initialize(AppCore.app)

        preloadAds()
    }

    companion object {

        private val rewardedAdUnitId: String

        private val interstitialAdUnitId: String

        init {
            // Debug builds use one pair of unit ids and other builds another. Both are fixed when
            // the companion is first used, before any instance exists.
            if (AppCore.isDebug) {
                rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917"
                interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712"
            } else {
                rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID"
                interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
            }
        }

        /**
         * Synchronized lazy creation means the constructor runs once, even if several threads
         * reach instance together, so SDK setup and preloading also run once.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdHelper() }

        /**
         * Only reads instance, which forces the one-time setup to happen at the caller's chosen
         * moment.
         */
        fun initialize() {
            instance
        }
    }

    /**
     * Requests one rewarded ad and adds it to the queue's tail when it loads. A failure is only
     * logged, and more ads are requested only by a later show or dismissal.
     */
    private fun loadRewardedAd() {
        val request = AdRequest.Builder().build()
        RewardedAd.load(
            AppCore.app,
            rewardedAdUnitId,
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    Timber.w("Load Rewarded ADs failed with $error")
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    rewardedAdQueue.offer(ad)
                }
            }
        )
    }

    /**
     * Requests one interstitial. Each successful load overwrites the slot, so when two loads
     * overlap the later one wins.
     */
    private fun loadInterstitialAd() {
        val request = AdRequest.Builder().build()
        InterstitialAd.load(
            AppCore.app,
            interstitialAdUnitId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    Timber.w("Load Interstitial ADs failed with $error")
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    interstitialAd = ad
                }
            }
        )
    }

    /**
     * Requests two rewarded ads and one interstitial. These add to whatever is already stored or
     * still loading.
     */
    private fun preloadAds() {
        for (i in 0 until 2) {
            loadRewardedAd()
        }

        loadInterstitialAd()
    }

    /**
     * Shows the queue's head and returns true. If the queue is empty, it starts new loads and
     * returns false. The ad is only peeked, so it stays the head until a callback removes it, and
     * a second call before then reuses the same ad.
     */
    fun showRewardedAd(activity: Activity, callback: RewardedAdPlayCallback): Boolean {
        val ad = rewardedAdQueue.peek()
        if (ad == null) {
            preloadAds()
            return false
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                rewardedAdQueue.poll()
                // Refills toward two. For example, after the first of two queued ads is dismissed,
                // the size is 1, so one more load is requested.
                if (rewardedAdQueue.size < 2) {
                    loadRewardedAd()
                }
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                super.onAdFailedToShowFullScreenContent(error)
                // A one-shot ad that failed to show is dropped and replaced.
                rewardedAdQueue.remove(ad)
                loadRewardedAd()
                callback(false)
            }
        }
        // Only the reward listener passes true. callback(false) comes only from a show failure, so
        // a dismissal without a reward never calls back.
        ad.show(activity) {
            Timber.i("Rewarded AD played")
            callback(true)
        }
        return true
    }

    /**
     * Returns false, without loading anything, when no interstitial is ready.
     */
    fun showInterstitialAd(activity: Activity, callback: InterstitialAdPlayCallback): Boolean {
        // An interstitial shows once: it is cleared and the next one is loaded.
        val ad = interstitialAd ?: return false
        interstitialAd = null
        ad.fullScreenContentCallback = InterstitialPlayCallback(callback)
        ad.show(activity)
        // The replacement is requested as soon as show is called, not when the ad is dismissed.
        loadInterstitialAd()
        return true
    }
}
