/*
 * Maps source strings to enum constants by a linear search over all values.
 */
package com.example.paopao.api.model

enum class FriendSource(val value: String) {
    SEARCH ("search"),
    SCAN   ("scan"),
    CARD   ("card"),
    GROUP  ("group"),
    NEARBY ("nearby"),
    UNKNOWN("");

    companion object {
        /**
         * Null and unmatched input both return UNKNOWN.
         */
        fun fromValue(value: String?) =
            values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
