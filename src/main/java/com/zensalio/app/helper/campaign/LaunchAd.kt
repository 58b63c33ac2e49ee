/*
 * Launch ad parsed from JSON; the image comes from "img", and link may be omitted.
 */
package com.zensalio.app.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LaunchAd(val id: Long, val interval: Long, @SerialName("img") val image: String, val link: String = "")
