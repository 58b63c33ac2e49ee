/*
 * Inflates a view binding on first read and caches it until the activity's lifecycle reaches
 * onDestroy, when a lifecycle observer schedules the cache to be dropped.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A [ViewBinding] reference holder which automatically calls `clearBinding()` on destroy */
class ActivityBindingProperty<out T : ViewBinding>(
    private val binder: (LayoutInflater) -> T
) : ReadOnlyProperty<ComponentActivity, T> {

    private var value: T? = null
    private var activity: ComponentActivity? = null

    private fun clearBinding() {
        // The cache is cleared in a later main-thread message, not inside onDestroy, so reads made
        // later in the same destroy pass still get the cached binding instead of inflating a new
        // one.
        mainHandler.post {
            clearBindingOnMainThread()
        }
        activity = null
    }

    private fun clearBindingOnMainThread() {
        value = null
    }

    private val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            clearBinding()
            super.onDestroy(owner)
        }
    }

    override fun getValue(thisRef: ComponentActivity, property: KProperty<*>): T {
        val currentValue = value
        return if (currentValue == null) {
            activity = thisRef
            val lifecycle = thisRef.lifecycle
            val inflater = thisRef.layoutInflater
            val viewBinding = binder(inflater)
            // When the activity is already destroyed, the binding is returned without caching or
            // observing, so each such read inflates a fresh one.
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                lifecycle.addObserver(observer)
                value = viewBinding
            }
            viewBinding
        } else {
            currentValue
        }
    }
}
