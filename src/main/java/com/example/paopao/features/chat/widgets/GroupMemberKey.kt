/*
 * Maps a grid index to the key of the User at that index.
 */
package com.example.paopao.features.chat.widgets

class GroupMemberKey(
    private val key: (User) -> Any,
    private val items: List<User>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items.get(index))
}
