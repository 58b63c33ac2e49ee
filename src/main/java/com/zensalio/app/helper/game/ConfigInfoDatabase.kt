/*
 * Room database with GameInfo and SupportApp tables. Its companion builds one shared instance
 * through DatabaseFactory on the first DAO request.
 */
package com.zensalio.app.helper.game

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mirorix.malus.plugin.config.SupportApp

@Database(
    entities = [
        GameInfo::class,
        SupportApp::class
    ],
    version = 1,
    exportSchema = false
)
abstract class ConfigInfoDatabase : RoomDatabase() {
    abstract fun getGameInfoDao(): GameInfo.GameInfoDao
    abstract fun getSupportAppDao(): SupportApp.SupportAppDao

    companion object {
        /**
         * lazy's default synchronized mode builds the database once even under concurrent first
         * calls.
         */
        private val instance by lazy(DatabaseFactory)

        fun getGameInfoDao() = instance.getGameInfoDao()
        fun getSupportAppDao() = instance.getSupportAppDao()
    }
}
