package com.zensalio.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.zensalio.app.ad.AdHelper
import com.zensalio.app.payment.PaymentFlow
import com.zensalio.app.splash.SplashHostDelegate

/**
 * Entrance screen; forwards to MainActivity.
 */
class EntranceActivity : AppCompatActivity(), UserAuthCallback, SplashHostDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entrance)

        // Runs each time this screen is created, so the payment agents are created before the user
        // can be stored or home is opened.
        PaymentFlow.initAgents()

        // Create the ad helper early
        AdHelper.instance
    }

    // ── UserAuthCallback ─────────────────────────────────────

    /**
     * Stores the authorized user and navigates to the home screen.
     */
    override fun onUserAuthorized(user: User) {
        // Set user in the global authorization singleton
        AuthorizationManager.instance.updateUser(user)

        // The user is stored first, so the singleton already holds it when MainActivity is
        // launched.
        proceedToHome()
    }

    // ── SplashHostDelegate ───────────────────────────────────

    /**
     * Opens MainActivity in a fresh task and closes this screen.
     */
    override fun proceedToHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK; together they remove this screen
        // and anything below it, so Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }
}
