/*
 * Serializable request entry: a bundle id plus an optional current version that defaults to null.
 */
package com.example.paopao.features.webview.bundle

import kotlinx.serialization.Serializable

@Serializable
data class BundleManifestRequestItem(
  val bundleId: String,
  val currentVersion: String? = null,
)
