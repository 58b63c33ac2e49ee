/*
 * A UI-less fragment that starts the Payssion SDK activity for a result and turns that result into
 * listener calls. Result code 772 passes the description extra to onDescription, and 770 passes a
 * PayResponse's transaction id to onTransactionId. Any other code is ignored.
 */
package com.zensalio.app.payment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.payssion.android.sdk.PayssionActivity
import com.payssion.android.sdk.model.PayRequest
import com.payssion.android.sdk.model.PayResponse

class PayssionFragment : Fragment() {
    companion object {
        /**
         * Only results carrying this request code are handled in onActivityResult.
         */
        private const val REQ_CODE = 137
    }

    private var listener: PayssionListener? = null

    fun startPayssion(request: PayRequest) {
        // Relies on the fragment being attached so that context is set.
        val intent = Intent(context, PayssionActivity::class.java)
        intent.putExtra("request", request)
        startActivityForResult(intent, REQ_CODE)
    }

    fun setListener(listener: PayssionListener) {
        this.listener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQ_CODE) {
            return
        }

        when (resultCode) {
            772 -> {
                // A missing extra becomes an empty string rather than null.
                val description = data?.getStringExtra("description").orEmpty()
                listener?.onDescription(description)
            }

            770 -> {
                val response = data?.getSerializableExtra("data")
                // Also returns when data or the extra is null, leaving the listener uncalled.
                if (response !is PayResponse) {
                    return
                }
                val transactionId = response.transactionId
                listener?.onTransactionId(transactionId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across configuration changes, so the listener set by the agent survives
        // activity recreation.
        retainInstance = true
    }

    interface PayssionListener {
        fun onTransactionId(transactionId: String)

        fun onDescription(description: String)
    }
}
