/*
 * Serializable remote configuration, generic over the campaign payload type T, where SerialName
 * maps several JSON keys to differently named properties.
 */
package com.mirorix.malus.plugin.config

import com.mirorix.malus.plugin.authorization.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteConfig<T>(
    @SerialName("hasNotification")
    val unreadNotification: Int = 0,
    val modes: List<ProxyMode>,
    val campaign: T? = null,
    val user: User?,
    @SerialName("errModals")
    val errorModals: List<ErrorModal>? = null,
    @SerialName("appRules")
    val supportApps: List<SupportApp>? = null,
    @SerialName("route")
    val userRoute: UserRoute? = null,
    @SerialName("mobileADStatus")
    val displayInterstitialAD: Boolean = false,
)
