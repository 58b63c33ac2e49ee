/*
 * Binds the holder's itemView on first read and reuses it afterwards; the cache is never cleared,
 * matching a holder's single fixed itemView.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewHolderBindingProperty<out T : ViewBinding>(
    private val binder: (View) -> T
) : ReadOnlyProperty<RecyclerView.ViewHolder, T> {

    private var value: T? = null

    override fun getValue(thisRef: RecyclerView.ViewHolder, property: KProperty<*>): T {
        val currentValue = value
        return if (currentValue == null) {
            // also stores the new binding before returning it, so later reads skip binding.
            binder(thisRef.itemView).also { value = it }
        } else {
            currentValue
        }
    }

}
