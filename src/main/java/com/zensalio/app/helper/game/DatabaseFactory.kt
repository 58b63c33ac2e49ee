/*
 * Builds the game.db Room database that backs ConfigInfoDatabase.
 */
package com.zensalio.app.helper.game

import androidx.room.Room
import com.mirorix.malus.core.AppCore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object DatabaseFactory : () -> ConfigInfoDatabase {
    private fun runInCoroutine(f: Runnable) {
        GlobalScope.launch { f.run() }
    }

    override fun invoke(): ConfigInfoDatabase =
        Room.databaseBuilder(AppCore.app, ConfigInfoDatabase::class.java, "game.db").apply {
            allowMainThreadQueries()
            // On a version change without a migration, tables are dropped and recreated, losing
            // stored rows.
            fallbackToDestructiveMigration()
            enableMultiInstanceInvalidation()
            // Each transaction runnable is launched on GlobalScope, so it runs on
            // Dispatchers.Default rather than the caller's thread.
            setTransactionExecutor { runInCoroutine(it) }
        }.build()
}
