/*
 * Feeds byte chunks in order into one SHA-256 digest; calling hex finishes and resets it.
 */
package com.example.paopao.features.webview.bundle

import java.security.MessageDigest

/**
 * 流式 SHA256 累加器：按块喂入字节，[hex] 取全量摘要（小写十六进制）。
 */
class Sha256Accumulator {
    private val digest = MessageDigest.getInstance("SHA-256")
    fun update(bytes: ByteArray) = digest.update(bytes)
    /**
     * Masking with 0xff makes byte -1 print as ff, not a negative value.
     */
    fun hex(): String =
        digest.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
