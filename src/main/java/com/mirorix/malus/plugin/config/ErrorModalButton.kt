/*
 * Error dialog button whose label is read from the JSON key btn; every field is required.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorModalButton(
    val type: String,
    @SerialName("btn")
    val text: String,
    val link: String
)
