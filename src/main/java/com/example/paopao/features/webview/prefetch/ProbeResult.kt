/*
 * Sealed outcomes of one version-probe fetch: a page together with the version that produced it,
 * or an HTTP, network or protocol failure.
 */
package com.example.paopao.features.webview.prefetch

/** 探针结果 */
sealed class ProbeResult {
    data class Html(
        val url: String,
        val version: String,
        val html: String,
        val contentType: String?,
    ) : ProbeResult()

    data class HttpError(val status: Int, val body: String) : ProbeResult()
    data class NetworkError(val cause: Throwable) : ProbeResult()
    data class ProtocolError(val message: String) : ProbeResult()
}
