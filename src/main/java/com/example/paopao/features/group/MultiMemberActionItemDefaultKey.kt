package com.example.paopao.features.group

/**
 * Key function that returns null for every input, whatever it is given.
 */
object MultiMemberActionItemDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
