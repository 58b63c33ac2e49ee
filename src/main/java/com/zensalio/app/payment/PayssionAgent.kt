/*
 * Pays through the Payssion SDK by handing a PayRequest to a headless PayssionFragment, which
 * launches the SDK screen and reports back through the PayssionListener methods. startPayment
 * stores the payment info and callback on the shared singleton, so results always go to the most
 * recent payment's callback. A returned transaction id is wrapped into a JSON success payload,
 * while a returned description string is passed to the callback as an error.
 */
package com.zensalio.app.payment

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.plugin.payment.PaymentManager.PaymentCallback
import com.payssion.android.sdk.model.PayRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PayssionAgent : PaymentAgent, PayssionFragment.PayssionListener {
    private var callback: PaymentCallback? = null
    private var paymentInfo: PaymentInfo? = null

    private fun findFragment(fragmentManager: FragmentManager): PayssionFragment? {
        // Found by a fixed tag, so repeated payments reuse one fragment per fragment manager.
        return fragmentManager.findFragmentByTag("PayssionFragment") as? PayssionFragment
    }

    private fun getOrAddFragment(fragmentManager: FragmentManager): PayssionFragment {
        var fragment = findFragment(fragmentManager)
        if (fragment == null) {
            fragment = PayssionFragment()
            // commitNow adds the fragment synchronously, so it is already attached when
            // startPayssion is called on it.
            fragmentManager.beginTransaction().add(fragment, "PayssionFragment").commitNow()
        }
        return fragment
    }

    override val name: String
        get() = "PAYSSION"

    private fun buildRequest(payssionPaymentInfo: PayssionPaymentInfo): PayRequest {
        return PayRequest().also { request ->
            request.setAmount(payssionPaymentInfo.amount)
            request.setCurrency(payssionPaymentInfo.currency)
            request.setPMId(payssionPaymentInfo.pmId)
            request.setPmNmae(payssionPaymentInfo.pmName)
            request.setOrderId(payssionPaymentInfo.orderId)
            request.setAPIKey(payssionPaymentInfo.apiKey)
            request.setDescription(payssionPaymentInfo.description)
            request.setPayerEmail(payssionPaymentInfo.payerEmail)
            request.setPayerName(payssionPaymentInfo.payerName)
        }
    }

    override fun startPayment(
        activity: Activity,
        info: PaymentInfo,
        isSubscription: Boolean,
        callback: PaymentCallback
    ) {
        // Returns without calling the callback when the info has no Payssion section.
        val payssionPaymentInfo = info.payssion ?: return
        paymentInfo = info
        this.callback = callback
        val request = buildRequest(payssionPaymentInfo)
        // The cast throws ClassCastException if the activity is not an AppCompatActivity.
        val fragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val fragment = getOrAddFragment(fragmentManager)
        // The listener is set on every call because the fragment may be one reused from an earlier
        // payment.
        fragment.setListener(this)
        fragment.startPayssion(request)
    }

    override fun onTransactionId(transactionId: String) {
        callback?.onSuccess(
            buildJsonObject {
                put("paidType", name)
                // confirmInfo comes from the stored payment info and may be null, in which case
                // put writes a JSON null.
                put("confirmInfo", paymentInfo?.confirmInfo)
                put("payssion", buildJsonObject { put("transactionId", transactionId) })
            }
        )
    }

    override fun onDescription(description: String) {
        callback?.onError(description)
    }

    override fun release() {
        // Do nothing
    }

    companion object {
        /**
         * Single shared instance; its callback and paymentInfo fields are overwritten by each
         * startPayment call.
         */
        val instance: PayssionAgent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PayssionAgent() }
    }
}
