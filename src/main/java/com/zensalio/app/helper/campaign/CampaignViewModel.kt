/*
 * Exposes the remote-config Campaign and its launchAd as LiveData, seeded from the cached config
 * on first access. Calling updateCampaign swaps both in and writes the new config back to the
 * cache.
 */
package com.zensalio.app.helper.campaign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.plugin.config.RemoteConfigManager
import com.mirorix.malus.plugin.misc.SingleLiveEvent

class CampaignViewModel : ViewModel() {
    /**
     * Loaded once per ViewModel; both LiveData holders start as null when nothing is cached.
     */
    private val campaign by lazy { CampaignConfigLoader() }
    private val mutableCampaign by lazy { MutableLiveData<Campaign>().apply { value = campaign } }
    private val mutableLaunchAd by lazy {
        SingleLiveEvent<LaunchAd?>().apply {
            value = campaign?.launchAd
        }
    }

    val campaignData: LiveData<Campaign>
        get() = mutableCampaign
    val launchAdData: LiveData<LaunchAd?>
        get() = mutableLaunchAd

    fun updateCampaign(newConfig: Campaign) {
        // Equal configs are skipped, so observers aren't re-notified and the cache isn't
        // rewritten.
        if (newConfig == mutableCampaign.value) {
            return
        }
        // postValue allows calls from any thread; observers get the values on the main thread.
        mutableCampaign.postValue(newConfig)
        mutableLaunchAd.postValue(newConfig.launchAd)
        RemoteConfigManager.instance.cacheConfig(newConfig, Campaign.serializer())
    }
}
