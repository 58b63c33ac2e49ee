/*
 * Holds an ad record for kotlinx.serialization under renamed JSON keys.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only extraInfo may be missing when decoding.
 */
@Serializable
data class AdInfo(
    @SerialName("adToken")
    val token: String,
    @SerialName("adType")
    val type: Int,
    @SerialName("adInfo")
    val extraInfo: String = ""
)
