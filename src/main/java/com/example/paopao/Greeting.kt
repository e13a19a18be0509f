/*
 * Builds a greeting string from the platform's name.
 */
package com.example.paopao

class Greeting {
    /**
     * Resolved once per instance and reused by every greet call.
     */
    private val platform = getPlatform()

    fun greet(): String {
        return "Hello, ${platform.name}!"
    }
}
