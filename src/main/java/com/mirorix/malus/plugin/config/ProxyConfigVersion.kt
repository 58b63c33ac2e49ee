/*
 * Serializable record holding only a single Long version number.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.Serializable

@Serializable
data class ProxyConfigVersion(val version: Long)
