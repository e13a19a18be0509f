/*
 * Wraps the server's gift endpoints in suspend calls that go through ToolsRequest and return
 * either the raw ApiResponse or lists of decoded records. The list calls share one path: fetch,
 * take the top-level "data" array or else "rows", then decode the elements one by one through
 * decodeEach. send and exchange log the server's message, or a default text, only on success.
 * parseSendRecordId reads the record id out of a send response, and submitPlayedEffect can pass
 * that id on as send_record_id.
 */
package com.example.paopao.api

import com.example.paopao.api.model.GiftEffectPlayedRecord
import com.example.paopao.api.model.GiftReceivedRecord
import com.example.paopao.api.model.GiftRecordItem
import com.example.paopao.api.model.GiftSendResponse
import com.example.paopao.api.model.GiftSentRecord
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonArray

/**
 * 礼物 API（前缀 /gift）
 *
 * - send: POST /gift/send      — 送礼给某人
 * - my: GET /gift/my           — 我收到的礼物记录
 * - sent: GET /gift/sent       — 我送出的礼物记录
 * - records: GET /gift/records — 礼物记录
 * - exchange: POST /gift/exchange — 礼物兑换
 */
object GiftApi {
    private const val PREFIX = "/gift"

    /**
     * Prints to standard output only when AppConfig.App.debug is true; otherwise the message is
     * dropped and nothing is shown to the user.
     */
    private fun showToast(msg: String) {
        if (AppConfig.App.debug) {
            println("\uD83D\uDFE2 [GiftApi] $msg")
        }
    }

    /**
     * Decodes each element on its own: one that fails to decode is skipped and logged, and the
     * caller still gets the records that did decode.
     */
    private fun <T> ApiResponse.decodeEach(list: JsonArray, serializer: KSerializer<T>, label: String): List<T> =
        list.mapNotNull { element ->
            try {
                // Decodes with the parser held by the response itself, the same parser
                // parseSendRecordId uses.
                jsonParser.decodeFromJsonElement(serializer, element)
            } catch (e: Exception) {
                showToast("$label decode failed: ${e.message}")
                null
            }
        }

    /**
     * 送礼物
     * @param receiverId 收礼人UID
     * @param giftId 礼物ID
     * @param payPwd 支付密码（可选，为空时不传）
     */
    suspend fun send(receiverId: Long, giftId: Long, payPwd: String? = null, showError: Boolean = true): ApiResponse {
        val params = mutableMapOf<String, Any>(
            "receiver_id" to receiverId,
            "gift_id" to giftId
        )
        // A null, empty or whitespace-only password leaves the key out of the body entirely
        // instead of sending an empty value.
        if (!payPwd.isNullOrBlank()) {
            params["payPwd"] = payPwd
        }
        val response = ToolsRequest.post("$PREFIX/send", params, showError = showError)
        if (response.isSuccess) {
            // A null or blank server message falls back to the default text, and the response is
            // returned unchanged whether or not anything is logged.
            val msg = response.msg?.takeIf { it.isNotBlank() } ?: "礼物发送成功"
            showToast(msg)
        }
        return response
    }

    /**
     * 从送礼 API 响应中解析出礼物记录 ID（sendRecordId），失败或无数据时返回 0
     */
    fun parseSendRecordId(resp: ApiResponse): Long {
        // A failed response yields 0 without looking at its data.
        if (!resp.isSuccess) return 0L
        val dataElement = resp.dataElement()
        // A JSON null in data also ends in 0, as does a decoded object whose id is null, through
        // the elvis on the next line.
        val data = if (dataElement is JsonNull) null else
            resp.jsonParser.decodeFromJsonElement(GiftSendResponse.serializer(), dataElement)
        return data?.id ?: 0L
    }

