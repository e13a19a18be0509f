package com.example.paopao.features.group

/** Represents a selectable group type. */
data class GroupTypeItem(
    val id: String,
    val name: String,
    val emoji: String,
)
