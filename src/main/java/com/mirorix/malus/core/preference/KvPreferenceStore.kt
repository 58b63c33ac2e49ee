/*
 * Adapts the kv_pair DAO to PreferenceDataStore. Each get does one DAO lookup, decodes it with the
 * entity's as methods and substitutes the default when the row is absent or differently typed.
 * Each put writes a replacing row and then calls every registered listener with the key. remove
 * and null strings delete the row and also notify.
 */
package com.mirorix.malus.core.preference

import androidx.preference.PreferenceDataStore
import com.mirorix.malus.core.database.KvPairEntity

open class KvPreferenceStore(private val kvPairDao: KvPairEntity.KvPairDao) :
    PreferenceDataStore() {

    /**
     * A HashSet keeps a listener registered twice only once; iteration order is unspecified.
     */
    private val listeners = HashSet<PreferenceChangeListener>()

    fun registerChangeListener(listener: PreferenceChangeListener) {
        listeners.add(listener)
    }

    fun unregisterChangeListener(listener: PreferenceChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(key: String) {
        for (listener in listeners) {
            listener.onPreferenceChanged(this, key)
        }
    }

    /**
     * The value type is never checked; a row stored as a string simply reads as the default.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getBooleanValue(key) ?: defValue
    }

    fun getBooleanValue(key: String): Boolean? {
        return kvPairDao.get(key)?.asBoolean()
    }

    override fun getInt(key: String, defValue: Int): Int {
        return getIntValue(key) ?: defValue
    }

    fun getIntValue(key: String): Int? {
        // The long is truncated to Int, so 4294967297L reads as 1.
        return kvPairDao.get(key)?.asLong()?.toInt()
    }

    override fun getLong(key: String, defValue: Long): Long {
        return getLongValue(key) ?: defValue
    }

    fun getLongValue(key: String): Long? {
        return kvPairDao.get(key)?.asLong()
    }

    override fun getString(key: String, defValue: String?): String? {
        return getStringValue(key) ?: defValue
    }

    fun getStringValue(key: String): String? {
        return kvPairDao.get(key)?.asString()
    }

    override fun putBoolean(key: String, value: Boolean) {
        kvPairDao.insert(KvPairEntity(key).withBoolean(value))
        notifyListeners(key)
    }

    override fun putInt(key: String, value: Int) {
        // Ints are stored as tag-4 longs, so getLong and getInt read each other's values.
        kvPairDao.insert(KvPairEntity(key).withLong(value.toLong()))
        notifyListeners(key)
    }

    override fun putLong(key: String, value: Long) {
        kvPairDao.insert(KvPairEntity(key).withLong(value))
        notifyListeners(key)
    }

    override fun putString(key: String, value: String?) {
        // Deleting for null makes later getString calls return their default.
        if (value == null) {
            remove(key)
        } else {
            kvPairDao.insert(KvPairEntity(key).withString(value))
            notifyListeners(key)
        }
    }

    fun remove(key: String) {
        kvPairDao.deleteByKey(key)
        // Listeners are notified even when no row existed.
        notifyListeners(key)
    }

}
