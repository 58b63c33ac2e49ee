/*
 * Enables Timber's standard debug logging only while AppCore.isDebug is true.
 */
package com.mirorix.malus.core.log

import com.mirorix.malus.core.AppCore
import timber.log.Timber

class DebugTree : Timber.DebugTree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return AppCore.isDebug
    }

}
