package com.zensalio.app

import com.mirorix.malus.plugin.authorization.User

/**
 * Receives an authorized user.
 */
interface UserAuthCallback {

    /**
     * @param user The authorized [User].
     */
    fun onUserAuthorized(user: User)
}
