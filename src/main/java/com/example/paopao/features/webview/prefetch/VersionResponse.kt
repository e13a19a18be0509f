/*
 * Models a serializable reply saying whether an upgrade is needed.
 */
package com.example.paopao.features.webview.prefetch

import kotlinx.serialization.Serializable

/**
 * Each field has a default, so absent keys still decode.
 */
@Serializable
data class VersionResponse(
    val needUpgrade: Boolean = false,
    val latest: String? = null,
    val message: String? = null
)
