/*
 * Wraps an RPC failure, with the command's function name as the message.
 */
package com.mirorix.malus.core.net

class RpcException(command: RpcCommand, cause: Exception) : Exception(command.function, cause)
