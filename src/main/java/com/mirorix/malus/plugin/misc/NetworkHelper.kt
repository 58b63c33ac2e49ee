/*
 * Sends the app's API calls over HTTPS and checks whether the device's public IP reports as
 * mainland China. configure must run first, because apiRequest and postMultipart build every URL
 * from the first entry of fallbackHosts. Both post through a lazily built client that carries the
 * shared interceptors, turn OkHttp's blocking execute into a cancellable suspension, and return
 * the body text. The IP check uses a bare client and wraps its outcome in Result instead of
 * throwing.
 */
package com.mirorix.malus.plugin.misc

import android.app.UiModeManager
import android.content.res.Configuration
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.mirorix.malus.core.AppCore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object NetworkHelper {
    private val httpClient = OkHttpClient()

    /**
     * Built on the first getClient call; application interceptors run in the order added, and
     * Stetho sits at network level, so it sees the request as finally sent.
     */
    private val clientLazy: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(FallbackHostInterceptor())
            .addNetworkInterceptor(StethoInterceptor())
            .build()
    }

    private fun getClient(): OkHttpClient = clientLazy.value

    var channel: String = ""
        private set
    var headerId: String = ""
        private set
    /**
     * Set only through configure; only the first entry is read, and this object never reads
     * channel or headerId itself.
     */
    var fallbackHosts: Array<String> = emptyArray()
        private set

    private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Computed on the first read of deviceInfo and reused for the life of the process.
     */
    private val deviceInfoLazy: Lazy<JsonObject> = lazy {
        buildJsonObject {
            // Gives "tv" only when UiModeManager reports a television mode type; a null service
            // also yields "mobile".
            val deviceType = if (ContextCompat.getSystemService(AppCore.app, UiModeManager::class.java)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                "tv"
            } else "mobile"
            put("device", deviceType)
            put("os", "Android")
            val appVersion: String = AppCore.app.packageManager.getPackageInfo(AppCore.app.packageName, 0).versionName
            put("appVersion", appVersion)
        }
    }

    val deviceInfo: JsonObject
        get() = deviceInfoLazy.value

    /**
     * Must be called before any request, with at least one host, since fallbackHosts[0] throws on
     * an empty array.
     */
    fun configure(channel: String, headerId: String, fallbackHosts: Array<String>) {
        this.channel = channel
        this.headerId = headerId
        this.fallbackHosts = fallbackHosts
    }

    suspend fun apiRequest(path: String, json: JsonObject?): String {
        // A host such as "a.b:8443" splits into two parts and gets port 8443; a bare host keeps
        // the https default port; any other shape sets no host, so build() below throws.
        val hostInfo = fallbackHosts[0].split(":")
        val urlBuilder = HttpUrl.Builder()
            .scheme("https")
        val baseUrl = when {
            hostInfo.size == 2 && TextUtils.isDigitsOnly(hostInfo[1]) -> urlBuilder.host(hostInfo[0]).port(
                hostInfo[1].toInt()
            )
            hostInfo.size == 1 -> urlBuilder.host(hostInfo[0])
            else -> urlBuilder
        }
        // addPathSegments splits on slashes, so "v1/login" appends two segments.
        val url = baseUrl.addPathSegments(path).build()
        // A null json still sends an empty body, since OkHttp rejects a POST without one.
        val body = (json?.toString()?.toRequestBody(JSON_MEDIA_TYPE)) ?: ByteArray(0).toRequestBody()
        val request = Request.Builder().method("POST", body).url(url).build()
        val call = getClient().newCall(request)
        // execute blocks the current thread; cancelling the coroutine cancels the call, which
        // makes execute throw, and that error is passed on.
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            try {
                cont.resume(call.execute())
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }
        // The status code is not checked, so error replies come back as text; a missing body
        // yields an empty string.
        return response.body?.string() ?: ""
    }

    suspend fun postMultipart(path: String, body: MultipartBody): String {
        val hostInfo = fallbackHosts[0].split(":")
        val urlBuilder = HttpUrl.Builder()
            .scheme("https")
        val baseUrl = when {
            hostInfo.size == 2 && TextUtils.isDigitsOnly(hostInfo[1]) -> urlBuilder.host(hostInfo[0]).port(
                hostInfo[1].toInt()
            )
            hostInfo.size == 1 -> urlBuilder.host(hostInfo[0])
            else -> urlBuilder
        }
        val url = baseUrl.addPathSegments(path).build()
        val request = Request.Builder().method("POST", body).url(url).build()
        val call = getClient().newCall(request)
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            try {
                cont.resume(call.execute())
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }
        return response.body?.string() ?: ""
    }

    /**
     * Runs on the IO dispatcher, creating the shared client if needed, then closes its idle pooled
     * connections.
     */
    suspend fun clearConnection() = withContext(Dispatchers.IO) {
        with(getClient()) {
            connectionPool.evictAll()
        }
    }

    suspend fun detectChinaMainland(): Result<Boolean> {
        val blockedNames = arrayOf(
            "HK",
            "TAIWAN",
            "Macao",
            "HONGKONG",
            "HONG KONG",
            "香港",
            "澳门",
            "台湾",
            "香港",
            "澳門",
            "台灣"
        )
        val mainlandNames = arrayOf("CHINA", "中国", "中國")

        return try {
            val request = Request.Builder()
                .get()
                .url("http://myip.ipip.net/")
                .build()
            // Uses the bare client, so none of the shared interceptors touch this request.
            val call = httpClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { cont ->
                cont.invokeOnCancellation { call.cancel() }
                try {
                    cont.resume(call.execute())
                } catch (e: Throwable) {
                    cont.resumeWithException(e)
                }
            }

            val body = response.body?.string()
            // True only when a mainland name appears and no blocked name does, matched
            // case-insensitively; a reply naming both China and Hong Kong gives false.
            val isMainland = body != null &&
                blockedNames.none { body.contains(it, ignoreCase = true) } &&
                mainlandNames.any { body.contains(it, ignoreCase = true) }
            Result.Success(isMainland)
        } catch (e: Throwable) {
            Result.Failure(e)
        }
    }
}
