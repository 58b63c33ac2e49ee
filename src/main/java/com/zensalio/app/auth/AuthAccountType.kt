/*
 * Lists two account kinds, mobile or email, kept by name under shrinking.
 */
package com.zensalio.app.auth

import androidx.annotation.Keep

@Keep
enum class AuthAccountType {
    MOBILE, EMAIL
}
