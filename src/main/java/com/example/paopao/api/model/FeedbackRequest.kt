/*
 * Feedback payload for kotlinx serialization, where only content is required and type defaults to
 * "bug".
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackRequest(
    val content: String,
    val images: List<String> = emptyList(),
    val contact: String = "",
    val type: String = "bug",
)
