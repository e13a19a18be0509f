/*
 * Wraps the wallet red packet HTTP endpoints in suspend functions, each of which builds a path
 * under one prefix, calls ToolsRequest.get or post, and decodes the reply with the response's own
 * jsonParser. Most methods check isSuccess, take the data element, and return a decoded model or
 * null. The list methods instead look for an array under "data" or "rows" and return an empty list
 * when neither is found. batchStatus returns an empty map on any failure. The object keeps no
 * state between calls, so the methods can be called in any order.
 */
package com.example.paopao.api

import com.example.paopao.api.model.ClaimAllData
import com.example.paopao.api.model.GroupRedPacketRecordListData
import com.example.paopao.api.model.RedPacketDetail
import com.example.paopao.api.model.RedPacketReceivedItem
import com.example.paopao.api.model.RedPacketSendResponse
import com.example.paopao.api.model.RedPacketSentItem
import com.example.paopao.api.model.RedPacketSingleDetail
import com.example.paopao.api.model.RedPacketStatus
import com.example.paopao.api.model.UnclaimedRedPacketListData
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray

object RedPacketApi {
    /**
     * Every endpoint is this prefix plus a suffix, so sendGroup posts to
     * "/wallet/red_packet/send_group" and detail(5) gets "/wallet/red_packet/5".
     */
    private const val PREFIX = "/wallet/red_packet"

    // 仅在调试模式下打印到控制台
    private fun showToast(msg: String) {
        if (AppConfig.App.debug) println("\uD83D\uDFE2 [RedPacketApi] $msg")
    }

