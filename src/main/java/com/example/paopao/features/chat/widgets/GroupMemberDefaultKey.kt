/*
 * A key function that returns null for every User, so it supplies no key.
 */
package com.example.paopao.features.chat.widgets

object GroupMemberDefaultKey : (User) -> Nothing? {
    override fun invoke(item: User): Nothing? {
        return null
    }
}
