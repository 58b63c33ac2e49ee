/*
 * Buys Google Play products through RevenueCat. startPayment records a session, looks up
 * SkuDetails (kept in memory after the first fetch) and then launches the purchase. For a purchase
 * in state 1 that is not yet acknowledged, the session's confirmInfo is saved in a private
 * SharedPreferences file keyed by purchase token. The success payload is then sent and the saved
 * entry is removed. applyUser maps the app user onto the RevenueCat identity and attributes.
 */
package com.zensalio.app.payment

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.payment.PaymentManager.PaymentCallback
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getNonSubscriptionSkusWith
import com.revenuecat.purchases.getSubscriptionSkusWith
import com.revenuecat.purchases.identifyWith
import com.revenuecat.purchases.purchaseProductWith
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Payment agent for Google Play purchases made through RevenueCat.
 */
class PlayAgent : PaymentAgent {
    /**
     * Fetched SkuDetails are appended here and never evicted, so later lookups for the same sku
     * skip the RevenueCat query.
     */
    private val skuList = mutableListOf<SkuDetails>()

    /**
     * Only the latest session is kept; the purchase callbacks read it when they fire, so results
     * go to whichever session is current at that moment.
     */
    private var session: PurchaseParams? = null

    override val name: String
        get() = "GOOGLE_PLAY"

    private fun loadStoredInfo(purchaseToken: String): String? {
        return transactionPreference.getString(purchaseToken, null)
    }

    private fun removeTransaction(purchaseToken: String) {
        with(transactionPreference.edit()) {
            remove(purchaseToken)
            apply()
        }
    }

    private fun storeTransaction(purchaseToken: String, confirmInfo: String?) {
        // Nothing is stored when confirmInfo is null or empty.
        if (confirmInfo.isNullOrEmpty()) return
        with(transactionPreference.edit()) {
            putString(purchaseToken, confirmInfo)
            apply()
        }
    }


    private fun querySkuDetails(
        sku: String,
        isSubscription: Boolean,
        onSuccess: (SkuDetails) -> Unit
    ) {
        // A cache hit calls onSuccess right away and skips both queries below.
        val cached = skuList.find { it.sku == sku }?.also {
            onSuccess(it)
        }
        val onError: (PurchasesError) -> Unit = { error ->
            session?.callback?.onError("${error.message}[${error.code}]")
        }
        // Uses only the first returned product and adds it to the cache.
        val onGotProducts: (List<SkuDetails>) -> Unit = {
            val skuDetail = it[0]
            skuList.add(skuDetail)
            onSuccess(skuDetail)
        }
        if (cached == null) {
            if (isSubscription) {
                Purchases.sharedInstance.getSubscriptionSkusWith(
                    listOf(sku),
                    onError,
                    onGotProducts
                )
            } else {
                Purchases.sharedInstance.getNonSubscriptionSkusWith(
                    listOf(sku),
                    onError,
                    onGotProducts
                )
            }
        }
    }

    private fun launchPurchase(activity: Activity, skuDetail: SkuDetails) {
        Purchases.sharedInstance.purchaseProductWith(
            activity,
            skuDetail,
            { purchaseError, canceled ->
                if (canceled.not()) {
                    session?.callback?.onError(purchaseError.message)
                }
            },
            { purchase, _ ->
                if (purchase.purchaseState == 1) {
                    // Purchases that are already acknowledged produce no callback at all.
                    if (purchase.isAcknowledged.not()) {
                        val purchaseToken = purchase.purchaseToken
                        // Saved under the purchase token; reportPurchase removes the entry after
                        // reporting.
                        storeTransaction(purchaseToken, session?.confirmInfo)
                        reportPurchase(purchaseToken)
                    }
                }
            }
        )
    }

    private fun reportPurchase(purchaseToken: String) {
        // Prefers the live session's confirmInfo and falls back to the value saved under the
        // token.
        val confirmInfo = session?.confirmInfo ?: loadStoredInfo(purchaseToken)
        session?.callback?.onSuccess(
            buildJsonObject {
                put("paidType", name)
                put("confirmInfo", confirmInfo)
                put("googlePlay", buildJsonObject { put("purchaseToken", purchaseToken) })
            }
        )
        // Removed even when there was no session callback to receive the result.
        removeTransaction(purchaseToken)
    }

    override fun startPayment(
        activity: Activity,
        info: PaymentInfo,
        isSubscription: Boolean,
        callback: PaymentCallback
    ) {
        // Throws IllegalStateException when the info has no Google Play sku.
        val sku = info.googlePlay?.sku ?: error("missing sku")
        session = PurchaseParams(
            sku,
            name,
            info.confirmInfo,
            callback
        )
        // The purchase is launched only once SkuDetails are available, either from the cache or
        // from RevenueCat.
        querySkuDetails(sku, isSubscription) {
            launchPurchase(activity, it)
        }
    }

    fun applyUser(user: User?) {
        val purchases = Purchases.sharedInstance
        if (user == null) {
            purchases.reset()
        } else {
            // Only an empty success handler is passed, so the identify result is not acted on.
            purchases.identifyWith(
                user.id, onSuccess = {
                }
            )
            // These are set right away, without waiting for identifyWith to finish.
            purchases.setEmail(user.email)
            purchases.setPhoneNumber(user.mobile)
            purchases.setDisplayName(user.displayName)
            purchases.setAttributes(mapOf("uid" to user.uid))
        }
    }

    override fun release() {
        // Nothing to release
    }

    companion object {
        /**
         * Lives in the companion, shared by all instances, and opened on first use.
         */
        private val transactionPreference by lazy {
            AppCore.app.getSharedPreferences(
                "transaction_play", Context.MODE_PRIVATE
            )
        }

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlayAgent() }
    }

    init {
        // Construction configures RevenueCat, so Purchases.sharedInstance can be used only after a
        // PlayAgent exists; initAgents and syncUser both force the instance to be created.
        Purchases.configure(AppCore.app, "REVENUECAT_API_KEY")
    }
}
