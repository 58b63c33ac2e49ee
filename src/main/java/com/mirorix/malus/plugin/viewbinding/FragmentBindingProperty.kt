/*
 * Binds the fragment's current root view on first read and caches the result until the view
 * lifecycle reaches onDestroy, when the cache is dropped in a later main-thread message.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A [ViewBinding] reference holder which automatically calls `clearBinding()` on [Fragment.onDestroyView] */
class FragmentBindingProperty<out T : ViewBinding>(
    private val binder: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var value: T? = null
    private var fragment: Fragment? = null

    private fun clearBinding() {
        mainHandler.post {
            clearBindingOnMainThread()
        }
        fragment = null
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

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val currentValue = value
        return if (currentValue == null) {
            fragment = thisRef
            // Follows viewLifecycleOwner rather than the fragment, so the binding is released with
            // each view; both this and requireView throw if read while the fragment has no view.
            val lifecycle = thisRef.viewLifecycleOwner.lifecycle
            val viewBinding = binder(thisRef.requireView())
            // A destroyed view lifecycle yields an uncached binding, so the next read binds again.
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
