/*
 * Serializable FAQ entry; every field has a default, so absent JSON keys decode as zero or empty.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class FaqItem(
    val id: Long = 0,
    val question: String = "",
    val answer: String = "",
    val sort: Int = 0,
)
