/*
 * Keeps one local status record per red packet, stored as JSON in SettingsManager under a key
 * derived from the packet id. The mark methods stamp a record with the current time and pass it to
 * put, which overwrites any earlier record for that id. The status checks read the record back
 * through get and compare its status code. Storage and JSON errors are caught on both paths and
 * logged only when debug is on.
 */
package com.example.paopao.features.redpacket

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object RedPacketClaimStore {

    private const val KEY_PREFIX = "rp_claim_"

    /**
     * Unknown keys and loosely formatted input still decode, and encodeDefaults writes amount and
     * updatedAt even when they are zero.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true; encodeDefaults = true }

    /**
     * For example, id 42 gives the key rp_claim_42.
     */
    private fun key(redPacketId: Long) = "$KEY_PREFIX$redPacketId"

    fun get(redPacketId: Long): ClaimRecord? {
        // Non-positive ids are never stored, because put rejects them too, so they return null
        // without reading storage.
        if (redPacketId <= 0L) return null
        return try {
            val raw = SettingsManager.get(key(redPacketId), "")
            // An empty stored string means there is no record, and a decode failure is caught and
            // also yields null, so callers cannot tell corrupt data from absence.
            if (raw.isEmpty()) null
            else json.decodeFromString<ClaimRecord>(raw)
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [RPClaimStore] 读取失败 redPacketId=$redPacketId: ${e.message}")
            null
        }
    }

    /**
     * A missing record gives a null status, so every status check returns false for an unknown id.
     */
    fun isClaimed(redPacketId: Long): Boolean = get(redPacketId)?.status == Status.CLAIMED

    /** 已领完 */
    fun isExhausted(redPacketId: Long): Boolean = get(redPacketId)?.status == Status.EXHAUSTED

    /** 已退款 */
    fun isRefunded(redPacketId: Long): Boolean = get(redPacketId)?.status == Status.REFUNDED

    @Deprecated("Use isExhausted instead", ReplaceWith("isExhausted(redPacketId)"))
    fun isFinished(redPacketId: Long): Boolean = isExhausted(redPacketId)

    fun isExpired(redPacketId: Long): Boolean = get(redPacketId)?.status == Status.EXPIRED

    /**
     * The last write wins, so markExpired after markClaimed makes isClaimed return false.
     */
    fun put(record: ClaimRecord) {
        if (record.redPacketId <= 0L) return
        try {
            val raw = json.encodeToString(record)
            SettingsManager.put(key(record.redPacketId), raw)
            if (AppConfig.App.debug) println("🟢 [RPClaimStore] 写入 redPacketId=${record.redPacketId} status=${record.status} amount=${record.amount}")
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [RPClaimStore] 写入失败: ${e.message}")
        }
    }

    fun markClaimed(redPacketId: Long, amount: Long) {
        put(ClaimRecord(redPacketId, Status.CLAIMED, amount, currentTimeMillis()))
    }

    fun markExhausted(redPacketId: Long) {
        put(ClaimRecord(redPacketId, Status.EXHAUSTED, 0L, currentTimeMillis()))
    }

    fun markRefunded(redPacketId: Long) {
        put(ClaimRecord(redPacketId, Status.REFUNDED, 0L, currentTimeMillis()))
    }

    @Deprecated("Use markExhausted instead", ReplaceWith("markExhausted(redPacketId)"))
    fun markFinished(redPacketId: Long) = markExhausted(redPacketId)

    fun markExpired(redPacketId: Long) {
        put(ClaimRecord(redPacketId, Status.EXPIRED, 0L, currentTimeMillis()))
    }

    @Serializable
    data class ClaimRecord(
        val redPacketId: Long,
        val status: Int,          // 1=已领取, 2=已领完, 3=已过期, 4=已退款
        val amount: Long = 0L,    // 领取金额
        val updatedAt: Long = 0L
    )

    object Status {
        const val CLAIMED = 1
        const val EXHAUSTED = 2   // 已领完
        const val REFUNDED = 4    // 已退款
        /**
         * These codes are persisted as plain ints, so changing a value would misread records that
         * are already stored.
         */
        const val EXPIRED = 3     // 本地过期标记
        @Deprecated("Use EXHAUSTED instead", ReplaceWith("EXHAUSTED"))
        const val FINISHED = EXHAUSTED
    }
}
