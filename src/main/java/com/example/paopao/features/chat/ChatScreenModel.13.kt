package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ChatScreenModel : ScreenModel {

    // ========================================================================
    // 静态常量
    // ========================================================================

    companion object {
        private val jsonParser = Json { ignoreUnknownKeys = true }

        /**
         * Returns null when customElem or its data is missing (the empty string fails to parse),
         * when data is not a JSON object, or when it has no "action" key. Parse errors never
         * escape.
         */
        private fun actionOf(info: OpenIMMessageInfo): String? {
            return try {
                jsonParser.parseToJsonElement(info.customElem?.data ?: "")
                    .jsonObject["action"]?.jsonPrimitive?.content
            } catch (_: Exception) {
                null
            }
        }
    }

    // ========================================================================
    // 消息列表（从 OpenIM 加载）
    // ========================================================================

    internal val _messages = MutableStateFlow<List<MessageItemUI>>(emptyList())

    // ========================================================================
    // RTC 通话消息记录 — 记录 invite 气泡的 clientMsgID (key=roomID)
    // ========================================================================

    private val rtcCallMessages = mutableMapOf<String, String>()

    // ========================================================================
    // RTC 历史消息合并为聊天气泡（按 roomID 分组，一条气泡展示完整流程）
    // ========================================================================

    /**
     * 将拉取到的 RTC 历史消息合并为聊天气泡列表。
     * 规则：
     *  - 按 data.roomID 分组（一个 roomID = 一次通话）
     *  - 每组取 invite 消息的 callType/时间戳作为气泡展示信息
     *  - 根据 action 生成气泡文本：
     *      有 hangup        → "视频通话(mm:ss)"
     *      有 reject        → "已拒绝"
     *      只有 invite/accept → "语音通话" / "视频通话"
     *
     * @param rtcMessages 拉取到的 RTC 历史消息列表
     * @return 合并后的气泡列表
     */
    private fun mergeRtcHistoryToUi(rtcMessages: List<OpenIMMessageInfo>): List<MessageItemUI> {
        if (rtcMessages.isEmpty()) return emptyList()

        // 按 roomID 分组
        val callsByRoomId = linkedMapOf<String, MutableList<OpenIMMessageInfo>>()
        // Messages whose data lacks a roomID or fails to parse are dropped. The linked map keeps
        // rooms in first-seen order, so bubbles follow the order of rtcMessages.
        for (msg in rtcMessages) {
            val data = msg.customElem?.data ?: ""
            val roomID = try {
                jsonParser.parseToJsonElement(data).jsonObject["roomID"]?.jsonPrimitive?.content
            } catch (_: Exception) { null }
            if (roomID == null) continue
            callsByRoomId.getOrPut(roomID) { mutableListOf() }.add(msg)
        }

        if (callsByRoomId.isEmpty()) return emptyList()

        val result = mutableListOf<MessageItemUI>()
        for ((roomID, msgs) in callsByRoomId) {
            // 分拣消息类型
            val invite = msgs.firstOrNull { actionOf(it) == "invite" }
            val hangup = msgs.firstOrNull { actionOf(it) == "hangup" }
            val reject = msgs.firstOrNull { actionOf(it) == "reject" }
            // The bubble takes its IDs, sender and time from the invite when the group has one,
            // otherwise from the group's first message.
            val representative = invite ?: msgs.first()

            // 解析 callType
            val callType = try {
                jsonParser.parseToJsonElement(representative.customElem?.data ?: "")
                    .jsonObject["callType"]?.jsonPrimitive?.content ?: "voice"
            } catch (_: Exception) { "voice" }

            // 构建气泡文本
            val (text, action, durationSec) = when {
                // Precedence is hangup, then reject, then the rest. A group holding both hangup
                // and reject shows the duration text.
                hangup != null -> {
                    val dur = try {
                        jsonParser.parseToJsonElement(hangup.customElem?.data ?: "")
                            .jsonObject["durationSec"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                    } catch (_: Exception) { 0L }
                    // A duration of zero, negative or unparsable gives the bare label, e.g. "视频通话"
                    // rather than "视频通话(00:00)".
                    val d = if (dur > 0) formatDuration(dur) else ""
                    val t = if (callType == "video") "视频通话" else "语音通话"
                    Triple(if (d.isNotEmpty()) "$t($d)" else t, "hangup", dur)
                }
                // The reject text ignores callType.
                reject != null -> Triple("已拒绝", "reject", 0L)
                else -> {
                    val t = if (callType == "video") "视频通话" else "语音通话"
                    // A group with neither hangup nor reject records action "accept", even when it
                    // holds only an invite. The live invite path records "invite" instead.
                    Triple(t, "accept", 0L)
                }
            }

            val callData = buildRtcCallData(roomID, callType, action, durationSec)

            result.add(MessageItemUI(
                clientMsgID = representative.clientMsgID,
                serverMsgID = representative.serverMsgID,
                contentType = 210,
                isSelf = representative.sendID == getCurrentUserID(),
                content = text,
                senderNickname = representative.senderNickname,
                senderFaceURL = representative.senderFaceUrl,
                sendID = representative.sendID,
                sendTime = representative.sendTime,
                status = 2,
                isRead = true,
                isGroupChat = isGroupConversation(),
                customData = callData
            ))

            if (AppConfig.App.debug) {
                println("🟢 [ChatSM] RTC历史合并 roomID=$roomID action=$action text=$text")
            }
        }

        return result
    }

    /**
     * 处理收到的 RTC 信令自定义消息（创建/更新聊天气泡）
     *
     * 直接使用 RTC 消息（invite 消息本身）作为聊天气泡显示通话信息，
     * 后续 accept/reject/hangup 在同一条气泡上更新。
     *
     * 语音/视频判断依赖 customData 中的 callType 字段。
     *
     * 消息气泡显示文本：
     *  invite   → 新增气泡 "语音通话" / "视频通话"
     *  accept   → 更新相同 clientMsgID 的气泡，文字为 "语音通话" / "视频通话"
     *  reject   → 更新相同 clientMsgID 的气泡文字为 "已拒绝"
     *  hangup   → 更新相同 clientMsgID 的气泡文字为 "视频通话(mm:ss)"
     * 没有对应 invite 记录时，创建独立气泡。
     *
     * @param info 收到的 RTC 自定义消息
     * @param customData 自定义消息的 data 字符串（含 roomID/callType/action/durationSec）
     */
    private fun handleRtcCallMessage(info: OpenIMMessageInfo, customData: String) {
        // Any parse failure leaves the list untouched and is logged only in debug builds.
        try {
            val json = jsonParser.parseToJsonElement(customData).jsonObject
            // Data without roomID or action is ignored silently.
            val roomID = json["roomID"]?.jsonPrimitive?.content ?: return
            val action = json["action"]?.jsonPrimitive?.content ?: return
            val callType = json["callType"]?.jsonPrimitive?.content ?: "voice"
            val isVideo = callType == "video"
            var displayText = if (isVideo) "视频通话" else "语音通话"
            val inviterId = json["inviterID"]?.jsonPrimitive?.content
            val durationSec = json["durationSec"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L

            // 查找该 roomID 对应的已有气泡（非 invite 的消息都需要查找）
            val existingClientMsgID = rtcCallMessages[roomID]

            // A second invite for the same roomID replaces the mapping, so later actions update
            // only the newest bubble.
            if (action == "invite") {
                // ===== invite: 创建新气泡，直接用 RTC 消息本身 =====
                val callData = buildRtcCallData(roomID, callType, "invite", 0L)
                val bubble = MessageItemUI(
                    clientMsgID = info.clientMsgID,
                    serverMsgID = info.serverMsgID,
                    contentType = 210,
                    isSelf = info.sendID == getCurrentUserID(),
                    content = displayText,
                    senderNickname = info.senderNickname,
                    senderFaceURL = info.senderFaceUrl,
                    sendID = info.sendID,
                    sendTime = info.sendTime,
                    status = 2,
                    isRead = true,
                    isGroupChat = isGroupConversation(),
                    customData = callData
                )
                rtcCallMessages[roomID] = info.clientMsgID
                _messages.update { list -> list + bubble }

                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] RTC invite → 新增气泡 roomID=$roomID callType=$callType")
                }
            } else {
                // ===== accept/reject/hangup: 更新已有气泡或创建独立气泡 =====
                val clientMsgID = existingClientMsgID
                // There is no mapping when no invite was seen, or when a reject or hangup already
                // removed it. A repeated hangup therefore adds a standalone bubble.
                if (clientMsgID == null) {
                    // 找不到对应的 invite 气泡时，创建独立气泡直接展示本次信令动作
                    val actionLabel = when (action) {
                        "accept" -> "accept"
                        "reject" -> {
                            displayText = "已拒绝"
                            "reject"
                        }
                        "hangup" -> {
                            val dur = if (durationSec > 0) formatDuration(durationSec) else ""
                            displayText = if (dur.isNotEmpty()) "$displayText($dur)" else displayText
                            "hangup"
                        }
                        else -> action
                    }
                    val standaloneCallData = buildRtcCallData(
                        roomID, callType, actionLabel,
                        durationSec = if (action == "hangup") durationSec else 0L
                    )
                    val standaloneBubble = MessageItemUI(
                        clientMsgID = info.clientMsgID,
                        serverMsgID = info.serverMsgID,
                        contentType = 210,
                        isSelf = info.sendID == getCurrentUserID(),
                        content = displayText,
                        senderNickname = info.senderNickname,
                        senderFaceURL = info.senderFaceUrl,
                        sendID = info.sendID,
                        sendTime = info.sendTime,
                        status = 2,
                        isRead = true,
                        isGroupChat = isGroupConversation(),
                        customData = standaloneCallData
                    )
                    _messages.update { list -> list + standaloneBubble }

                    if (AppConfig.App.debug) {
                        println("🟢 [ChatSM] RTC $action → 独立气泡（无invite记录）roomID=$roomID")
                    }
                    return
                }

                // accept keeps the roomID mapping so a later reject or hangup still finds this
                // bubble. reject and hangup end the call by removing it.
                val updatedCallData = when (action) {
                    "accept" -> {
                        // accept → 不改变文字，customData 更新 action
                        buildRtcCallData(roomID, callType, "accept", durationSec = 0L)
                    }
                    "reject" -> {
                        // reject → 更新气泡文字为 "已拒绝"
                        displayText = "已拒绝"
                        rtcCallMessages.remove(roomID)
                        buildRtcCallData(roomID, callType, "reject", durationSec = 0L)
                    }
                    "hangup" -> {
                        // hangup → 更新气泡文字为通话时长
                        val durationText = if (durationSec > 0) formatDuration(durationSec) else ""
                        displayText = if (durationText.isNotEmpty())
                            "$displayText($durationText)" else displayText
                        rtcCallMessages.remove(roomID)
                        buildRtcCallData(roomID, callType, "hangup", durationSec)
                    }
                    else -> buildRtcCallData(roomID, callType, action, durationSec = 0L)
                }

                // Matches by clientMsgID only. If that bubble is no longer in the list, nothing
                // changes, though the mapping has already been removed.
                _messages.update { currentList ->
                    currentList.map { msg ->
                        if (msg.clientMsgID == clientMsgID) {
                            // Sender, time and IDs stay those of the invite bubble. Only the text
                            // and customData change.
                            msg.copy(
                                content = displayText,
                                customData = updatedCallData
                            )
                        } else msg
                    }
                }

                if (AppConfig.App.debug) {
                    println("🟢 [ChatSM] RTC $action → 更新消息 roomID=$roomID text=$displayText dur=${durationSec}s")
                }
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] handleRtcCallMessage 解析失败: ${e.message}")
        }
    }

    /** 构造 RTC 聊天气泡 customData（包含可直接渲染的摘要字段） */
    private fun buildRtcCallData(
        roomID: String,
        callType: String,
        action: String,
        durationSec: Long
    ): String {
        // 通过 JSON 构造器生成，字段值中的引号等字符会被正确转义
        return buildJsonObject {
            // Marks the customData as an RTC call record, alongside the summary fields needed to
            // render it.
            put("rtcCallRecord", true)
            put("roomID", roomID)
            put("callType", callType)
            put("action", action)
            put("durationSec", durationSec)
        }.toString()
    }

    /** 格式化通话时长 mm:ss */
    private fun formatDuration(seconds: Long): String {
        // Minutes are not folded into hours: 125 gives "02:05" and 3725 gives "62:05". padStart
        // only pads to two digits and never truncates.
        val m = seconds / 60
        val s = seconds % 60
        return "${m.toString().padStart(2, '0')}:${s.toString().padStart(2, '0')}"
    }
}
