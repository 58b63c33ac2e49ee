/*
 * Holds the server's exchange quote and derives the projected expiry from the server's current
 * time.
 */
package com.zensalio.app.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeInfo(
    /** 当前套餐信息 */
    private val planDays: Int,
    /** 兑换天数 */
    private val exchangeDays: Float,
    /** 到期时间 */
    private val planExpiredAt: Long,
    /** 当前时间 */
    @SerialName("now")
    private val currentTime: Long,
    /** 兑换信息 */
    @SerialName("confirmMessage")
    val message: String?,
    /** 是否可兑换 */
    val canExchange: Boolean,
) {
  /**
   * Day sum times 86,400,000 ms is added to currentTime in Float, then converted. For example, 30
   * + 1.5 days adds 2,721,600,000 ms.
   */
  val expiryTime get() = (currentTime + (planDays + exchangeDays) * 24 * 60 * 60 * 1000).toLong()
}
