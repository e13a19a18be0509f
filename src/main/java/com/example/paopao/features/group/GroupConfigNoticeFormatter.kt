/*
 * Turns custom IM messages whose JSON data has businessType GROUP_CONFIG_CHANGED into a one-line
 * notice. isGroupConfigChangedMessage is a cheap substring check, and resolveDisplayText does the
 * real parsing. The parser prefers the structured changes array, which carries on/off direction
 * and the operator role, and otherwise falls back to the flat fields list. Both paths end in one
 * of the two format overloads, which turn field keys into labels through labelOf. A payload that
 * fails to parse gives the generic "settings updated" text instead of throwing.
 */
package com.example.paopao.features.group

import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * IM 内部消息「群设置已更新」格式化。
 *
 * 优先解析结构化 businessType=GROUP_CONFIG_CHANGED 的 changes（field、on），
 * 无 changes 时回退旧 fields 数组格式。
 */
object GroupConfigNoticeFormatter {

    /**
     * isLenient lets parseToJsonElement accept relaxed JSON, such as unquoted strings, in the
     * payload.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** 设置字段到中文文案的映射。 */
    private val FIELD_LABELS = mapOf(
        // 群公告
        "noticeTop" to "公告置顶",
        // 群管理
        "configAudit" to "进群审核",
        "configSpeak" to "全员禁言",
        "configNickname" to "允许修改群昵称",
        "configInvite" to "允许群成员邀请加群",
        "canViewBusinessCard" to "群成员保护",
        // 隐私保护
        "privacyScan" to "扫码进群",
        "privacyNo" to "群号搜索进群",
        "privacyName" to "群名称搜索进群",
        // 群红包
        "configPacket" to "允许发红包",
        "configReceive" to "允许领红包",
        "configAmount" to "显示红包金额",
        "configPacketDelay" to "群红包延迟到账",
        "configPacketDelayMinutes" to "延迟到账时间",
        // 多媒体、头衔与打赏
        "configMedia" to "允许发送多媒体",
        "configTitle" to "显示群成员头衔",
        "configReward" to "开启打赏",
        "configRewardAmount" to "打赏金额",
    )

    /**
     * Unknown keys pass through unchanged, so a field "foo" is shown as "foo".
     */
    fun labelOf(field: String): String = FIELD_LABELS[field] ?: field

    /** 操作人角色文案：admin 为管理员，其余为群主。 */
    private fun operatorLabelOf(role: String): String {
        // Matching ignores case, so "ADMIN" also counts as admin; any other value, including an
        // empty role, is labelled as the group owner.
        return when (role.lowercase()) {
            "admin" -> "管理员"
            else -> "群主"
        }
    }

    /**
     * 旧 fields 数组格式（无方向）：
     * - fields=[] → 「群设置已更新」
     * - 其他 → 「群主修改了「A、B」」
     */
    fun format(fields: List<String>): String {
        if (fields.isEmpty()) return "群设置已更新"
        val labels = fields.map(::labelOf).joinToString("、")
        return "群主修改了「$labels」"
    }

    /**
     * 带方向的 changes 格式：
     * - on=true →「打开了「...」」，on=false →「关闭了「...」」，on=null →「修改了「...」」，各段以「，」连接。
     * - changes 为空：「<操作人>更新了群设置」。
     */
    fun format(operatorRole: String, changes: List<GroupSyncNotifier.FieldChange>): String {
        val op = operatorLabelOf(operatorRole)
        if (changes.isEmpty()) return "${op}更新了群设置"
        // Output order is always on, then off, then neutral, whatever the input order, and
        // duplicates are kept. For example, [(configSpeak,false),(configAudit,true)] gives the
        // operator label + "打开了「进群审核」，关闭了「全员禁言」".
        val onFields = changes.filter { it.on == true }.map { labelOf(it.field) }
        val offFields = changes.filter { it.on == false }.map { labelOf(it.field) }
        val neutralFields = changes.filter { it.on == null }.map { labelOf(it.field) }
        val parts = mutableListOf<String>()
        if (onFields.isNotEmpty()) parts.add("打开了「${onFields.joinToString("、")}」")
        if (offFields.isNotEmpty()) parts.add("关闭了「${offFields.joinToString("、")}」")
        if (neutralFields.isNotEmpty()) parts.add("修改了「${neutralFields.joinToString("、")}」")
        return "$op${parts.joinToString("，")}"
    }

    /**
     * This is only a substring match, so a payload that mentions the token anywhere passes;
     * resolveDisplayText still checks businessType itself.
     */
    fun isGroupConfigChangedMessage(info: OpenIMMessageInfo): Boolean {
        // 110：自定义消息
        if (info.contentType != OpenIMMessageType.CUSTOM) return false
        // A missing customElem or missing data means the message is not a config notice.
        val data = info.customElem?.data ?: return false
        if (data.isBlank()) return false
        // 快速过滤：仅关心含 GROUP_CONFIG_CHANGED 的 data payload
        return data.contains("GROUP_CONFIG_CHANGED")
    }

    fun resolveDisplayText(info: OpenIMMessageInfo): String {
        val raw = info.customElem?.data ?: ""
        if (raw.isBlank()) return format(emptyList())
        return runCatching {
            val obj = json.parseToJsonElement(raw).jsonObject
            val businessType = obj["businessType"]?.jsonPrimitive?.content
            // This return exits resolveDisplayText itself, because runCatching is inline.
            if (businessType != "GROUP_CONFIG_CHANGED") return format(emptyList())

            // 优先结构化 changes（带 on/off 方向）
            val changesArray = obj["changes"] as? JsonArray
            // An empty changes array falls through to the fields format, so it never produces the
            // operator-specific text.
            if (changesArray != null && changesArray.isNotEmpty()) {
                val operatorRole = obj["operatorRole"]?.jsonPrimitive?.content ?: ""
                // Items that are not objects or have no field are skipped. If every item is
                // skipped, the empty list gives the "<operator> updated group settings" text.
                val parsedChanges = changesArray.mapNotNull { elem ->
                    runCatching {
                        val item = elem.jsonObject
                        val field = item["field"]?.jsonPrimitive?.content ?: return@runCatching null
                        // A missing or non-boolean on becomes null, which is rendered as
                        // "modified".
                        val on = item["on"]?.jsonPrimitive?.booleanOrNull
                        GroupSyncNotifier.FieldChange(field, on)
                    }.getOrNull()
                }
                return format(operatorRole, parsedChanges)
            }

            // 回退：旧 fields 数组格式（无方向信息）
            val fieldsArray = obj["fields"] as? JsonArray
            // Elements that are not primitives are dropped, and a missing fields array becomes an
            // empty list, which leads to the generic text.
            val fields = fieldsArray?.mapNotNull { elem ->
                runCatching { elem.jsonPrimitive.content }.getOrNull()
            }.orEmpty()
            format(fields)
        }.getOrDefault(format(emptyList()))
    }
}
