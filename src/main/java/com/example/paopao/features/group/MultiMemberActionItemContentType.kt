/*
 * Adapts a per-member contentType function to the index-based form that lazy lists take.
 */
package com.example.paopao.features.group

class MultiMemberActionItemContentType(
    private val contentType: (item: GroupMemberItemUI) -> Any?,
    private val items: List<GroupMemberItemUI>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
