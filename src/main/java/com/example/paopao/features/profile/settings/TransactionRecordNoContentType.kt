/*
 * Content-type function that returns null for every item given.
 */
package com.example.paopao.features.profile.settings

object TransactionRecordNoContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
