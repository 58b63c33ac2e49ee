/*
 * Serializable proxy mode entry; image uses the key img, and the three trailing flags default to
 * true when missing.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyMode(val default: Boolean, val id: String, val title: String, val description: String, @SerialName("img") val image: String, val display: Boolean = true, val usable: Boolean = true, val canBindRoute: Boolean = true) {
    /**
     * Exact, case-sensitive match on the id.
     */
    val isApp: Boolean get() = id == "app"
}
