/*
 * Serializable chat extension entry; each field has a default, so missing JSON keys still decode.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatExtension(
    val id: Long = 0,
    val name: String = "",
    val icon: String = "",
    val type: String = "native",
    val link: String = "",
    val sort: Int = 0,
)
