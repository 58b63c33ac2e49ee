/*
 * Sends one command to a filesystem local socket as UTF-8 JSON, retrying the connect and write
 * with growing delays. Nothing is read back, and a final failure is logged rather than thrown.
 */
package com.mirorix.malus.core.net

import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.mirorix.malus.core.AppCore
import kotlinx.coroutines.delay
import java.io.IOException
import timber.log.Timber

object RpcClient {
    suspend fun rpcCall(socketPath: String, command: RpcCommand) {
        val serialized =
            AppCore.json.encodeToString(
                RpcCommand.serializer(),
                command
            ).toByteArray(Charsets.UTF_8)
        var attempt = 0
        var lastError: IOException? = null
        while (true) {
            // Exponential backoff before each connection attempt
            delay(50L shl attempt)
            try {
                LocalSocket().use { socket ->
                    socket.connect(
                        LocalSocketAddress(
                            socketPath,
                            LocalSocketAddress.Namespace.FILESYSTEM
                        )
                    )
                    // The write ends the call, and use closes the socket even when it fails.
                    socket.outputStream.write(serialized)
                }
                return
            } catch (e: IOException) {
                lastError = e
            }
            // Attempts 0 to 5 retry; a failure on attempt 6 logs the last error and returns
            // normally.
            if (attempt <= 5) {
                ++attempt
                continue
            } else {
                Timber.e(RpcException(command, lastError))
                break
            }
        }
    }
}
