/*
 * Gives createViewModelLazy the host activity's default factory. requireActivity throws if the
 * fragment is not attached when the model is first read.
 */
package com.zensalio.app.applist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
