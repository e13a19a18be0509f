/*
 * Works the same way for item keys, so items must be the exact list being rendered.
 */
package com.example.paopao.features.contacts.group

/** LazyColumn 的 key：按下标取出元素后交给 [key] 计算 */
private class GroupItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
