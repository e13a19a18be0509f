/*
 * Supplies a per-item lambda that ignores its argument and returns null.
 */
package com.example.paopao.features.group.members

// 列表项的默认内容类型：始终为 null
internal object EmptyItemKey : (Any?) -> Any? {
    override fun invoke(
        it: Any?
    ) = null
}
