/*
 * Serializable pairing of a name with one of three reachability statuses.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class ReachableResult(
    val name: String,
    val status: ReachableStatus,
) {
    enum class ReachableStatus {
        BLOCK,
        MAINTAIN,
        OK
    }
}
