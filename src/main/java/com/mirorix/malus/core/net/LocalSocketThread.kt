/*
 * Subclasses implement handleConnection. run loops on accept until cancelWith clears running and
 * shuts the socket down; the thread then ends and the socket is closed.
 */
package com.mirorix.malus.core.net

import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Serves a unix socket at socketFile (filesystem namespace), one connection at a time, until
 * cancelWith.
 */
abstract class LocalSocketThread(name: String, socketFile: File) : Thread(name) {
    private val localSocket = LocalSocket().apply {
        // A stale file at this path would make bind fail, so it is removed first.
        socketFile.delete()
        bind(LocalSocketAddress(socketFile.absolutePath, LocalSocketAddress.Namespace.FILESYSTEM))
    }
    /**
     * The server wraps the descriptor that is already bound, so it listens on socketFile.
     */
    private val serverSocket = LocalServerSocket(localSocket.fileDescriptor)

    @Volatile
    private var running = true

    abstract fun handleConnection(socket: LocalSocket)

    override fun run() {
        localSocket.use {
            while (running) {
                try {
                    // Each connection is closed after handleConnection returns, even when it
                    // throws.
                    serverSocket.accept().use { handleConnection(it) }
                } catch (e: IOException) {
                    // Errors caused by the shutdown are not logged once running is false.
                    if (running) Timber.w(e)
                }
            }
        }
    }

    fun cancelWith(scope: CoroutineScope) {
        running = false
        // Closing alone leaves accept() blocked; shutting the socket down wakes it.
        try {
            Os.shutdown(localSocket.fileDescriptor, OsConstants.SHUT_RDWR)
        } catch (e: ErrnoException) {
        }
        scope.launch(Dispatchers.IO) { join() }
    }
}
