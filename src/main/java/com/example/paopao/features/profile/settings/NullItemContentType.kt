/*
 * Function object that ignores its item and always returns null.
 */
package com.example.paopao.features.profile.settings

private object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
