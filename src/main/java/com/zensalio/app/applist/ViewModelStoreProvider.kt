/*
 * Gives createViewModelLazy the host activity's ViewModelStore, so the model is scoped to the
 * activity, not the fragment.
 */
package com.zensalio.app.applist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
