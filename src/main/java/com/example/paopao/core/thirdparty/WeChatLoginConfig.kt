package com.example.paopao.core.thirdparty

/** 微信登录配置 */
data class WeChatLoginConfig(
    val appId: String,
    val universalLink: String,
)
