// Stand-in for the Payssion SDK's payment request (a vendor payment SDK that can't be had here):
// what the app sets for one payment, handed to PayssionActivity.
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayRequest implements Serializable {
    private double amount;
    private String currency;
    private String pmId;
    private String pmName;
    private String orderId;
    private String apiKey;
    private String description;
    private String payerEmail;
    private String payerName;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPMId(String pmId) {
        this.pmId = pmId;
    }

    public void setPmNmae(String pmName) {
        this.pmName = pmName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAPIKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPayerEmail(String payerEmail) {
        this.payerEmail = payerEmail;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }
}
