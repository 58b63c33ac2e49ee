/*
 * Binds an already inflated about layout to its AboutBinding; the viewBinding delegate in
 * AboutFragment calls it as a plain function.
 */
package com.zensalio.app.about

import android.view.View
import com.zensalio.app.binding.AboutBinding

internal object AboutBindingFactory : (View) -> AboutBinding {
    override fun invoke(view: View): AboutBinding {
        return AboutBinding.bind(view)
    }
}
