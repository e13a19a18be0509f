/*
 * Index-to-key adapter that reads items[i] and passes it to the key function.
 */
package com.example.paopao.features.group.members

internal class ItemKeyAtAlt(
    private val key: (Any?) -> Any?,
    private val items: List<AllMemberItemUI>
) : (Int) -> Any? {
    override fun invoke(i: Int) = key(items[i])
}
