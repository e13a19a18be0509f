package com.example.paopao.openim

import kotlinx.serialization.Serializable

/**
 * Text element content.
 */
@Serializable
data class OpenIMTextElem(
    val content: String = "",
)
