/*
 * Stores text colors per bubble skin, so a color already worked out for one background image and
 * inset combination is reused; the object keeps a single map for the whole process.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.ui.graphics.Color

import com.example.paopao.api.model.BubbleCapInsets

/**
 * 气泡皮肤文字颜色缓存
 *
 * 相同背景图 + 边框插值组合复用已计算的颜色。
 */
object BubbleSkinTextColorCache {
    private val cache = mutableMapOf<String, Color>()

    /** 生成缓存键（皮肤 URL + 四边 capInsets） */
    fun buildKey(displayUrl: String, capInsets: BubbleCapInsets): String =
        "$displayUrl|${capInsets.left},${capInsets.right},${capInsets.top},${capInsets.bottom}"

    /** 查询缓存，命中返回颜色，未命中返回 null */
    fun get(key: String): Color? = cache[key]

    /** 写入缓存 */
    fun set(key: String, color: Color) {
        cache[key] = color
    }
}
