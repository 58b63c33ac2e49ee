/*
 * Serializable proxy credentials; the name property uses the serialized key username.
 */
package com.mirorix.malus.plugin.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProxyAuthorization(@SerialName("username") val name: String, val password: String)
