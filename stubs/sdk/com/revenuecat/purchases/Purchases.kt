// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases 4.x, a billing service
// that can't be had here). It keeps the user id and subscriber attributes it is given and answers
// SKU queries with the SKUs asked for; every purchase answers unpaid (PaymentPendingError) unless a
// test has paid that SKU with markPaid: then the purchase charges it and hands over one Play
// purchase with the token the charge gives.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class Purchases private constructor() {
    var appUserID: String = anonymousID()
        internal set

    /** Subscriber attributes by key: the reserved \$email, \$phoneNumber, \$displayName and the app's own. */
    val subscriberAttributes = mutableMapOf<String, String?>()

    fun reset() {
        appUserID = anonymousID()
        subscriberAttributes.clear()
    }

    fun setEmail(email: String?) {
        subscriberAttributes["\$email"] = email
    }

    fun setPhoneNumber(phoneNumber: String?) {
        subscriberAttributes["\$phoneNumber"] = phoneNumber
    }

    fun setDisplayName(displayName: String?) {
        subscriberAttributes["\$displayName"] = displayName
    }

    fun setAttributes(attributes: Map<String, String?>) {
        subscriberAttributes.putAll(attributes)
    }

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

        private fun anonymousID() = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
    }
}

class PurchaserInfo(val originalAppUserId: String)

enum class PurchasesErrorCode(val description: String) {
    PaymentPendingError("The payment is pending."),
}

class PurchasesError(val code: PurchasesErrorCode) {
    val message: String = code.description
}

fun Purchases.getSubscriptionSkusWith(
    skus: List<String>,
    onError: (error: PurchasesError) -> Unit = {},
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
    onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
    onSuccess: (purchase: Purchase, purchaserInfo: PurchaserInfo) -> Unit
) {
    val purchase = takePaid(skuDetails.sku) ?: return onError(PurchasesError(PurchasesErrorCode.PaymentPendingError), false)
    onSuccess(purchase, PurchaserInfo(appUserID))
}

fun Purchases.identifyWith(
    appUserID: String,
    onError: (error: PurchasesError) -> Unit = {},
    onSuccess: (purchaserInfo: PurchaserInfo) -> Unit
) {
    this.appUserID = appUserID
    onSuccess(PurchaserInfo(appUserID))
}
