/*
 * Prepares the file system on the IO dispatcher, since file deletion blocks, so prepare must be
 * called from a coroutine.
 */
package com.mirorix.malus.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoreSetup {
    /**
     * Removes the socket files an earlier run left, so the processes and the service can bind
     * their paths again.
     */
    suspend fun prepare() = withContext(Dispatchers.IO) {
        // A file that is already absent only makes delete() return false, which is ignored.
        listOf(FilePaths.socketFile, FilePaths.protectSocketFile, FilePaths.rpcSocketFile).forEach { it.delete() }
    }
}
