/*
 * Callable that reads the cached Campaign from RemoteConfigManager through its serializer.
 */
package com.zensalio.app.helper.campaign

import com.mirorix.malus.plugin.config.RemoteConfigManager

internal object CampaignConfigLoader : () -> Campaign? {
    override fun invoke(): Campaign? =
        RemoteConfigManager.instance.getCachedConfig(Campaign.serializer())
}
