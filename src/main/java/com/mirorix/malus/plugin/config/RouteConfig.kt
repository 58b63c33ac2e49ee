/*
 * Holds a route array, stored under JSON key servers, plus one single route.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteConfig(@SerialName("servers") val routes: Array<Route>, val route: Route)
