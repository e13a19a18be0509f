/*
 * Maps a grid index to the content type of the User at that index.
 */
package com.example.paopao.features.chat.widgets

class GroupMemberContentType(
    private val contentType: (User) -> Any?,
    private val items: List<User>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
