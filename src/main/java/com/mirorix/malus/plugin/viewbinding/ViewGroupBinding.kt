/*
 * Lets a ViewGroup declare a view binding property that binds the group itself through
 * ViewGroupBindingProperty.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <A : ViewGroup, T : ViewBinding> A.viewBinding(
    viewBinder: (View) -> T
): ReadOnlyProperty<A, T> = ViewGroupBindingProperty(viewBinder)
