// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases 4.x, a billing service
// that can't be had here). It answers SKU queries with the SKUs asked for; every purchase answers
// unpaid (PaymentPendingError) unless a test has paid that SKU with markPaid: then the purchase
// charges it and hands over one Play purchase with the token the charge gives. The user id and
// attributes it is given go nowhere, as there is no billing service to tell.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.json.JSONArray
import org.json.JSONObject

class Purchases private constructor() {
    fun reset() {}

    fun setEmail(email: String?) {}

    fun setPhoneNumber(phoneNumber: String?) {}

    fun setDisplayName(displayName: String?) {}

    fun setAttributes(attributes: Map<String, String?>) {}

    internal fun skuDetails(skus: List<String>, type: String) = skus.map {
        SkuDetails(JSONObject().put("productId", it).put("type", type).put("title", it).toString())
    }

    internal fun takePaid(sku: String): Purchase? = synchronized(paid) { paid.remove(sku) }?.invoke()?.let {
        Purchase(
            JSONObject().put("productIds", JSONArray().put(sku)).put("purchaseToken", it)
                .put("purchaseState", 0).put("acknowledged", false)
                .put("purchaseTime", System.currentTimeMillis()).toString(),
            ""
        )
    }

    companion object {
        private var instance: Purchases? = null
        private val paid = mutableMapOf<String, () -> String>()

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException("Purchases.configure has not been called")

        @JvmStatic
        fun configure(context: Context, apiKey: String): Purchases = Purchases().also { instance = it }

        /** For tests only: the next purchase of sku is paid; charge() pays it and gives its purchase token. */
        fun markPaid(sku: String, charge: () -> String) {
            synchronized(paid) { paid[sku] = charge }
        }
    }
}

/**
 * Empty here; the real PurchaserInfo carries entitlements and active subscriptions.
 */
class PurchaserInfo

enum class PurchasesErrorCode(val description: String) {
    PaymentPendingError("The payment is pending."),
}

class PurchasesError(val code: PurchasesErrorCode) {
    val message: String = code.description
}

/**
 * SkuDetails carry no price, their title is the id, and the answer comes inside the call, not
 * asynchronously as in the real SDK.
 */
fun Purchases.getSubscriptionSkusWith(
    skus: List<String>,
    onError: (error: PurchasesError) -> Unit,
    onReceiveSkus: (skus: List<SkuDetails>) -> Unit
) = onReceiveSkus(skuDetails(skus, "subs"))

fun Purchases.getNonSubscriptionSkusWith(
    skus: List<String>,
    onError: (error: PurchasesError) -> Unit,
    onReceiveSkus: (skus: List<SkuDetails>) -> Unit
) = onReceiveSkus(skuDetails(skus, "inapp"))

fun Purchases.purchaseProductWith(
    activity: Activity,
    skuDetails: SkuDetails,
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit,
    onSuccess: (purchase: Purchase, purchaserInfo: PurchaserInfo) -> Unit
) {
    // No billing flow is launched and the activity is unused; the real SDK shows Play's purchase
    // screen with it.
    val purchase = takePaid(skuDetails.sku) ?: return onError(PurchasesError(PurchasesErrorCode.PaymentPendingError), false)
    onSuccess(purchase, PurchaserInfo())
}

fun Purchases.identifyWith(
    appUserID: String,
    onError: (error: PurchasesError) -> Unit = {},
    onSuccess: (purchaserInfo: PurchaserInfo) -> Unit
) = onSuccess(PurchaserInfo())
