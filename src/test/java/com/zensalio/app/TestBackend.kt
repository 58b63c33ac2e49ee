/*
 * Gives every test one shared API server and a quick way to get a signed-in user. The server is
 * built lazily the first time server is read, so start(), signIn() or a direct read all bring it
 * up. signIn calls start itself, so the app already points at the server before the sign-up calls
 * are made.
 */
package com.zensalio.app

import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.Result
import com.zensalio.app.helper.profile.ProfileSettingHelper
import com.zensalio.stub.api.ApiServer
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * The stand-in API server for the tests: started once per test JVM on a free port of this
 * machine. start() points the app at it through its own setting and runs the app's start again,
 * as MiaoApp reads that setting at start.
 */
object TestBackend {
    /**
     * Port 0 lets the system choose a free port. The keystore path is resolved against the working
     * directory of the test run.
     */
    val server: ApiServer by lazy { ApiServer().apply { start(0, "../stubs/api-server/target/tls/server.p12") } }
    private var accounts = 0

    fun start(): ApiServer {
        AppSettings.stagingEnvironment = "localhost:${server.port()}"
        RuntimeEnvironment.getApplication().onCreate()
        return server
    }

    /** Signs a new account up through the app's own API calls and stores it as the app's user. */
    fun signIn(email: String = "user${++accounts}.${System.nanoTime()}@example.com", password: String = "password1"): User = runBlocking {
        start()
        // The sign-up code is requested first so the server holds a passcode for this email, which
        // lastPasscode then reads back directly.
        ProfileSettingHelper.fetchSignupVerifyCode(email, null)
        val result = AuthorizationManager.instance.signup(email, null, server.lastPasscode(email), password)
        // A non-Success result fails on the cast. A Success with no user data fails with the
        // response's text as the message.
        val user = requireNotNull((result as Result.Success).value.data) { result.value.toString() }
        AuthorizationManager.instance.updateUser(user)
        user
    }
}
