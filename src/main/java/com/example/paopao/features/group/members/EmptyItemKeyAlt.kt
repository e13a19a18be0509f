/*
 * Same shape as a per-item key function, but it returns null for every item.
 */
package com.example.paopao.features.group.members

internal object EmptyItemKeyAlt : (Any?) -> Any? {
    override fun invoke(it: Any?) = null
}
