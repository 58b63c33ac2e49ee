/*
 * Binds an inflated app filter layout to AppFilterBinding, so AppFilterFragment can build its
 * views through the viewBinding delegate.
 */
package com.zensalio.app.applist

import android.view.View
import com.zensalio.app.binding.AppFilterBinding

internal object AppFilterBindingFactory : (View) -> AppFilterBinding {
    override fun invoke(view: View): AppFilterBinding {
        return AppFilterBinding.bind(view)
    }
}
