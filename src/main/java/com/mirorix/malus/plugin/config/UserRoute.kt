/*
 * Holds optional game and media routes, and the media route is read from the JSON key turbo.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserRoute(
    @SerialName("game") val gameRoute: Route?,
    @SerialName("turbo") val mediaRoute: Route?,
)
