/*
 * A flex layout that inflates its own plan children and binds a list of purchase plans to them by
 * position. It keeps exactly one child selected on tap and reports the tapped index through the
 * callback.
 */
package com.zensalio.app.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.children
import com.mirorix.malus.plugin.payment.PurchasePlan
import com.google.android.flexbox.FlexboxLayout
import com.zensalio.app.R

class ProductionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.content_production, this)
    }

    fun setPurchasePlans(
        purchasePlans: List<PurchasePlan>,
        defaultCurrency: String,
        isGame: Boolean,
        selectedCallback: (Int) -> Unit
    ) {
        purchasePlans.forEachIndexed { index, item ->
            val view = (getChildAt(index) as? PurchasePlanView) ?: return

            view.bindPlan(item, defaultCurrency, isGame)

            view.setOnClickListener {
                // Clearing every child before selecting the tapped one keeps a single selection.
                children.forEach { it.isSelected = false }
                it.isSelected = true

                selectedCallback(index)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Marks the first child selected before any tap, so one plan is highlighted from the
        // start.
        getChildAt(0).isSelected = true
    }
}
