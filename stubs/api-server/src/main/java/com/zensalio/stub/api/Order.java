// Stand-in for the app's backend API (not the real service): one payment order.
package com.zensalio.stub.api;

/** An order made by api/startPayment for a plan (PurchasePlan.id). */
public final class Order {
    public final String id, userId, plan, paidType, currency;
    public final double amount;
    /** PENDING, PAID (paid at the provider, see ApiServer.pay) or CONFIRMED (plan applied). */
    public volatile String status = "PENDING";
    /** Purchase token (GOOGLE_PLAY), transaction id (PAYSSION) or capture id (PAYPAL) once paid. */
    public volatile String proof;

    Order(String id, String userId, String plan, String paidType, String currency, double amount) {
        this.id = id;
        this.userId = userId;
        this.plan = plan;
        this.paidType = paidType;
        this.currency = currency;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "Order " + id + " " + plan + " " + paidType + " " + amount + " " + currency + " " + status;
    }
}
