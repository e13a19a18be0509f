package com.example.paopao.features.chat.widgets.wxpicker

/** 不提供 key 时使用的默认值 */
private val NoItemKey: (Any?) -> Any? = { _ -> null }
