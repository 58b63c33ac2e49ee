/*
 * Holds a signed-in account decoded with kotlinx.serialization, where several JSON keys map to
 * differently named properties. It works out the user's plan state by comparing millisecond expiry
 * timestamps against the device clock. The trial slot and the paid slot are checked side by side,
 * and GAME wins over TURBO when both are live.
 */
package com.mirorix.malus.plugin.authorization

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val uid: String = "",
    val email: String,
    @SerialName("phone")
    val mobile: String = "",
    val token: String,
    val planId: PlanId = PlanId.FREE,
    val planMode: PlanMode? = null,
    val planExpiredAt: Long,
    val trialPlanId: PlanId = PlanId.FREE,
    val trialExpiredAt: Long = 0,
    val referCode: String? = null,
    val updatedAt: Long,
    val status: String,
    val displayName: String = "",
    val wechatName: String = "",
    val hasPassword: Boolean = true,
    @SerialName("devices")
    val maxDeviceCount: Int = 0,
    @SerialName("currentDevices")
    val currentDeviceCount: Int = 0,
    val bandwidth: Int = 0,
    @SerialName("zendesk")
    val newTicketCount: Int = 0,
    @SerialName("hasNotification")
    val unreadNotification: Int = 0,
) {
    private fun hasActiveGamePlan(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Either the trial slot or the paid slot can grant GAME, but only while its expiry is at
        // or after now.
        return (trialPlanId == PlanId.GAME && trialExpiredAt >= currentTime) ||
                (planId == PlanId.GAME && planExpiredAt >= currentTime)
    }

    private fun hasActiveTurboPlan(): Boolean {
        val currentTime = System.currentTimeMillis()
        return (trialPlanId == PlanId.TURBO && trialExpiredAt >= currentTime) ||
                (planId == PlanId.TURBO && planExpiredAt >= currentTime)
    }

    /**
     * The boundary millisecond still counts as active, and a zero planExpiredAt always reads as
     * expired.
     */
    private fun isPlanExpired(): Boolean = System.currentTimeMillis() > planExpiredAt

    /**
     * A zero trialExpiredAt means no trial was recorded, so it is never active.
     */
    fun isTrialActive(): Boolean = trialExpiredAt != 0L && trialExpiredAt >= System.currentTimeMillis()

    fun isPlanActive() = !isPlanExpired()

    fun hasUnexpiredPlan(): Boolean = (planExpiredAt != 0L && planExpiredAt >= System.currentTimeMillis())

    fun hasTurboPlan() = hasActiveTurboPlan()

    /**
     * True only when no trial timestamp exists, even if the paid plan is TURBO.
     */
    fun isFreePlan(): Boolean = (planId == PlanId.FREE || planId == PlanId.TURBO) && trialExpiredAt == 0L

    fun getRemainingText(): String {
        val remaining = trialExpiredAt - System.currentTimeMillis()
        // Integer division truncates, so 50 hours left gives "2天" and 23.5 hours gives "23小时".
        return if (remaining > 24 * 60 * 60 * 1000) {
            val days = remaining / (24 * 60 * 60 * 1000)
            "${days}天"
        } else {
            val hours = remaining / (60 * 60 * 1000)
            "${hours}小时"
        }
    }


    /**
     * GAME is checked before TURBO, so a user holding both reports GAME.
     */
    fun getCurrentPlan(): PlanId {
        return when {
            hasActiveGamePlan() -> PlanId.GAME
            hasActiveTurboPlan() -> PlanId.TURBO
            else -> PlanId.FREE
        }
    }

    @Keep
    enum class PlanId {
        FREE,
        TURBO,
        GAME,
    }

    enum class PlanMode {
        NONE,
        TRIAL,
        ONETIME,
        SUBSCRIPTION
    }
}
