/*
 * Binds an inflated app row to AppProxyItemBinding, for the viewBinding delegate used in
 * AppViewHolder.
 */
package com.zensalio.app.applist

import android.view.View
import com.zensalio.app.binding.AppProxyItemBinding

internal object AppItemBindingFactory : (View) -> AppProxyItemBinding {
    override fun invoke(view: View): AppProxyItemBinding {
        return AppProxyItemBinding.bind(view)
    }
}
