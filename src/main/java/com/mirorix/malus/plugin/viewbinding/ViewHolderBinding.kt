/*
 * Lets a RecyclerView.ViewHolder declare a view binding property over its itemView through
 * ViewHolderBindingProperty.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <A : RecyclerView.ViewHolder, T : ViewBinding> A.viewBinding(
    viewBinder: (View) -> T
): ReadOnlyProperty<A, T> = ViewHolderBindingProperty(viewBinder)
