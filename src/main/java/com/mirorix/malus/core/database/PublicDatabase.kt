/*
 * Builds a single Room database file, "config.db", holding the kv_pair table. It is created lazily
 * on the first kvPairDao access and reused afterwards.
 */
package com.mirorix.malus.core.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.mirorix.malus.core.AppCore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@androidx.room.Database(
    entities = [KvPairEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class PublicDatabase : RoomDatabase() {

    abstract fun getKvPairDao(): KvPairEntity.KvPairDao

    companion object {
        private fun launchRunnable(runnable: Runnable) {
            GlobalScope.launch { runnable.run() }
        }

        private val instanceLazy = lazy {
            Room.databaseBuilder(AppCore.app, PublicDatabase::class.java, "config.db")
                .apply {
                    // KvPreferenceStore calls the DAO synchronously, possibly from the UI thread,
                    // which Room would otherwise reject.
                    allowMainThreadQueries()
                    // A schema version change drops the stored settings instead of migrating them.
                    fallbackToDestructiveMigration()
                    // Lets writes made through another process's instance invalidate this one's
                    // observers.
                    enableMultiInstanceInvalidation()
                    // Each transaction task runs as a GlobalScope coroutine on the default
                    // dispatcher.
                    setTransactionExecutor(::launchRunnable)
                }
                .build()
        }

        private val instance: PublicDatabase get() = instanceLazy.value

        val kvPairDao get() = instance.getKvPairDao()
    }
}
