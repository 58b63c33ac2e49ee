/*
 * Lets an activity declare a view binding property by delegation, backed by
 * ActivityBindingProperty and built from the activity's LayoutInflater.
 */
package com.mirorix.malus.plugin.viewbinding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

fun <A : ComponentActivity, T : ViewBinding> ComponentActivity.viewBinding(
    viewBinder: (LayoutInflater) -> T
): ReadOnlyProperty<A, T> = ActivityBindingProperty(viewBinder)
