/*
 * Wraps account and profile server calls in suspend functions that each build a JSON request body,
 * send it through NetworkHelper.apiRequest on the IO dispatcher, and decode the reply into an
 * ApiData envelope holding a User, a Captcha or a raw JsonObject. Any Throwable from the request
 * or from decoding is caught and returned as Result.Failure instead of being thrown, so callers
 * branch on the Result. The two verify-code fetchers share the sendPasscode endpoint and differ
 * only in the "from" value they send. showCaptcha is the only non-suspending member and hands a
 * captcha string to a dialog hosted by the fragment's child fragment manager.
 */
package com.zensalio.app.helper.profile

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.mirorix.malus.plugin.misc.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object ProfileSettingHelper {

    /**
     * The current and the new password travel in the same body, and a null argument is written as
     * an explicit JSON null field rather than being left out.
     */
    suspend fun resetPassword(password: String?, newPassword: String?): Result<ApiData<User>> = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            put("password", password)
            put("newPassword", newPassword)
        }

        return@withContext try {
            val response = NetworkHelper.apiRequest("api/resetUserPassword", json)
            val body = AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), response)
            Result.Success(body)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    /**
     * Unlike resetPassword, this sends a single password field and no current password.
     */
    suspend fun setPassword(password: String?): Result<ApiData<User>> = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            put("password", password)
        }

        return@withContext try {
            val response = NetworkHelper.apiRequest("api/setUserPassword", json)
            val body = AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), response)
            Result.Success(body)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    suspend fun fetchBindVerifyCode(email: String?, phone: String?, captcha: String? = null, captchaToken: String? = null):
        Result<ApiData<Captcha>> = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            // Binding by e-mail when one is given, otherwise by phone
            put("from", if (!email.isNullOrEmpty()) "BIND_EMAIL" else "BIND_PHONE")
            // Both email and phone are sent whichever "from" value was chosen. For example, email
            // "" with phone "123" yields BIND_PHONE and still sends email as "".
            put("email", email)
            put("phone", phone)
            put("captcha", captcha)
            put("captchaToken", captchaToken)
        }

        return@withContext try {
            val response = NetworkHelper.apiRequest("api/sendPasscode", json)
            val body = AppCore.json.decodeFromString(ApiData.serializer(Captcha.serializer()), response)
            Result.Success(body)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    suspend fun fetchSignupVerifyCode(
        email: String?,
        phone: String?,
        captcha: String? = null,
        captchaToken: String? = null,
    ): Result<ApiData<Captcha>> = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            // Here "from" is fixed, so unlike fetchBindVerifyCode, an empty email does not switch
            // the mode.
            put("from", "SIGNUP")
            put("email", email)
            put("phone", phone)
            put("captcha", captcha)
            put("captchaToken", captchaToken)
        }

        return@withContext try {
            val response = NetworkHelper.apiRequest("api/sendPasscode", json)
            val body = AppCore.json.decodeFromString(ApiData.serializer(Captcha.serializer()), response)
            Result.Success(body)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    suspend fun bindAccount(email: String?, phone: String?, verifyCode: String?, password: String?): Result<ApiData<User>> =
        withContext(Dispatchers.IO) {
            val json = buildJsonObject {
                put("email", email)
                put("phone", phone)
                put("verifyCode", verifyCode)
                put("password", password)
            }

            return@withContext try {
                val response = NetworkHelper.apiRequest("api/bindAccount", json)
                val body = AppCore.json.decodeFromString(ApiData.serializer(User.serializer()), response)
                Result.Success(body)
            } catch (error: Throwable) {
                Result.Failure(error)
            }
        }

    /**
     * The payload is decoded as a plain JsonObject with no typed model, so callers must read its
     * fields by key themselves.
     */
    suspend fun activeCard(code: String?): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        val json = buildJsonObject {
            put("code", code)
        }

        return@withContext try {
            val response = NetworkHelper.apiRequest("api/activeCard", json)
            val body = AppCore.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
            Result.Success(body)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }

    /**
     * Using childFragmentManager ties the dialog to the given fragment rather than to its
     * activity. The callback is passed straight to CaptchaDialogFragment, which decides when to
     * invoke it.
     */
    fun showCaptcha(fragment: Fragment, captcha: String, callback: (DialogFragment, String?) -> Unit) {
        val dialog = CaptchaDialogFragment.newInstance(captcha, callback)
        dialog.show(fragment.childFragmentManager)
    }
}
