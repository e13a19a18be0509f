package com.example.paopao.features.webview.bundle

import kotlinx.serialization.Serializable

/** Installed bundle metadata, keyed by bundle id. */
@Serializable
data class BundleStoreManifest(
    val entries: Map<String, InstalledBundle> = emptyMap(),
)
