/*
 * Wraps the wallet transfer endpoints under one path prefix: sending to a friend or within a
 * group, claiming, listing sent and received records, querying many statuses at once, and fetching
 * one detail. Each method builds a body map if it needs one, calls ToolsRequest.get or post,
 * checks isSuccess, then decodes the data element with that response's own jsonParser. A failed
 * request becomes null, false or an empty collection. The list, batch status and detail methods
 * also catch decode errors, while the two send methods decode without a catch. The object keeps no
 * mutable state, only the prefix constant.
 */
package com.example.paopao.api

import com.example.paopao.api.model.TransferDetail
import com.example.paopao.api.model.TransferRecordItem
import com.example.paopao.api.model.TransferSendResponse
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray

/**
 * 转账相关 API。
 */
object TransferApi {

    /**
     * Every endpoint path is built from this prefix, so changing it moves all seven calls
     * together.
     */
    private const val PREFIX = "/wallet/transfer"

    /**
     * Despite its name, this only prints to standard output, and only when AppConfig.App.debug is
     * true. Otherwise the message is dropped.
     */
    private fun showToast(msg: String): Unit {
        if (AppConfig.App.debug) {
            println("🟢 [TransferApi] $msg")
        }
    }

    /**
     * 发送好友转账
     *
     * 请求体包含 receiver_id、amount、remark，payPwd 非空时才附带。
     */
    suspend fun sendFriend(
        receiverId: Long,
        amount: Long,
        remark: String = "",
        payPwd: String? = null,
        showError: Boolean = true
    ): com.example.paopao.api.model.TransferSendResponse? {
        // The map is mutable so that the optional payPwd entry can be added after it is built.
        val bodyMap: MutableMap<String, Any?> = mutableMapOf(
            "receiver_id" to receiverId,
            "amount" to amount,
            "remark" to remark
        )
        if (!payPwd.isNullOrBlank()) {
            bodyMap["payPwd"] = payPwd
        }
        return ToolsRequest.post("$PREFIX/send", bodyMap, showError = showError)
            .let { res ->
                if (res.isSuccess) {
                    // When the server message is blank, the fixed success text is logged instead.
                    showToast(res.msg.ifBlank { "转账发送成功" })
                    val data = res.dataElement()
                    // Returns null both when the request fails and when it succeeds with a JSON
                    // null data element, so callers cannot tell these apart.
                    if (data is JsonNull) null else res.jsonParser.decodeFromJsonElement<com.example.paopao.api.model.TransferSendResponse>(data)
                } else null
            }
    }

    /**
     * 发送群聊转账
     *
     * 请求体包含 group_id、receiver_id、amount、remark，payPwd 非空时才附带。
     */
    suspend fun sendGroup(
        groupId: Long,
        receiverId: Long,
        amount: Long,
        remark: String = "",
        payPwd: String? = null,
        showError: Boolean = true
    ): com.example.paopao.api.model.TransferSendResponse? {
        val bodyMap: MutableMap<String, Any?> = mutableMapOf(
            "group_id" to groupId,
            "receiver_id" to receiverId,
            "amount" to amount,
            "remark" to remark
        )
        if (!payPwd.isNullOrBlank()) {
            bodyMap["payPwd"] = payPwd
        }
        // This is the same flow as sendFriend, plus group_id and a different endpoint.
        return ToolsRequest.post("$PREFIX/send_group", bodyMap, showError = showError)
            .let { res ->
                if (res.isSuccess) {
                    showToast(res.msg.ifBlank { "转账发送成功" })
                    val data = res.dataElement()
                    if (data is JsonNull) null else res.jsonParser.decodeFromJsonElement<com.example.paopao.api.model.TransferSendResponse>(data)
                } else null
            }
    }

    /**
     * 领取转账
     *
     * 路径:
     * POST /wallet/transfer/claim/{transferId}
     */
    suspend fun claim(
        transferId: Long,
        showError: Boolean = true
    ): Boolean {
        return ToolsRequest
            .post("$PREFIX/claim/$transferId", showError = showError)
            .let { res ->
                if (res.isSuccess) {
                    // Any payload in the response is ignored, and only success or failure reaches
                    // the caller.
                    showToast(res.msg.ifBlank { "已领取" })
                    true
                } else false
            }
    }

