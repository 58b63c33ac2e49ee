/*
 * Binds the ViewGroup on first read and keeps that binding for the life of the delegate, with no
 * lifecycle clearing.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewGroupBindingProperty<out T : ViewBinding>(
    private val binder: (View) -> T
) : ReadOnlyProperty<ViewGroup, T> {

    private var value: T? = null

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T {
        val currentValue = value
        return if (currentValue == null) {
            // Passing the group itself makes it the binding's root view.
            val viewBinding = binder(thisRef)
            value = viewBinding
            viewBinding
        } else {
            currentValue
        }
    }
}
