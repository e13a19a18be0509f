/*
 * Turns a per-item key function into an index-based one over a list.
 */
package com.example.paopao.features.profile.settings

private class ItemKeyFunction(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
