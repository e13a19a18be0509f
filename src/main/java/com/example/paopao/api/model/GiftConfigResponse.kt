/*
 * Serializable gift configuration payload, where missing keys decode to an empty category list and
 * an empty version.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class GiftConfigResponse(
    val categories: List<GiftCategory> = emptyList(),
    val version: String = ""
)
