/*
 * Serializable payment channel on/off flags, read from snake_case JSON keys.
 */
package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentChannelsConfig(
    @SerialName("wechat_pay_enabled")
    val wechatPayEnabled: Boolean = false,
    @SerialName("alipay_pay_enabled")
    val alipayPayEnabled: Boolean = true,
    @SerialName("douyin_pay_enabled")
    val douyinPayEnabled: Boolean = false
)
