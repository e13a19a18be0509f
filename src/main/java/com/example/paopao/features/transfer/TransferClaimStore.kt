/*
 * Caches each transfer's claim outcome as a JSON string in SettingsManager, under a key made from
 * a fixed prefix plus the transferId. The three mark functions all write through put, which stamps
 * the current time and serializes a ClaimRecord; get reads the string back and decodes it, and
 * isCached simply checks get for non-null. Ids of zero or below are ignored on both paths, and
 * failures are swallowed, logged only in debug builds.
 */
package com.example.paopao.features.transfer

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

// ============================================================
// 📁 features/transfer/TransferClaimStore.kt
// ============================================================
// 【转账领取本地缓存】
//
// 按 transferId 把领取结果以 JSON 存进 SettingsManager
// ─────────────────────────────────────────────────────────
// 💡 极少字段设计：
// ─────────────────────────────────────────────────────────
// 1. status   → 0=没领 1=已收款 2=已退回
// 2. amount   → 实际到账金额
// 3. cachedAt → 缓存时间，做参考用
// ============================================================

object TransferClaimStore {

    /**
     * For example, transferId 42 is stored under the key tf_claim_42.
     */
    private const val KEY_PREFIX = "tf_claim_"

    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode; encodeDefaults writes
     * fields even at their default, so a pending record still stores amount 0.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    // ============================================================
    // 📖 领取缓存数据结构
    // ============================================================

    @Serializable
    data class ClaimRecord(
        // 领取状态 → 0=没领 1=收款 2=退回
        val status: Int = 0,

        // 实得金额
        val amount: Long = 0,

        // 缓存时间
        val cachedAt: Long = 0
    )

    // ============================================================
    // 📖 查询
    //
    // 根据 transferId 从缓存里拿数据
    // ============================================================

    fun get(transferId: Long): ClaimRecord? {
        /**
         * Non-positive ids never reach storage, so they always read as uncached.
         */
        if (transferId <= 0) return null

        return try {
            val raw = SettingsManager.get("$KEY_PREFIX$transferId", "")
            // A blank stored value is treated as no record rather than decoded.
            if (raw.isBlank()) null
            else json.decodeFromString(ClaimRecord.serializer(), raw)
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [TransferClaimStore] get($transferId) 解析失败: ${e.message}")
            }
            // A corrupt entry therefore looks the same as a missing one to get and isCached.
            null
        }
    }

    // ============================================================
    // 📖 缓存已收款结果
    // ============================================================

    fun markClaimed(transferId: Long, amount: Long = 0) {
        put(transferId, TransferStatusConst.CLAIMED, amount)
    }

    // ============================================================
    // 📖 标记为已退回
    // ============================================================

    fun markExpired(transferId: Long) {
        put(transferId, TransferStatusConst.EXPIRED, 0)
    }

    // ============================================================
    // 📖 待确认收款（还没点击确认）
    // ============================================================

    fun markPending(transferId: Long) {
        // Pending and expired records always carry amount 0; only markClaimed stores a real
        // amount.
        put(transferId, TransferStatusConst.PENDING, 0)
    }

    // ============================================================
    // 📖 判断是否有缓存
    //
    // 不管什么状态，只要有缓存记录就返回 true
    // ============================================================

    fun isCached(transferId: Long): Boolean {
        // Returns true for any stored status, including PENDING.
        return get(transferId) != null
    }

    // ============================================================
    // 📖 内部写入
    //
    // 所有写入最终都走这里
    // ============================================================

    private fun put(transferId: Long, status: Int, amount: Long) {
        if (transferId <= 0) return

        try {
            // Each write replaces the whole record and resets cachedAt, so markClaimed after
            // markPending turns status 0 into 1.
            val record = ClaimRecord(
                status = status,
                amount = amount,
                cachedAt = currentTimeMillis()
            )

            SettingsManager.put(
                "$KEY_PREFIX$transferId",
                json.encodeToString(ClaimRecord.serializer(), record)
            )

            if (AppConfig.App.debug) {
                println("🟢 [TransferClaimStore] put transferId=$transferId status=$status amount=$amount")
            }
        } catch (e: Exception) {
            // Write failures are not rethrown, so callers cannot tell whether the record was
            // saved.
            if (AppConfig.App.debug) {
                println("🟡 [TransferClaimStore] put($transferId) 写入失败: ${e.message}")
            }
        }
    }
}
