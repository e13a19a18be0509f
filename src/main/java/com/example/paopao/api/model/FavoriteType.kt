/*
 * Maps favorite type strings to enum constants.
 */
package com.example.paopao.api.model

enum class FavoriteType(val value: String) {
    TEXT("text"), VOICE("voice"), IMAGE("image"), VIDEO("video"), LINK("link");

    companion object {
        /**
         * Any string matching no constant's value falls back to TEXT, so the result is never null.
         */
        fun fromValue(value: String): FavoriteType =
            entries.find { it.value == value } ?: TEXT
    }
}
