package com.mirorix.malus.core.net

import android.os.RemoteCallbackList
import com.mirorix.malus.core.StateCallback

/**
 * Broadcast list for TunnelBinder; entries leave on unregister or when their process dies.
 */
class CallbackList : RemoteCallbackList<StateCallback>() {
    override fun onCallbackDied(callback: StateCallback?, cookie: Any?) {
        super.onCallbackDied(callback, cookie)
        // drop the callback once its process has died
        unregister(callback)
    }
}
