/*
 * Serializable RPC call that encodes to JSON as "func", the function name, and "args", its
 * argument object.
 */
package com.mirorix.malus.core.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class RpcCommand(
    @SerialName("func")
    val function: String,
    @SerialName("args")
    val arguments: JsonObject,
)
