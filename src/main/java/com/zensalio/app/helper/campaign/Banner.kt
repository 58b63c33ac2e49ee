/*
 * Serialized campaign banner; the JSON key "btn" carries the button text.
 */
package com.zensalio.app.helper.campaign

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    @SerialName("btn") val buttonText: String,
    val content: String,
    val link: String,
)
