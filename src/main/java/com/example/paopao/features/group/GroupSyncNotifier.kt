/*
 * Pushes group changes that have already been saved to the business backend out to group members
 * over IM. Both entry points check their input and post GroupSettingsSynced on the local bus
 * before they start any asynchronous IM call. Each IM call's callback only logs, so the caller
 * gets no result and nothing is retried. Basic fields go through setGroupInfo. Business config
 * changes are built into a JSON payload, wrapped in a custom message and sent to the IM group only
 * if creating the message yields a non-empty client message ID. The object keeps no state between
 * calls.
 */
package com.example.paopao.features.group

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 群变更 → 跨端同步通道（轻量粒度）。
 *
 * 业务后端保存数据；OpenIM 只用作推送通道。
 * 本对象负责把本地刚提交给业务后端的群变更通知到群成员。
 *
 * 执行流程：
 *  1. 先在本地 post [AppEvent.GroupSettingsSynced]。
 *  2. 再下发 IM 信令：
 *     A. 基础字段（name / faceURL / notification / introduction）走 [OpenIMGroupManager.setGroupInfo]
 *     B. 业务扩展字段走 createCustomMessage + sendMessage，以 CUSTOM 消息下发
 *
 * 群业务配置 CUSTOM JSON 的 schema：
 * ```json
 * {
 *   "businessType": "GROUP_CONFIG_CHANGED",  // 标记可识别类型
 *   "groupId": "...",                          // 业务群 ID
 *   "operatorRole": "admin" | "master",        // 谁改的
 *   "changes": [                               // 字段变更明细（on 为 null 时省略）
 *     {"field":"...","on":true}
 *   ],
 *   "fields": ["..."],                         // 改了哪些字段（名单）
 *   "ts": 1745000000000                        // 毫秒时间戳，取不到时为 0
 * }
 * ```
 *
 * 通知文本由 [GroupConfigNoticeFormatter] 按 changes 生成。
 */
object GroupSyncNotifier {

    /**
     * Log tag used by every success and failure log in both notify paths.
     */
    private const val TAG = "GroupSyncNotifier"

    /** 角色常量 */
    const val ROLE_ADMIN: String = "admin"
    /**
     * Default operatorRole for notifyBusinessConfigChanged, which also hands the role to
     * GroupConfigNoticeFormatter.format together with the changes.
     */
    const val ROLE_MASTER: String = "master"

    /** JSON 协议 businessType 字段值 */
    const val BUSINESS_TYPE_GROUP_CONFIG_CHANGED: String = "GROUP_CONFIG_CHANGED"

