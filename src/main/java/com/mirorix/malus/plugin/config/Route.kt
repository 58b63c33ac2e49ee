/*
 * Serializable value holding a route's name and title for kotlinx.serialization.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class Route(val name: String, val title: String)
