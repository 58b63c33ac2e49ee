/*
 * One shared Handler on the main looper, used to defer clearing of cached bindings.
 */
package com.mirorix.malus.plugin.viewbinding

import android.os.Handler
import android.os.Looper

val mainHandler: Handler = Handler(Looper.getMainLooper())
