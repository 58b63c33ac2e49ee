/*
 * Error dialog settings for one scenario, decoded with kotlinx.serialization; the JSON keys
 * confirm and cancel fill the two buttons.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorModal(
    val scenario: String,
    val title: String,
    val content: String,
    @SerialName("confirm")
    val confirmButton: ErrorModalButton,
    @SerialName("cancel")
    val cancelButton: ErrorModalButton
)
