/*
 * Keeps the signed-in user and calls the account endpoints. One lazily created instance holds the
 * user in memory and writes every change to AppSettings.userInfo as JSON, so reads can fall back
 * to the stored string. login, signup and promoteTrial build a JSON body and post it through
 * NetworkHelper.apiRequest on the IO dispatcher. Each decodes an ApiData envelope and returns a
 * Result rather than throwing. None of them stores the user; the caller passes the returned user
 * to updateUser or mergeUser.
 */
package com.mirorix.malus.plugin.authorization

import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Locale

class AuthorizationManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED lazy means only one instance is built, even if several threads reach it
         * first at the same time.
         */
        val instance: AuthorizationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AuthorizationManager() }
    }

    /**
     * A null here means either no user or a user not yet read from settings; getUser tells these
     * apart through the stored string.
     */
    private var user: User? = null

    // Falls back to the persisted user info when none is held in memory; the decoded value is not cached.
    private fun getUser(): User? {
        val current = user
        if (current != null) {
            return current
        }
        val raw = AppSettings.userInfo
        return if (raw.isNotEmpty()) {
            // A stored string that does not decode as a User throws here, so isLoggedIn and
            // requireUser would throw as well.
            AppCore.json.decodeFromString(User.serializer(), raw)
        } else {
            null
        }
    }

    private fun setUser(v: User?) {
        // An empty string marks "no user", which matches the isNotEmpty check in getUser; settings
        // are written before the in-memory field.
        AppSettings.userInfo = if (v == null) {
            ""
        } else {
            AppCore.json.encodeToString(User.serializer(), v)
        }
        user = v
    }

    val isLoggedIn: Boolean
        get() = getUser() != null

    suspend fun login(
        email: String?,
        phone: String?,
        password: String,
    ): Result<ApiData<User>> {
        return withContext(Dispatchers.IO) {
            val req = buildJsonObject {
                // A null email or phone is sent as a JSON null rather than left out of the body.
                put("email", email)
                put("phone", phone)
                put("password", password)
            }
            try {
                val response = NetworkHelper.apiRequest("api/loginUser", req)
                val obj = AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), response)
                Result.Success(obj)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    fun logout() {
        setUser(null)
    }

    // Keeps the stored referral code when the incoming user has none.
    fun mergeUser(user: User) {
        // Every other field is taken from the argument as is, so a null displayName replaces a
        // stored one; the old referCode is read by getUser before setUser overwrites it.
        setUser(
            User(
                id = user.id,
                uid = user.uid,
                email = user.email,
                mobile = user.mobile,
                token = user.token,
                planId = user.planId,
                planMode = user.planMode,
                planExpiredAt = user.planExpiredAt,
                trialPlanId = user.trialPlanId,
                trialExpiredAt = user.trialExpiredAt,
                referCode = user.referCode ?: getUser()?.referCode,
                updatedAt = user.updatedAt,
                status = user.status,
                displayName = user.displayName,
                wechatName = user.wechatName,
                hasPassword = user.hasPassword,
                maxDeviceCount = user.maxDeviceCount,
                currentDeviceCount = user.currentDeviceCount,
                bandwidth = user.bandwidth,
                newTicketCount = user.newTicketCount,
                unreadNotification = user.unreadNotification
            )
        )
    }

    suspend fun promoteTrial(
        planId: String
    ): Result<ApiData<JsonObject>> {
        return withContext(Dispatchers.IO) {
            val req = buildJsonObject {
                // The plan id is uppercased with the device's default locale before sending, so
                // "basic" is sent as "BASIC".
                put("planId", planId.uppercase(Locale.getDefault()))
            }
            try {
                val response = NetworkHelper.apiRequest("api/getPromotion", req)
                val obj = AppCore.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
                Result.Success(obj)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    fun requireUser(): User {
        // Throws IllegalArgumentException when there is no user in memory or in settings, so check
        // isLoggedIn first.
        return requireNotNull(getUser())
    }

    fun updateUser(user: User) {
        setUser(user)
    }

    suspend fun signup(
        email: String?,
        phone: String?,
        passcode: String,
        password: String,
    ): Result<ApiData<User>> {
        return withContext(Dispatchers.IO) {
            // Same body as login with the added passcode field.
            val req = buildJsonObject {
                put("email", email)
                put("phone", phone)
                put("passcode", passcode)
                put("password", password)
            }
            try {
                val response = NetworkHelper.apiRequest("api/createUser", req)
                val obj = AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), response)
                Result.Success(obj)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }
}