    /**
     * 我收到的礼物记录
     * 列表取自响应中的 "data" 数组，没有时取 "rows" 数组。
     */
    suspend fun my(showError: Boolean = true): List<GiftReceivedRecord> {
        val response = ToolsRequest.get("$PREFIX/my", showError = showError)
        // 优先取 data 数组
        val listArray: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray -> {
                response.jsonObj["data"]!!.jsonArray
            }
            // 兜底：rows 数组形式
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray -> {
                response.jsonObj["rows"]!!.jsonArray
            }
            else -> return emptyList()
        }
        return response.decodeEach(listArray, GiftReceivedRecord.serializer(), "my")
    }

    /**
     * 我送出的礼物记录
     */
    suspend fun sent(showError: Boolean = true): List<GiftSentRecord> {
        val response = ToolsRequest.get("$PREFIX/sent", showError = showError)
        // The same data-then-rows selection as in my, so an error response without either array
        // gives an empty list.
        val listArray: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray -> {
                response.jsonObj["data"]!!.jsonArray
            }
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray -> {
                response.jsonObj["rows"]!!.jsonArray
            }
            else -> return emptyList()
        }
        return response.decodeEach(listArray, GiftSentRecord.serializer(), "sent")
    }

    /**
     * 礼物记录，可按开始/结束时间筛选
     */
    suspend fun records(
        startTime: String? = null,
        endTime: String? = null,
        showError: Boolean = true
    ): List<GiftRecordItem> {
        // Only non-blank times go in, so passing just startTime sends start_time alone.
        val params = mutableMapOf<String, String>()
        if (!startTime.isNullOrBlank()) params["start_time"] = startTime
        if (!endTime.isNullOrBlank()) params["end_time"] = endTime
        // Sent as query parameters: Ktor URL-encodes the values and the sign covers them unencoded,
        // as the server checks. Blank times are left out; with both blank there is no query at all.
        val response = ToolsRequest.get("$PREFIX/records", params, showError = showError)
        // 提取 data（或 rows）数组中的记录
        val listArray: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray -> {
                response.jsonObj["data"]!!.jsonArray
            }
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray -> {
                response.jsonObj["rows"]!!.jsonArray
            }
            else -> return emptyList()
        }
        return response.decodeEach(listArray, GiftRecordItem.serializer(), "records")
    }

    /**
     * 兑换礼物记录
     */
    suspend fun exchange(recordId: Long, showError: Boolean = true): ApiResponse {
        // record_id goes out as a Long in the POST body, with no password parameter, unlike send.
        val params = mapOf("record_id" to recordId)
        val response = ToolsRequest.post("$PREFIX/exchange", params, showError = showError)
        if (response.isSuccess) {
            val msg = response.msg?.takeIf { it.isNotBlank() } ?: "兑换成功"
            showToast(msg)
        }
        return response
    }

    // ==================== 礼物配置 ====================

    /**
     * 获取礼物配置列表
     * GET /app/config/gifts
     */
    suspend fun configGifts(showError: Boolean = true): ApiResponse {
        // This path sits outside the /gift prefix and is the only call here that passes useAuth =
        // true. The body is returned raw, without decoding.
        return ToolsRequest.get("/app/config/gifts", showError = showError, useAuth = true)
    }

    // ==================== 礼物特效播放 ====================

    /**
     * 提报礼物特效已播放
     * POST /gift/effect/played
     * @param sendRecordId 礼物记录ID（大于 0 时才提交）
     * @param giftId 礼物ID
     * @param giftAnimation 礼物动画
     */
    suspend fun submitPlayedEffect(
        giftId: Long,
        giftAnimation: String,
        sendRecordId: Long = 0,
        showError: Boolean = false
    ): ApiResponse {
        val params = mutableMapOf<String, Any>(
            "gift_id" to giftId,
            "gift_animation" to giftAnimation
        )
        // The default 0, which is also parseSendRecordId's fallback, leaves send_record_id out;
        // for example, a failed send gives 0, so only gift_id and gift_animation are posted.
        if (sendRecordId > 0) params["send_record_id"] = sendRecordId
        // Errors stay silent by default here, unlike the other gift calls, which default showError
        // to true.
        return ToolsRequest.post("$PREFIX/effect/played", params, showError = showError)
    }

    /**
     * 获取已播放的礼物特效列表
     * GET /gift/effect/played
     */
    suspend fun getPlayedEffects(showError: Boolean = false): List<GiftEffectPlayedRecord> {
        val response = ToolsRequest.get("$PREFIX/effect/played", showError = showError)
        // Same data-then-rows selection as the other list calls; no array means an empty list.
        val listArray: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray -> {
                response.jsonObj["data"]!!.jsonArray
            }
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray -> {
                response.jsonObj["rows"]!!.jsonArray
            }
            else -> return emptyList()
        }
        return response.decodeEach(listArray, GiftEffectPlayedRecord.serializer(), "played")
    }
}
