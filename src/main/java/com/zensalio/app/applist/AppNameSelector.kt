/*
 * Gives the app name as the second sort key in AppFilterFragment's compareBy.
 */
package com.zensalio.app.applist

import com.mirorix.malus.plugin.config.SupportApp

internal object AppNameSelector : (SupportApp) -> Comparable<*> {
    override fun invoke(it: SupportApp): Comparable<*> {
        return it.name
    }
}