    /**
     * 获取“我发出的转账”列表
     *
     * GET /wallet/transfer/sent，解析失败时返回空列表。
     */
    suspend fun sent(
        showError: Boolean = true
    ): List<com.example.paopao.api.model.TransferRecordItem> {
        return ToolsRequest.get("$PREFIX/sent", showError = showError).let { res ->
            // 优先使用 data (标准 list) 或 rows (兼容格式)
            val array = when {
                // If data is an array it wins over rows. rows is used only when data is missing or
                // is not an array, and neither being an array gives an empty list.
                res.jsonObj.containsKey("data") && res.jsonObj["data"] is JsonArray -> res.jsonObj["data"]!!.jsonArray
                res.jsonObj.containsKey("rows") && res.jsonObj["rows"] is JsonArray -> res.jsonObj["rows"]!!.jsonArray
                else -> return@let emptyList()
            }
            try {
                // The decode runs inside map, so one bad element throws and the catch discards the
                // whole list, not just that item.
                array.map { el: JsonElement -> res.jsonParser.decodeFromJsonElement<com.example.paopao.api.model.TransferRecordItem>(el) }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * 获取“我收到的转账”列表
     *
     * GET /wallet/transfer/received，解析方式同 sent。
     */
    suspend fun received(
        showError: Boolean = true
    ): List<com.example.paopao.api.model.TransferRecordItem> {
        return ToolsRequest.get("$PREFIX/received", showError = showError).let { res ->
            val array = when {
                res.jsonObj.containsKey("data") && res.jsonObj["data"] is JsonArray -> res.jsonObj["data"]!!.jsonArray
                res.jsonObj.containsKey("rows") && res.jsonObj["rows"] is JsonArray -> res.jsonObj["rows"]!!.jsonArray
                else -> return@let emptyList()
            }
            try {
                array.map { el: JsonElement -> res.jsonParser.decodeFromJsonElement<com.example.paopao.api.model.TransferRecordItem>(el) }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /**
     * 批量查询转账状态（聚合接口）
     * POST /wallet/transfer/batch_status
     * 返回 { transferId: status } 映射，无法解析为正数的 transferId 会被丢弃
     */
    suspend fun batchStatus(
        ids: List<Long>,
        showError: Boolean = false
    ): Map<Long, Int> {
        // An empty input returns before any network call.
        if (ids.isEmpty()) return emptyMap()
        // Duplicates are removed before sending, so [5, 5, 7] sends [5, 7].
        val bodyMap: Map<String, Any?> = mapOf("ids" to ids.distinct())
        val res = ToolsRequest.post("$PREFIX/batch_status", bodyMap, showError = showError)
        // A failed request yields an empty map, the same result as "no statuses known".
        if (!res.isSuccess) return emptyMap()
        return try {
            val data = res.dataElement()
            val dataMap: Map<String, Int>? = when (data) {
                is JsonNull -> null
                else -> res.jsonParser.decodeFromJsonElement<Map<String, Int>>(data)
            }
            // Unparseable keys map to 0L and are then removed by the positive filter. For example,
            // {"12":1,"abc":2,"-3":0} becomes {12=1}.
            dataMap?.mapKeys { it.key.toLongOrNull() ?: 0L }?.filterKeys { it > 0 } ?: emptyMap()
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [TransferApi] batchStatus 解析失败: ${e.message}")
            }
            emptyMap()
        }
    }

    /**
     * 获取单笔转账详情
     * GET /wallet/transfer/detail/:id
     */
    suspend fun detail(
        transferId: Long,
        showError: Boolean = false
    ): TransferDetail? {
        // showError defaults to false here, unlike the send, claim and list methods.
        return ToolsRequest.get("$PREFIX/detail/$transferId", showError = showError).let { res ->
            if (!res.isSuccess) return@let null
            try {
                val data = res.dataElement()
                // A JSON null data element on a successful response gives null, as does any decode
                // exception caught below.
                when (data) {
                    is JsonNull -> null
                    else -> res.jsonParser.decodeFromJsonElement<TransferDetail>(data)
                }
            } catch (e: Exception) {
                if (AppConfig.App.debug) {
                    println("🟡 [TransferApi] detail 解析失败: ${e.message}")
                }
                null
            }
        }
    }
}
