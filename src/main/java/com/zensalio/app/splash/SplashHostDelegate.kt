package com.zensalio.app.splash

/**
 * Delegate implemented by the activity hosting the splash screen
 */
interface SplashHostDelegate {

    /**
     * Continues past the splash screen
     */
    fun proceedToHome()
}
