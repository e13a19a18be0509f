/*
 * Holds the fields that a group member's mention row uses.
 */
package com.example.paopao.features.chat.widgets

data class AtMemberUI(
    val userID: String,
    val nickname: String,
    val faceURL: String,
    val firstLetter: String,
)
