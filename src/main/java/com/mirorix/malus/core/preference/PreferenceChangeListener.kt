/*
 * Callback that KvPreferenceStore calls with itself and the key after each put or remove.
 */
package com.mirorix.malus.core.preference

import androidx.preference.PreferenceDataStore

interface PreferenceChangeListener {
    fun onPreferenceChanged(dataStore: PreferenceDataStore, key: String)
}
