/*
 * Turns a per-item content-type function into an index-based one over a fixed list.
 */
package com.example.paopao.features.profile.settings

private class ItemContentTypeFunction(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
