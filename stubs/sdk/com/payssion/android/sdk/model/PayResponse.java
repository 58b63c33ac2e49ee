// Stand-in for the Payssion SDK's payment response (a vendor payment SDK that can't be had here):
// the transaction a paid request ended in.
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayResponse implements Serializable {
    private final String transactionId;

    public PayResponse(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
