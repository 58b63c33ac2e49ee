/*
 * Serializable banner record whose serialized key canClose is read into the closable property.
 */
package com.zensalio.app.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinBanner(
    val type: String,
    val content: String,
    val link: String,
    @SerialName("canClose") val closable: Boolean,
)
