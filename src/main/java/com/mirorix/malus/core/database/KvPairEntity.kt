/*
 * Stores one typed value per string key as a type tag plus a byte blob. Each with method sets both
 * fields and returns this for chaining. Each as method returns null when the tag does not match,
 * so callers fall back to defaults. The nested DAO reads, replaces and deletes rows by key.
 */
package com.mirorix.malus.core.database

import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import java.nio.ByteBuffer

@Entity(tableName = "kv_pair")
class KvPairEntity() {

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "key")
    var key: String = ""

    // Value encoding: 1 = boolean, 3 = int, 4 = long, 5 = string
    @ColumnInfo(name = "type")
    var type: Int = 0

    @ColumnInfo(name = "value", typeAffinity = ColumnInfo.BLOB)
    var valueBytes: ByteArray = byteArrayOf()

    fun withBoolean(value: Boolean): KvPairEntity {
        type = 1
        // A boolean is a single byte, 1 or 0.
        valueBytes = ByteBuffer.allocate(1).put((if (value) 1 else 0).toByte()).array()
        return this
    }

    fun asBoolean() = if (type == 1) {
        // Any nonzero first byte reads as true.
        ByteBuffer.wrap(valueBytes).get() != 0.toByte()
    } else {
        null
    }

    fun withLong(value: Long): KvPairEntity {
        type = 4
        // ByteBuffer writes big-endian, so 1L becomes seven zero bytes followed by 0x01.
        valueBytes = ByteBuffer.allocate(Long.SIZE_BYTES).putLong(value).array()
        return this
    }

    fun asLong() = when (type) {
        // Tag 3 holds four big-endian bytes widened to Long, so asLong reads both the int and long
        // encodings.
        3 -> ByteBuffer.wrap(valueBytes).getInt().toLong()
        4 -> ByteBuffer.wrap(valueBytes).getLong()
        else -> null
    }

    fun withString(value: String): KvPairEntity {
        type = 5
        // Kotlin's toByteArray defaults to UTF-8, matching asString.
        valueBytes = value.toByteArray()
        return this
    }

    fun asString() = if (type == 5) {
        valueBytes.toString(Charsets.UTF_8)
    } else {
        null
    }

    @Dao
    interface KvPairDao {

        /**
         * REPLACE overwrites an existing row with the same key, so every put is an upsert.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insert(entity: KvPairEntity): Long

        @Query("SELECT * FROM kv_pair WHERE `key` = :key LIMIT 1")
        fun get(key: String): KvPairEntity?

        @Query("DELETE FROM kv_pair WHERE `key` = :key")
        fun deleteByKey(key: String): Int

    }

    /**
     * Used for writes; Room builds rows through the no-argument constructor.
     */
    constructor(key: String) : this() {
        this.key = key
    }
}
