/*
 * Key function that ignores its argument and always returns null.
 */
package com.example.paopao.features.group

private object FriendsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
