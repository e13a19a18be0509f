/*
 * Function object that returns null for any item passed to it.
 */
package com.example.paopao.features.profile.settings

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
