/*
 * Adapts an element-based contentType function to the lazy list's index-based form by reading
 * items[index] first.
 */
package com.example.paopao.features.contacts.group

/** LazyColumn 的 contentType：按下标取出元素后交给 [contentType] 计算 */
private class GroupItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
