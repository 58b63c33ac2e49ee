/*
 * Binds an inflated escape layout to DashboardEnvironmentBinding, so EscapeFragment can build its
 * views through the viewBinding delegate.
 */
package com.zensalio.app.about

import android.view.View
import com.zensalio.app.binding.DashboardEnvironmentBinding

internal object EscapeBindingFactory : (View) -> DashboardEnvironmentBinding {
    override fun invoke(view: View): DashboardEnvironmentBinding {
        return DashboardEnvironmentBinding.bind(view)
    }
}
