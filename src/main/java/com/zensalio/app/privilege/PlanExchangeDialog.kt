/*
 * Confirmation dialog about a plan exchange. Callers build it with create and put it on screen
 * with show. The dialog titles itself with a formatted expiry date and shows the exchange message.
 * Confirm passes the dialog to the caller's callback, and the terms label opens a guide link and
 * dismisses. The isShowing flag, isAdded and a tag lookup keep repeated show calls from adding it
 * twice, and dismiss resets the flag. The fields set by create are plain properties, not
 * arguments, so an instance without them shows the bare layout with no text or click handlers.
 */
package com.zensalio.app.privilege

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.PlanExchangeBinding
import com.zensalio.app.payment.ExchangeInfo
import com.zensalio.app.deeplink.DeepLinkHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlanExchangeDialog : DialogFragment() {

    private val binding: PlanExchangeBinding by viewBinding(PlanExchangeBinding::bind)

    private var exchangeInfo: ExchangeInfo? = null

    private var isPurchase: Boolean = false

    /**
     * The callback receives the dialog itself; confirming does not dismiss, so closing it is up to
     * the caller.
     */
    private var callback: ((DialogFragment) -> Unit)? = null

    /**
     * Set in show and cleared only in dismiss; it blocks a second show after the add is committed
     * but before isAdded turns true.
     */
    private var isShowing = false

    private fun onConfirmClicked(view: View) {
        callback?.invoke(this)
    }

    /**
     * The link is opened only when a context is attached, but the dialog is dismissed either way.
     */
    private fun onTermClicked(view: View) {
        context?.let {
            val uri: Uri = Uri.parse("https://service.example/r/conversion-guide")
            DeepLinkHandler.instance.handleUri(it, uri)
        }
        dismiss()

    }

    /**
     * Clears the flag before dismissing so a later show can succeed, and routes through the
     * state-loss variant so dismissing after state is saved does not throw.
     */
    override fun dismiss() {
        isShowing = false
        dismissAllowingStateLoss()
    }

    /**
     * A dialog that was never added, or was already removed, makes this a no-op.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_plan_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without info from create, the labels keep their layout text and neither click listener
        // is attached.
        val info = this.exchangeInfo ?: return

        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        // expiryTime is read as epoch milliseconds and shown as year-month-day hours:minutes in
        // the device's default time zone.
        val date = formatter.format(Date(info.expiryTime))
        val title = if(isPurchase) {
            getString(R.string.purchase_exchange_title_template, date)
        } else {
            getString(R.string.exchange_title_template, date)
        }
        binding.titleLabel.text = title
        binding.messageLabel.text = info.message

        binding.confirmButton.setOnClickListener {
            onConfirmClicked(it)
        }

        binding.termLabel.setOnClickListener {
            onTermClicked(it)
        }
    }

    fun show(manager: FragmentManager) {
        if (isAdded) return
        if(isShowing) return
        isShowing = true

        // When a fragment with this tag already exists, nothing is added, and isShowing stays set
        // until dismiss.
        if (manager.findFragmentByTag(PlanExchangeDialog::class.java.simpleName) == null) {
            val t = manager.beginTransaction()
            t.remove(this)
            t.add(this, PlanExchangeDialog::class.java.simpleName)
            // commit is asynchronous, so isAdded stays false until the transaction runs; isShowing
            // covers that gap.
            t.commit()
        }
    }

    companion object {
        /**
         * This is the only place the exchange info, purchase flag and callback are assigned.
         */
        fun create(
            info: ExchangeInfo,
            isPurchase: Boolean,
            callback: (DialogFragment) -> Unit
        ): PlanExchangeDialog {
            val dialog = PlanExchangeDialog()
            dialog.exchangeInfo = info
            dialog.isPurchase = isPurchase
            dialog.callback = callback
            return dialog
        }
    }
}
