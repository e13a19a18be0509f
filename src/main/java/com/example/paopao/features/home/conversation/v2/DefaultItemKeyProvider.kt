/*
 * A function object that ignores its argument and always yields null.
 */
package com.example.paopao.features.home.conversation.v2

/**
 * 列表项默认 contentType：对任意项都返回 null。
 */
object DefaultItemKeyProvider : (Any) -> Any? {
    override fun invoke(index: Any): Any? = null
}