    /**
     * 同步"群基础信息"到 IM 服务端：
     *  - 名称 / 公告 / 简介 / 头像
     *  - 先在本地 post [AppEvent.GroupSettingsSynced]
     *  - 再走 [OpenIMGroupManager.setGroupInfo]，为 null 的字段以空串传入
     *
     * groupId 为空或四个字段全为 null 时不做任何事。
     */
    fun notifyBasicInfoChanged(
        groupId: String,
        imGroupId: String = groupId,
        groupName: String? = null,
        faceURL: String? = null,
        notification: String? = null,
        introduction: String? = null,
    ) {
        if (groupId.isEmpty()) return
        // No event is posted on either early return, so listeners see GroupSettingsSynced only
        // when an IM update is actually attempted.
        if (groupName == null && faceURL == null && notification == null && introduction == null) return

        // 本地先广播一次群设置已同步事件
        AppEventBus.post(AppEvent.GroupSettingsSynced(groupId))

        // The event above is posted whatever this call's outcome, so listeners cannot tell from it
        // whether the IM update succeeded. For example, passing only groupName="A" sends faceURL,
        // notification and introduction as "", and ex is always "".
        OpenIMGroupManager.setGroupInfo(
            groupID = imGroupId,
            groupName = groupName.orEmpty(),
            faceURL = faceURL.orEmpty(),
            notification = notification.orEmpty(),
            introduction = introduction.orEmpty(),
            ex = "",
            callback = object : OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    // Logs only whether each field was supplied, not the field values themselves.
                    AppLogger.d(
                        TAG,
                        "setGroupInfo 成功 groupId=$groupId imGroupId=$imGroupId " +
                            "groupName=${groupName != null} faceURL=${faceURL != null} " +
                            "notification=${notification != null} introduction=${introduction != null}"
                    )
                }

                // The failure is only logged; the GroupSettingsSynced event already posted is not
                // withdrawn or followed by another event.
                override fun onError(code: Int, error: String) {
                    AppLogger.w(
                        TAG,
                        "setGroupInfo 失败 groupId=$groupId imGroupId=$imGroupId code=$code error=$error"
                    )
                }
            }
        )
    }

    /**
     * 变更明细条目
     *
     * @param field 业务字段名
     * @param on    字段开关状态，为 null 时不写入 JSON
     */
    data class FieldChange(
        val field: String,
        val on: Boolean?,
    )

    /**
     * 同步"群业务扩展配置"已变更到 IM 服务端：
     *  - 先在本地 post [AppEvent.GroupSettingsSynced]
     *  - 再走 [OpenIMMessageManager.createCustomMessage] + [OpenIMMessageManager.sendMessage] 下发 CUSTOM 消息
     *
     * @param groupId      业务群 ID（写入 JSON）
     * @param imGroupId    IM 群 ID（用作 sendMessage 的目标）
     * @param operatorRole 操作者角色：admin / master
     * @param changes      业务字段变更列表，为空时不做任何事
     */
    fun notifyBusinessConfigChanged(
        groupId: String,
        imGroupId: String = groupId,
        operatorRole: String = ROLE_MASTER,
        changes: List<FieldChange>,
    ) {
        if (groupId.isEmpty()) return
        /**
         * Both guards run before the event post, so an empty changes list produces neither a local
         * event nor an IM message.
         */
        if (changes.isEmpty()) return

        // 本地先广播一次群设置已同步事件
        AppEventBus.post(AppEvent.GroupSettingsSynced(groupId))
        /**
         * For changes=[FieldChange("mute", true), FieldChange("x", null)], the payload gets
         * "changes":[{"field":"mute","on":true},{"field":"x"}] and "fields":["mute","x"].
         * Duplicate field names are copied into both arrays as they stand.
         */
        val payloadJson = buildJsonObject {
            put("businessType", BUSINESS_TYPE_GROUP_CONFIG_CHANGED)
            put("groupId", groupId)
            put("operatorRole", operatorRole)
            put("changes", buildJsonArray {
                changes.forEach { change ->
                    add(buildJsonObject {
                        put("field", change.field)
                        change.on?.let { put("on", JsonPrimitive(it)) }
                    })
                }
            })
            // 同时把纯字段名数组写入 fields
            put("fields", buildJsonArray { changes.forEach { add(JsonPrimitive(it.field)) } })
            // Uses the wrapper below, so a failing clock gives ts=0 and never stops the payload
            // from being built.
            put("ts", currentTimeMillis())
        }.toString()

        // 通知文本
        val notificationText = GroupConfigNoticeFormatter.format(operatorRole, changes)

        /**
         * Catching here means a throwing createCustomMessage ends the call with a warning instead
         * of reaching the caller, although the local event has already gone out.
         */
        val messageResult = runCatching {
            OpenIMMessageManager.createCustomMessage(
                data = payloadJson,
                extension = "",
                description = notificationText,
            )
        }
        messageResult.exceptionOrNull()?.let { throwable ->
            AppLogger.w(TAG, "createCustomMessage 失败 groupId=$groupId msg=${throwable.message}")
            return
        }
        /**
         * getOrThrow cannot throw at this point because the failure case returned just above.
         */
        val clientMsgID = messageResult.getOrThrow()
        /**
         * An empty ID leaves no message to send, so the send step is skipped and only a warning is
         * logged.
         */
        if (clientMsgID.isEmpty()) {
            AppLogger.w(TAG, "createCustomMessage 返回空 clientMsgID groupId=$groupId")
            return
        }

        /**
         * Only groupID carries a target here; recvID and both offline push texts are passed as
         * empty strings.
         */
        OpenIMMessageManager.sendMessage(
            clientMsgID = clientMsgID,
            recvID = "",
            groupID = imGroupId,
            offlinePushTitle = "",
            offlinePushDesc = "",
            callback = object : OpenIMMessageSendCallback {
                override fun onSuccess(data: String?) {
                    AppLogger.d(
                        TAG,
                        "业务配置变更通知已下发 groupId=$groupId imGroupId=$imGroupId " +
                            "operatorRole=$operatorRole changes=$changes"
                    )
                }

                override fun onError(code: Int, error: String) {
                    AppLogger.w(
                        TAG,
                        "sendMessage 失败 groupId=$groupId imGroupId=$imGroupId code=$code error=$error"
                    )
                }

                override fun onProgress(progress: Long) {
                    // 上传进度（CUSTOM 消息无需处理，忽略）
                }
            }
        )
    }

    /**
     * Any exception from the shared core time helper is swallowed and becomes 0L.
     */
    private fun currentTimeMillis(): Long =
        runCatching { com.example.paopao.core.util.currentTimeMillis() }.getOrDefault(0L)
}
