/*
 * Click handler that reports the bound group type's id to onSelect.
 */
package com.example.paopao.features.group

internal class GroupTypeSelectAction(
    private val onSelect: (String) -> Unit,
    private val type: GroupTypeItem
) : () -> Unit {
    override fun invoke() = onSelect(type.id)
}
