/*
 * Key function that ignores its argument and always returns null.
 */
package com.example.paopao.features.profile.settings

private class NullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
