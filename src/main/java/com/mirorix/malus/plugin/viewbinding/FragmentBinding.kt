/*
 * Lets a fragment declare a view binding property by delegation, bound to the fragment's root view
 * through FragmentBindingProperty.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <A : Fragment, T : ViewBinding> Fragment.viewBinding(
    viewBinder: (View) -> T
): ReadOnlyProperty<A, T> = FragmentBindingProperty(viewBinder)
