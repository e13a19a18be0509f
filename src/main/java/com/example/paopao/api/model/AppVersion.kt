package com.example.paopao.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(
    val id: Long = 0,
    val platform: String = "",
    val version: String = "",
    @SerialName("release_time") val releaseTime: String = "",
    @SerialName("download_url") val downloadUrl: String = "",
    val md5: String = "",
    val description: String = "",
    @SerialName("force_update") val forceUpdate: Boolean = false
) {
    /**
     * 比较两个版本号，返回 true 表示 [version] 比 [currentVersion] 新。
     * 版本号格式为 x.y.z，逐段数字比较。
     */
    fun isNewerThan(currentVersion: String): Boolean {
        // A blank version on either side is never newer.
        if (currentVersion.isBlank() || version.isBlank()) return false
        val latestParts = version.split(".")
        val currentParts = currentVersion.split(".")
        if (latestParts.size != currentParts.size) {
            // Segment counts that differ are never compared as numbers. Any mismatch counts as
            // newer, so "1.2" against "1.2.0" returns true.
            return version != currentVersion
        }
        for (i in latestParts.indices) {
            // A segment that is not a number falls back to plain string inequality, the same as
            // mismatched lengths.
            val latest = latestParts[i].toIntOrNull() ?: return version != currentVersion
            val current = currentParts[i].toIntOrNull() ?: return version != currentVersion
            if (latest > current) return true
            if (latest < current) return false
        }
        return false
    }
}
