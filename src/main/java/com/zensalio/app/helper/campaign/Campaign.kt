package com.zensalio.app.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only [tips] is required; every other part is `null` when absent. The `warnBar` key maps onto [pinBanner].
 */
@Serializable
data class Campaign(
    val tips: List<String>,
    @SerialName("launchAD") val launchAd: LaunchAd? = null,
    val homeBanner: Banner? = null,
    val modeBanner: Banner? = null,
    val gameBanner: Banner? = null,
    @SerialName("warnBar") val pinBanner: PinBanner? = null,
)
