/*
 * Fetches payment plans and confirms purchases through NetworkHelper on the IO dispatcher, then
 * decodes the returned text with AppCore.json into an ApiData wrapper. Both calls follow one path:
 * request, decode, and return Result.Success, with any thrown error returned as Result.Failure
 * rather than escaping to the caller.
 */
package com.mirorix.malus.plugin.payment

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

class PaymentManager {
    companion object {
        /**
         * Created on first access; the synchronized lazy makes every thread share one instance.
         */
        val instance: PaymentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentManager() }
    }


    suspend fun confirmPurchase(
        params: JsonObject
    ): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        // Catching Throwable means network errors and JSON decoding errors both reach the caller
        // as Result.Failure.
        try {
            val raw = NetworkHelper.apiRequest("api/confirmPayment", params)
            Result.Success(AppCore.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), raw))
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }


    interface PaymentCallback {
        fun onSuccess(result: JsonObject)
        fun onError(message: String)
    }

    suspend fun fetchPaymentPlan(): Result<ApiData<PurchasePlanList>> = withContext(Dispatchers.IO) {
        // The plan request needs no parameters, so an empty JSON object is passed.
        val params = buildJsonObject { }
        try {
            val raw = NetworkHelper.apiRequest("api/getPaymentPlans", params)
            Result.Success(
                AppCore.json.decodeFromString(
                    ApiData.serializer(PurchasePlanList.serializer()),
                    raw
                )
            )
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
