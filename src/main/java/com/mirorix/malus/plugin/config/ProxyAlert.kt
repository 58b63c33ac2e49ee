/*
 * Proxy alert settings shaped like ErrorModal but without a scenario; the JSON keys confirm and
 * cancel fill its buttons.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyAlert(
    val title: String,
    val content: String,
    @SerialName("confirm")
    val confirmButton: ProxyAlertButton,
    @SerialName("cancel")
    val cancelButton: ProxyAlertButton
)
