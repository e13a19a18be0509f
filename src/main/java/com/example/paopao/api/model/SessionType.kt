/*
 * Maps integer session codes onto chat kinds.
 */
package com.example.paopao.api.model

enum class SessionType(val value: Int) {
    SINGLE(1),  // 单聊
    GROUP(2);   // 群聊

    companion object {
        /**
         * An unmatched code, such as 3, yields SINGLE.
         */
        fun from(value: Int): SessionType =
            entries.find { it.value == value } ?: SINGLE
    }
}
