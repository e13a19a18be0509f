/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.example.paopao.features.chat.search

object NoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