    /** 发送群红包。exclusiveReceiverId 不为空时指定专属领取人；payPwd 非空白时随请求提交 */
    suspend fun sendGroup(
        groupId: Long,
        type: Int,
        totalAmount: Long,
        count: Int,
        blessing: String = "恭喜发财，大吉大利",
        exclusiveReceiverId: Long? = null,
        payPwd: String? = null,
        showError: Boolean = true
    ): RedPacketSendResponse? {
        // The map's value type is non-null Any, so optional fields cannot be stored as null. They
        // are added below only when present, and the server sees them as absent rather than null.
        val body = mutableMapOf<String, Any>(
            "group_id" to groupId,
            "type" to type,
            "total_amount" to totalAmount,
            "count" to count,
            "blessing" to blessing
        )
        exclusiveReceiverId?.let { body["exclusive_receiver_id"] = it }
        // A null or blank password such as "  " leaves the key out entirely. Note that this key is
        // camelCase, while the other keys are snake_case.
        payPwd?.takeIf { it.isNotBlank() }?.let { body["payPwd"] = it }
        val response = ToolsRequest.post(
            url = "$PREFIX/send_group",
            data = body,
            showError = showError
        )
        // On success the server's message wins if it is non-blank, otherwise the fixed fallback is
        // logged. If data is JSON null, the call still succeeded but returns null, the same value
        // as a failed request.
        if (response.isSuccess) {
            showToast(response.msg?.takeIf { it.isNotBlank() } ?: "红包发送成功")
            // Decoding is not wrapped in try here, so a data shape that does not match
            // RedPacketSendResponse throws to the caller instead of returning null.
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketSendResponse>(it) }
        }
        return null
    }

    /** 发送私聊红包。payPwd 非空白时随请求提交 */
    suspend fun sendPrivate(
        receiverId: Long,
        amount: Long,
        blessing: String = "恭喜发财，大吉大利",
        payPwd: String? = null,
        showError: Boolean = true
    ): RedPacketSendResponse? {
        val body = mutableMapOf<String, Any>(
            "receiver_id" to receiverId,
            "amount" to amount,
            "blessing" to blessing
        )
        // Same password rule as sendGroup: a blank or null password is never sent.
        payPwd?.takeIf { it.isNotBlank() }?.let { body["payPwd"] = it }
        val response = ToolsRequest.post(
            url = "$PREFIX/send",
            data = body,
            showError = showError
        )
        if (response.isSuccess) {
            showToast(response.msg?.takeIf { it.isNotBlank() } ?: "红包发送成功")
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketSendResponse>(it) }
        }
        return null
    }

    /** 抢红包/领取红包 */
    suspend fun grab(
        batchId: Long,
        showError: Boolean = true
    ): RedPacketDetail? {
        // There is no request body; the batch id travels only in the path.
        val response = ToolsRequest.post(
            url = "$PREFIX/grab/$batchId",
            showError = showError
        )
        if (response.isSuccess) {
            showToast(response.msg?.takeIf { it.isNotBlank() } ?: "领取成功")
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketDetail>(it) }
        }
        return null
    }

    /** 领取红包 RESTful：POST /wallet/red_packet/claim/{redPacketId} */
    suspend fun claim(
        redPacketId: Long,
        showError: Boolean = true
    ): RedPacketDetail? {
        // Same flow as grab, but it uses the claim path segment and takes a red packet id rather
        // than a batch id.
        val response = ToolsRequest.post(
            url = "$PREFIX/claim/$redPacketId",
            showError = showError
        )
        if (response.isSuccess) {
            showToast(response.msg?.takeIf { it.isNotBlank() } ?: "领取成功")
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketDetail>(it) }
        }
        return null
    }

    /** 我发出的红包列表 */
    suspend fun sent(
        showError: Boolean = true
    ): List<RedPacketSentItem> {
        // 兼容 { data: [...] } 或 { rows: [...] }
        val response = ToolsRequest.get(
            url = "$PREFIX/sent",
            showError = showError
        )
        // isSuccess is not checked; only the shape matters. "data" is used only if it is an array,
        // so {"data":{}, "rows":[…]} falls through to rows. If neither key holds an array, the
        // result is an empty list.
        val data = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is kotlinx.serialization.json.JsonArray -> response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is kotlinx.serialization.json.JsonArray -> response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        // A single element that fails to decode discards the whole list, so callers get either
        // every item or none.
        return try {
            data.map { response.jsonParser.decodeFromJsonElement<RedPacketSentItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 我收到的红包列表 */
    suspend fun received(
        showError: Boolean = true
    ): List<RedPacketReceivedItem> {
        // 兼容 { data: [...] } 或 { rows: [...] }
        val response = ToolsRequest.get(
            url = "$PREFIX/received",
            showError = showError
        )
        // Same key selection as sent: "data" is preferred, "rows" is the fallback, and any other
        // shape gives an empty list.
        val data = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is kotlinx.serialization.json.JsonArray -> response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is kotlinx.serialization.json.JsonArray -> response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        // As with sent, one bad element turns the result into an empty list.
        return try {
            data.map { response.jsonParser.decodeFromJsonElement<RedPacketReceivedItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 红包详情。请求失败或无数据时返回 null */
    suspend fun detail(
        batchId: Long,
        showError: Boolean = true
    ): RedPacketDetail? {
        // Unlike grab and claim, no message is logged on success. A JSON null payload and a failed
        // request both return null.
        val response = ToolsRequest.get(
            url = "$PREFIX/$batchId",
            showError = showError
        )
        if (response.isSuccess) {
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketDetail>(it) }
        }
        return null
    }

    /** 单条红包领取记录。无记录或失败返回 null */
    suspend fun singleDetail(
        redPacketId: Long,
        showError: Boolean = true
    ): RedPacketSingleDetail? {
        // The path uses the single segment plus the red packet id, which distinguishes it from
        // detail's batch id path.
        val response = ToolsRequest.get(
            url = "$PREFIX/single/$redPacketId",
            showError = showError
        )
        if (response.isSuccess) {
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketSingleDetail>(it) }
        }
        return null
    }

    /** 获取红包领取状态。接口 GET /wallet/red_packet/{batchId}/status */
    suspend fun status(
        batchId: Long,
        showError: Boolean = false
    ): RedPacketStatus? {
        // showError defaults to false here, unlike detail, so status checks run quietly unless the
        // caller asks otherwise.
        val response = ToolsRequest.get(
            url = "$PREFIX/$batchId/status",
            showError = showError
        )
        if (response.isSuccess) {
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<RedPacketStatus>(it) }
        }
        return null
    }

    /**
     * 批量获取红包领取状态
     * POST /wallet/red_packet/batch_status，Body: { "ids": [...] }
     */
    suspend fun batchStatus(
        ids: List<Long>,
        chatType: Int = 0,
        showError: Boolean = false
    ): Map<String, Int> {
        // An empty id list returns immediately without any network call.
        if (ids.isEmpty()) return emptyMap()
        val body = mutableMapOf<String, Any>("ids" to ids)
        // Zero, the default, and negative values leave chat_type out; only a positive value is
        // sent.
        if (chatType > 0) {
            body["chat_type"] = chatType
        }
        val response = ToolsRequest.post(
            url = "$PREFIX/batch_status",
            data = body,
            showError = showError
        )
        // A failed request returns an empty map, which callers cannot tell apart from "no
        // statuses".
        if (!response.isSuccess) return emptyMap()
        return try {
            // JSON object keys are strings, so the map is keyed by id text. For example, {"42":1}
            // becomes "42"→1, and callers must look up ids with toString(). A null payload gives
            // an empty map.
            response.dataElement()
                .takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<Map<String, Int>>(
                    MapSerializer(String.serializer(), Int.serializer()),
                    it
                ) } ?: emptyMap()
        } catch (e: Exception) {
            // Decode errors are caught and printed only in debug mode; the caller still receives
            // an empty map.
            if (AppConfig.App.debug) println("\uD83D\uDFE1 [RedPacketApi] batchStatus 解析失败: ${e.message}")
            emptyMap()
        }
    }

    /** 分页查询群内红包记录。POST /wallet/red_packet/group_records */
    suspend fun groupRecords(
        groupId: String,
        searchUid: String? = null,
        startTime: String? = null,
        endTime: String? = null,
        pageNum: Int = 1,
        pageSize: Int = 20,
        showError: Boolean = false
    ): GroupRedPacketRecordListData? {
        // The page size is clamped to at most 100, so 250 becomes 100 while 20 stays 20. pageNum
        // is passed through unchecked.
        val body = mutableMapOf<String, Any>(
            "group_id" to groupId,
            "page_num" to pageNum,
            "page_size" to pageSize.coerceAtMost(100)
        )
        // Blank or null search and time filters are omitted, so the server applies no filter for
        // them.
        searchUid?.takeIf { it.isNotBlank() }?.let { body["search_uid"] = it }
        startTime?.takeIf { it.isNotBlank() }?.let { body["start_time"] = it }
        endTime?.takeIf { it.isNotBlank() }?.let { body["end_time"] = it }
        val response = ToolsRequest.post(
            url = "$PREFIX/group_records",
            data = body,
            showError = showError
        )
        if (response.isSuccess) {
            // A successful reply with null data returns null, the same as a failure.
            return response.dataElement().takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<GroupRedPacketRecordListData>(it) }
        }
        return null
    }

    /**
     * 查询群组内未领取红包列表
     * GET /wallet/red_packet/group/{groupId}/unclaimed
     */
    suspend fun getUnclaimed(
        groupId: String,
        showError: Boolean = false
    ): UnclaimedRedPacketListData? {
        // groupId is inserted into the path as given, with no encoding.
        val response = ToolsRequest.get(
            url = "$PREFIX/group/$groupId/unclaimed",
            showError = showError
        )
        if (response.isSuccess) {
            return response.dataElement()
                .takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<UnclaimedRedPacketListData>(it) }
        }
        return null
    }

    /**
     * 一键领取群组内所有未领取红包
     * POST /wallet/red_packet/group/{groupId}/claim_all
     */
    suspend fun claimAll(
        groupId: String,
        showError: Boolean = true
    ): ClaimAllData? {
        // The POST has no body; the group comes only from the path.
        val response = ToolsRequest.post(
            url = "$PREFIX/group/$groupId/claim_all",
            showError = showError
        )
        if (response.isSuccess) {
            // The success message is logged in debug mode before decoding, so it appears even if
            // the data turns out to be null.
            showToast(response.msg?.takeIf { it.isNotBlank() } ?: "一键领取完成")
            return response.dataElement()
                .takeIf { it !is JsonNull }
                ?.let { response.jsonParser.decodeFromJsonElement<ClaimAllData>(it) }
        }
        return null
    }
}
