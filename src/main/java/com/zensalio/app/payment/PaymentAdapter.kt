/*
 * Lists the fixed payment choices as rows with an icon and a label, and reports the tapped row's
 * position to one listener. Position is the only link between a row, its icon, its label and what
 * the listener gets.
 */
package com.zensalio.app.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.PaymentItemBinding

class PaymentAdapter(
    context: Context,
) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    private val paymentNames = context.resources.getStringArray(R.array.payment_list)
    /**
     * Order must match the payment_list string array, since both are indexed by the same position.
     */
    private val iconResIds = arrayOf(
        R.mipmap.ic_payment_paypal,
        R.mipmap.ic_payment_alipay,
    )

    private var clickListener: ((Int) -> Unit)? = null

    class PaymentViewHolder(
        containerView: View,
    ) : RecyclerView.ViewHolder(containerView) {

        val binding by viewBinding(PaymentItemBinding::bind)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val iconResId = iconResIds[position]
        holder.binding.paymentIcon.load(iconResId)
        holder.binding.paymentLabel.text = paymentNames[position]

        holder.itemView.setOnClickListener {
            onItemClicked(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment, parent, false)
        return PaymentViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is fixed at 2, so payment_list needs at least two entries and iconResIds
        // exactly covers positions 0 and 1.
        return 2
    }

    private fun onItemClicked(idx: Int, view: View) {
        clickListener?.invoke(idx)
    }

    /**
     * Only one listener is held; a new call replaces the old one, and taps before any call are
     * ignored.
     */
    fun setOnPaymentSelectedListener(callback: (Int) -> Unit) {
        this.clickListener = callback
    }
}
