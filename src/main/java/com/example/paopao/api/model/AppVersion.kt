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
        for (i in 0 until maxOf(latestParts.size, currentParts.size)) {
            // A missing segment counts as 0, and only the leading digits of a segment are
            // compared, so "1.2" equals "1.2.0" and "3-beta" compares as 3.
            val latest = segmentValue(latestParts.getOrNull(i))
            val current = segmentValue(currentParts.getOrNull(i))
            if (latest > current) return true
            if (latest < current) return false
        }
        return false
    }

    private fun segmentValue(part: String?): Int =
        part?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
}
