/*
 * Immutable service-entry description; only key and label are required, the rest default.
 */
package com.example.paopao.features.profile.mine

data class MoreServiceItem(
    val key: String,
    val label: String,
    val iconUrl: String? = null,
    val tint: String? = null,
    val enabled: Boolean = true,
    val type: String = "native",
    val link: String = ""
)
