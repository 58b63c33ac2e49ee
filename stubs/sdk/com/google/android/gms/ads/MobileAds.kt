// Stand-in for the Google Mobile Ads SDK (an ads service that can't be had here), with the real
// API names the app calls: it serves no ad, and every load says so through onAdFailedToLoad.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var requestConfiguration = RequestConfiguration(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)

    /**
     * Does nothing here; the real initialize starts the SDK.
     */
    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun getRequestConfiguration() = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /** Answers a load: no ad is available here. */
    internal fun <AdT> load(callback: AdLoadCallback<AdT>) {
        // The failure arrives at once, inside load on the caller's thread, whereas the real SDK
        // delivers a load's result later, asynchronously.
        callback.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill: the ads stand-in serves no ads", "com.google.android.gms.ads"))
    }
}

class RequestConfiguration(val tagForChildDirectedTreatment: Int) {
    fun toBuilder() = Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment)

    class Builder {
        private var tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED

        fun setTagForChildDirectedTreatment(tag: Int) = apply { this.tag = tag }

        fun build() = RequestConfiguration(tag)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem)
}
