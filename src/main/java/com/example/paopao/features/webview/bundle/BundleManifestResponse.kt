/*
 * Serializable manifest reply; a missing bundles field decodes as an empty list.
 */
package com.example.paopao.features.webview.bundle

import kotlinx.serialization.Serializable

@Serializable
data class BundleManifestResponse(
  val bundles: List<BundleVersionDto> = emptyList(),
)
