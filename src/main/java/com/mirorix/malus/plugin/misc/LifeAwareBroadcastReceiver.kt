/*
 * Ties a local broadcast receiver to a lifecycle. It registers for the given actions on create,
 * unregisters on destroy, and passes each received action string to onAction. It does nothing
 * until it is added as an observer to a lifecycle.
 */
package com.mirorix.malus.plugin.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class LifeAwareBroadcastReceiver<T>(
    private val context: T,
    actions: Array<String>,
    onAction: (String) -> Unit
) :
    DefaultLifecycleObserver where T : Context, T : LifecycleOwner {
    private class ActionBroadcastReceiver(private val onAction: (String) -> Unit) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents that have no action are ignored.
            intent.action?.let(onAction)
        }
    }

    private val receiver: BroadcastReceiver =
        ActionBroadcastReceiver(onAction)
    private val filter =
            IntentFilter().apply {
                for (action in actions) {
                    addAction(action)
                }
            }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        // Removes itself as an observer after destroy, so this instance gets no further lifecycle
        // callbacks.
        owner.lifecycle.removeObserver(this)
    }
}
