// Stand-in for the Payssion SDK's payment activity (a vendor payment SDK that can't be had here).
// It answers every request unpaid (RESULT_ERROR with a description) unless a test has paid the
// request's order with setPaid; then it answers RESULT_OK with a PayResponse of that transaction.
package com.payssion.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;

import java.util.HashMap;
import java.util.Map;

public class PayssionActivity extends Activity {
    public static final int RESULT_OK = 770;
    public static final int RESULT_ERROR = 772;
    public static final String ACTION_REQUEST = "request";
    public static final String RESULT_DATA = "data";
    public static final String RESULT_DESCRIPTION = "description";

    private static final Map<String, String> paid = new HashMap<>();

    /** For tests only: the order is paid at Payssion under this transaction id. */
    public static synchronized void setPaid(String orderId, String transactionId) {
        paid.put(orderId, transactionId);
    }

    private static synchronized String takePaid(String orderId) {
        // Removing the entry lets one setPaid answer only one request with RESULT_OK.
        return paid.remove(orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayRequest request = (PayRequest) getIntent().getSerializableExtra(ACTION_REQUEST);
        String orderId = request == null ? null : request.getOrderId();
        String transactionId = orderId == null ? null : takePaid(orderId);
        Intent data = new Intent();
        if (transactionId != null) {
            data.putExtra(RESULT_DATA, new PayResponse(transactionId));
            setResult(RESULT_OK, data);
        } else {
            data.putExtra(RESULT_DESCRIPTION, "Order " + orderId + " is not paid");
            setResult(RESULT_ERROR, data);
        }
        // Finishes at once with a result and shows no payment page, unlike the real activity.
        finish();
    }
}
