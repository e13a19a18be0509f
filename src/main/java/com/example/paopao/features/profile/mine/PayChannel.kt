package com.example.paopao.features.profile.mine

import org.jetbrains.compose.resources.DrawableResource

/** 支付渠道。label 是 UI 文案，icon 是 compose resource。 */
data class PayChannel(
    val key: String,
    val label: String,
    val payMethod: String,
    val icon: DrawableResource
)
