/*
 * Game entry used both as a serialized record and as a row of the app_list Room table keyed by id.
 * Its nested DAO reads, upserts, searches and counts rows.
 */
package com.zensalio.app.helper.game

import androidx.annotation.Keep
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Entity(tableName = "app_list")
@Keep
@Serializable
data class GameInfo(
    @PrimaryKey val id: String,
    val cover: String,
    val name: String,
    @SerialName("desc") val description: String = "",
    @SerialName("package") val packageName: String,
) {
    @Dao
    interface GameInfoDao {
        @Query("SELECT * FROM app_list")
        fun getAll(): List<GameInfo>

        /**
         * A row whose id already exists is overwritten, so re-inserting a list refreshes entries.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertAll(games: List<GameInfo>)

        /**
         * The column is the property name packageName, not the serialized key package. It isn't
         * unique, so this may return several rows or none.
         */
        @Query("SELECT * FROM app_list WHERE packageName = :pack")
        fun findByPackage(pack: String): List<GameInfo>

        @Query("SELECT count(*) FROM app_list")
        fun count(): Int
    }
}
