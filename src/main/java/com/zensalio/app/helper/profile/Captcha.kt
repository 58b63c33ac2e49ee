/*
 * Serialized captcha reply: a success flag plus image data and token, each null when absent.
 */
package com.zensalio.app.helper.profile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Captcha(
    @SerialName("ok") val isSucceed: Boolean,
    @SerialName("captcha") val data: String? = null,
    @SerialName("captchaToken") val token: String? = null,
)
