package com.example.paopao.features.webview.prefetch

import kotlinx.coroutines.flow.Flow

/**
 * Implementations that have nothing to poll can keep the default no-op refresh.
 */
interface VersionSource {
    /** Stream of version maps. */
    val versions: Flow<Map<String, String>>

    /** Trigger a poll. Default no-op. */
    suspend fun refresh() {}
}
