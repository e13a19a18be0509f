/*
 * One shared function that ignores its argument and always returns null.
 */
package com.example.paopao.features.chat.widgets.wxpicker

/**
 * 相册列表：默认 contentType，始终返回 null。
 */
internal object WxAlbumPanelNoKey : (Any?) -> Any? {
    override fun invoke(@Suppress("UNUSED_PARAMETER") p: Any?): Any? = null
}
