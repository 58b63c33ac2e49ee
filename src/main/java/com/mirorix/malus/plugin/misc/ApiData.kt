/*
 * Holds a decoded API reply: code 0 means success, and any other code becomes an ApiException
 * carrying the message.
 */
package com.mirorix.malus.plugin.misc

import kotlinx.serialization.Serializable

@Serializable
data class ApiData<T>(
    val code: Int,
    private val message: String? = null,
    val data: T? = null
) {
    fun toApiException(): ApiException? {
        return if (code == 0) {
            null
        } else {
            ApiException(code, message)
        }
    }
}
