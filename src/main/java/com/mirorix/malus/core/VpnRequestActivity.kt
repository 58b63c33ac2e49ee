/*
 * Started by AppCore.requestVpnPermission, in a new task.
 */
package com.mirorix.malus.core

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle

/**
 * Asks the user for the VPN consent when the tunnel service finds it missing, then closes.
 */
class VpnRequestActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prepare returns null when this app already holds consent, so there is nothing to ask.
        val intent = VpnService.prepare(this)
        if (intent == null) finish() else startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes whatever the user chose, because the result is not checked.
        finish()
    }
}
