/*
 * Shows one purchase plan as a card, styled either as the game plan or as the other (turbo) plan.
 * The layout is inflated into the view itself in init, so the lazy binding finds its children once
 * bindPlan runs. bindPlan sets the background, price colour and tag image from isGame, then the
 * title, a struck-through original price and a current price whose leading symbol is shown
 * smaller.
 */
package com.zensalio.app.payment

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mirorix.malus.plugin.payment.PurchasePlan
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.ProductionItemBinding

class PurchasePlanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ProductionItemBinding by viewBinding(ProductionItemBinding::bind)

    init {
        // Attaches item_production as children of this layout; the binding reads from them, so
        // this must run before bindPlan.
        LayoutInflater.from(context).inflate(R.layout.item_production, this)
    }

    fun bindPlan(
        purchasePlan: PurchasePlan,
        defaultCurrency: String,
        isGame: Boolean,
    ) {
        setBackgroundResource(
            if (isGame) R.drawable.bg_production_game_item else R.drawable.bg_production_turbo_item
        )
        val planColor = if (isGame) R.color.highlightColor1 else R.color.highlightColor2
        binding.productionPrice.setTextColor(ContextCompat.getColor(context, planColor))
        binding.productionSubsTag.setBackgroundResource(
            if (isGame) R.mipmap.ic_game_plan_tag else R.mipmap.ic_turbo_plan_tag
        )
        binding.productionTitle.text = purchasePlan.title
        // When prices has no entry for defaultCurrency, price is null and both labels read the
        // symbol followed by "null".
        val price = purchasePlan.prices[defaultCurrency]
        // Only "CNY" maps to "¥"; every other currency code shows "$".
        val symbol = if (defaultCurrency == "CNY") "¥" else "$"
        binding.productionOriginalPrice.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // toInt drops the fraction, so an original price of 19.99 shows as "$19".
            text = "$symbol${price?.originalPrice?.toInt()}"
        }
        // Only the currency symbol gets the smaller text size
        binding.productionPrice.text = SpannableStringBuilder("$symbol${price?.price?.toInt()}").apply {
            // Converts 12sp to pixels; on a density of 3 with a font scale of 1 this gives 36px.
            val size = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                context.resources.displayMetrics
            ).toInt()
            // The range 0 to 1 covers only the first character, which is the one-character
            // currency symbol.
            setSpan(AbsoluteSizeSpan(size), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        if (purchasePlan.tag.isNullOrBlank()) {
            // INVISIBLE still reserves the tag's space, so cards with and without a tag keep the
            // same layout.
            binding.productionSubsTag.visibility = View.INVISIBLE
        } else {
            binding.productionSubsTag.visibility = View.VISIBLE
            binding.productionSubsTag.text = purchasePlan.tag
        }
    }
}
