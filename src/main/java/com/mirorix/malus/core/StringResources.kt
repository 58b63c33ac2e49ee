/*
 * Lets code in this package read these two ids through one object.
 */
package com.mirorix.malus.core

import androidx.annotation.StringRes

/**
 * The string ids the tunnel service shows.
 */
object StringResources {
    @StringRes
    val rebootRequired = R.string.reboot_required

    @StringRes
    val appName = R.string.app_name
}
