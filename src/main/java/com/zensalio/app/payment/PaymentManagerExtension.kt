/*
 * Wraps three plan and payment server calls as suspend extensions on PaymentManager. Each one
 * switches to the IO dispatcher, builds a JSON request body, sends it with
 * NetworkHelper.apiRequest, and decodes the response text into an ApiData wrapper around the
 * expected type. Any exception thrown by the request or the decoding is returned as Result.Failure
 * instead of being thrown, so callers branch on the Result.
 */
package com.zensalio.app.payment

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.payment.PaymentManager
import com.mirorix.malus.plugin.payment.PurchasePlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 获取套餐兑换信息
 */
suspend fun PaymentManager.checkExchangeInfo(
    planId: String? = null,
): Result<ApiData<ExchangeInfo>> = withContext(Dispatchers.IO) {
    val request = buildJsonObject {
        // The plan key is always sent as "GAME"; the caller's planId goes under "id" instead.
        put("planId", "GAME")
        // With the default null planId, kotlinx put writes "id" as a JSON null rather than leaving
        // the key out.
        put("id", planId)
    }
    try {
        val result = NetworkHelper.apiRequest("api/getExchangeInfo", request)
        Result.Success(
            AppCore.json.decodeFromString(
                ApiData.serializer(ExchangeInfo.serializer()),
                result
            )
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}

/**
 * 兑换套餐
 */
suspend fun PaymentManager.exchangePlan(): Result<ApiData<User>> = withContext(Dispatchers.IO) {
    val request = buildJsonObject {
        put("planId", "GAME")
    }
    try {
        val result = NetworkHelper.apiRequest("api/exchangePlan", request)
        Result.Success(AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), result))
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}

/**
 * 根据支付方式获取对应信息
 *
 * @param paidType 支付方式
 * @param plan 当前充值的订阅信息[PurchasePlan]
 */
suspend fun PaymentManager.fetchPaymentDetail(
    paidType: String,
    plan: PurchasePlan,
): Result<ApiData<PaymentInfo>> = withContext(Dispatchers.IO) {
    val request = buildJsonObject {
        put("id", plan.id)
        // The plan's mode is sent by its name string, not by position.
        put("planMode", plan.mode.name)
        put("paidType", paidType)
    }
    try {
        // This call only fetches the channel-specific details as PaymentInfo; opening the payment
        // happens afterwards, for example through a PaymentAgent.
        val result = NetworkHelper.apiRequest("api/startPayment", request)
        Result.Success(
            AppCore.json.decodeFromString(
                ApiData.serializer(PaymentInfo.serializer()),
                result
            )
        )
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}
