package com.example.paopao.features.chat.widgets.wxpicker

/**
 * 微信风格多选相册配置
 */
data class WxPickerConfig(
    val maxSelectCount: Int = 9,
    val showCamera: Boolean = true,
    val allowVideo: Boolean = true,
    val allowImage: Boolean = true,
    val confirmText: String = "发送",
)
