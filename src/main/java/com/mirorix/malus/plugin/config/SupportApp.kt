/*
 * Serializable app record, plus a nested interface exposing a replaceable list of such records.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportApp(val id: String, val name: String, val icon: String, @SerialName("package") val packageName: String) {
    interface SupportAppDao {
        var apps: List<SupportApp>
    }
}
