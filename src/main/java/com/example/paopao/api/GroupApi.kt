/*
 * Wraps the server's /group HTTP endpoints as suspend functions over ToolsRequest and decodes JSON
 * replies into model types with the response's own parser. List endpoints take the array under
 * "data", or under "rows" if "data" is not an array, and return an empty list when neither is an
 * array or when any element fails to decode. getGroupList and getInfo also write what they fetch
 * into the local chat database, filling an empty current field with the logged-in user ID. getInfo
 * records the requested ID against the server's groupId, which resolveServerGroupId reads back.
 * Write calls post a map body and then log a fixed message, and several first parse IDs to Long
 * and stop if parsing fails.
 */
package com.example.paopao.api

import com.example.paopao.api.model.ChatGroup
import com.example.paopao.api.model.GroupApplicationItem
import com.example.paopao.api.model.GroupMemberLogsData
import com.example.paopao.api.model.GroupMemberItem
import com.example.paopao.api.model.GroupSearchItem
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * 群组模块 HTTP API
 */
object GroupApi {

    /**
     * Prepended to every endpoint path, so "$PREFIX/search" becomes "/group/search" and manager
     * calls become "/group/manager/<endpoint>".
     */
    private const val PREFIX = "/group"

    /** OpenIM 群 ID → 服务器群 ID */
    private val openIMToServerGroupId = mutableMapOf<String, String>()

    /**
     * Finds an entry only after getInfo was called with an ID that differed from the groupId the
     * server returned. It returns null for any other ID. The map lives only in this object's
     * memory, so it starts empty in each process.
     */
    fun resolveServerGroupId(openIMGroupId: String): String? =
        openIMToServerGroupId[openIMGroupId]

    /** 当前登录用户 ID，用于本地群记录 */
    private fun currentUserId(): String = AccountManager.currentServerUserId

    /**
     * runCatching turns any exception from getInstance into null, so callers use ?. and skip local
     * writes when the database cannot be obtained.
     */
    private fun chatDb(): ChatDatabaseManager? = runCatching { ChatDatabaseManager.getInstance() }.getOrNull()

    /**
     * Despite its name, this only writes the message to the debug log under the "GroupApi" tag.
     */
    private fun showToast(msg: String) {
        AppLogger.d("GroupApi", msg)
    }

    // ── 搜索 ──────────────────────────────────────────────

    suspend fun search(pageNum: Int, param: String, showError: Boolean = true): List<GroupSearchItem> {
        // The search term goes in the "param" field, and showError is passed through so callers
        // can silence error display for background searches.
        val response = ToolsRequest.page(
            "$PREFIX/search",
            pageNum,
            param = mapOf("param" to param),
            showError = showError,
        )
        // An array under "data" wins. A "data" that is an object or null falls through to "rows".
        // Any other shape returns an empty list before decoding.
        val list: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        return try {
            // Decoding is all or nothing: a single element that fails to decode sends control to
            // the catch, which drops the elements that did decode.
            list.map { response.jsonParser.decodeFromJsonElement<GroupSearchItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── 扫码查群 ──────────────────────────────────────────

    suspend fun scan(groupId: String): GroupSearchItem? {
        // The groupId is placed into the path exactly as given, with no numeric check.
        val response = ToolsRequest.get("$PREFIX/scan/$groupId")
        val dataEl = response.dataElement()
        // Only JsonNull maps to null. Any other payload that does not decode as GroupSearchItem
        // throws to the caller, unlike the list endpoints.
        if (dataEl is JsonNull) return null
        return response.jsonParser.decodeFromJsonElement<GroupSearchItem>(dataEl)
    }

    // ── 获取群列表 ─────────────────────────────────────────

    suspend fun getGroupList(): List<ChatGroup> {
        val response = ToolsRequest.get("$PREFIX/groupList", showError = false)
        val list: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        // The same all-or-nothing rule applies here: one bad element gives an empty list, and then
        // nothing is written to the database.
        val groups = try {
            list.map { response.jsonParser.decodeFromJsonElement<ChatGroup>(it) }
        } catch (e: Exception) {
            emptyList()
        }
        // Read once before the loop, so every row saved in one call gets the same user ID.
        val uid = currentUserId()
        // If the database cannot be obtained, nothing is cached, but the decoded groups are still
        // returned.
        chatDb()?.let { db ->
            groups.forEach { g ->
                val row = if (g.current.isEmpty()) g.copy(current = uid) else g
                // Each insert is guarded on its own, so one failing row does not stop the
                // remaining rows or the return.
                runCatching { db.insertGroup(row) }
            }
        }
        return groups
    }

    // ── 获取群信息 ────────────────────────────────────────

    suspend fun getInfo(groupId: String, silentAuth: Boolean = false): ChatGroup {
        // silentAuth is passed through, letting background refreshes call this without the usual
        // auth handling.
        val response = ToolsRequest.get("$PREFIX/getInfo/$groupId", silentAuth = silentAuth)
        val dataEl = response.dataElement()
        // Unlike scan, a JsonNull payload does not make this method return null. A decode failure
        // on any other payload still throws to the caller.
        var group = if (dataEl is JsonNull) null
        else response.jsonParser.decodeFromJsonElement<ChatGroup>(dataEl)
        if (group == null) {
            // The placeholder carries only the requested ID, so callers always receive a group,
            // and that placeholder is also stored locally below.
            group = ChatGroup(groupId = groupId)
        }
        // Here the returned object is the stamped copy, so it matches what was written to the
        // database.
        val g = if (group.current.isEmpty()) group.copy(current = currentUserId()) else group
        // Storage failures are swallowed, so a group is returned even if caching fails.
        runCatching { chatDb()?.insertGroup(g) }
        val requestedId = groupId
        // Example: a call with "abc" that returns groupId "1001" stores "abc" → "1001". A later
        // call where the IDs match adds nothing and leaves any earlier entry for that key in
        // place.
        if (requestedId != g.groupId) {
            openIMToServerGroupId[requestedId] = g.groupId
        }
        // A placeholder built from an empty requested ID has an empty groupId, so no sync event is
        // posted for it.
        if (g.groupId.isNotEmpty()) {
            AppEventBus.post(AppEvent.GroupSettingsSynced(g.groupId))
        }
        return g
    }

    // ── 获取群成员列表 ────────────────────────────────────

    suspend fun getMemberList(groupId: String): List<GroupMemberItem> {
        // Unlike getGroupList and applyList, this call leaves showError at its default.
        val response = ToolsRequest.get("$PREFIX/getMemberList/$groupId")
        val list: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        return try {
            list.map { response.jsonParser.decodeFromJsonElement<GroupMemberItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 群成员变动日志 */
    suspend fun getMemberLogs(
        groupId: String,
        changeType: Int? = null,
        startTime: String? = null,
        endTime: String? = null,
        pageNum: Int = 1,
        pageSize: Int = 20
    ): GroupMemberLogsData? {
        // Keys are snake_case. page_num and page_size are always sent, with defaults 1 and 20.
        val body = mutableMapOf<String, Any>(
            "group_id" to groupId,
            "page_num" to pageNum,
            "page_size" to pageSize
        )
        // A changeType of 0 is still sent; only null omits it.
        changeType?.let { body["change_type"] = it }
        // Blank strings such as "" or " " are treated like null, and the filter is left out.
        if (!startTime.isNullOrBlank()) body["start_time"] = startTime
        if (!endTime.isNullOrBlank()) body["end_time"] = endTime
        val response = ToolsRequest.post("$PREFIX/memberLogs", body, showError = false)
        // A failed response returns null before data is read. A JsonNull payload also returns
        // null, but a payload that fails to decode throws.
        if (!response.isSuccess()) return null
        val dataEl = response.dataElement()
        if (dataEl is JsonNull) return null
        return response.jsonParser.decodeFromJsonElement<GroupMemberLogsData>(dataEl)
    }

    // ── 群举报 ─────────────────────────────────────────────

    suspend fun inform(informType: String, groupId: String, images: List<String>, content: String) {
        // The reply is not inspected. The message below is logged whenever post returns without
        // throwing.
        ToolsRequest.post(
            "$PREFIX/inform",
            mapOf("informType" to informType, "groupId" to groupId, "images" to images, "content" to content),
        )
        showToast("操作成功")
    }

    // ── 群备注 ────────────────────────────────────────────

    suspend fun setRemark(groupId: String, remark: String) {
        ToolsRequest.post("$PREFIX/setRemark", mapOf("groupId" to groupId, "remark" to remark))
        showToast("修改成功")
    }

    // ── 群聊置顶 ──────────────────────────────────────────

    suspend fun setTop(groupId: String, top: String) {
        // Unlike setRemark, no message is logged after this post.
        ToolsRequest.post("$PREFIX/setTop", mapOf("groupId" to groupId, "top" to top))
    }

    // ── 群内可看名片 ──────────────────────────────────────

    suspend fun setCanViewBusinessCard(groupId: String, canViewBusinessCard: String) {
        // The value is sent under the key "canViewBusinessCardName", not under the parameter's own
        // name.
        ToolsRequest.post(
            "$PREFIX/setCanViewBusinessCard",
            mapOf("groupId" to groupId, "canViewBusinessCardName" to canViewBusinessCard),
        )
        showToast("操作成功")
    }

    // ── 群免打扰 ──────────────────────────────────────────

    suspend fun setDisturb(groupId: String, disturb: String) {
        ToolsRequest.post("$PREFIX/setDisturb", mapOf("groupId" to groupId, "disturb" to disturb))
    }

    // ── 邀请入群 ──────────────────────────────────────────

    suspend fun invite(groupId: String, invitedUserIDs: List<String>, reason: String = "") {
        // The group ID must parse as Long. If it does not, a warning is logged and no request is
        // sent.
        val channelIdLong: Long = groupId.toLongOrNull() ?: run {
            AppLogger.w("GroupApi", "invite: 非法 groupId=$groupId，已中止")
            return
        }
        // Bad IDs are dropped one by one: ["12","x","34"] becomes [12, 34], a warning is logged,
        // and the invite still goes out for those two.
        val invitedUserIDsLong: List<Long> = invitedUserIDs.mapNotNull { it.toLongOrNull() }
        if (invitedUserIDsLong.size != invitedUserIDs.size) {
            AppLogger.w("GroupApi", "invite: 存在非数字类型的 userID，已过滤 raw=$invitedUserIDs parsed=$invitedUserIDsLong")
        }
        // The call stops only when no ID parses at all, including when the input list was empty.
        if (invitedUserIDsLong.isEmpty()) {
            AppLogger.w("GroupApi", "invite: invitedUserIDs 为空，已中止 groupId=$groupId")
            return
        }

        // This body uses snake_case keys and numeric values, while most calls here send camelCase
        // keys with string values.
        ToolsRequest.post(
            "$PREFIX/invite",
            mapOf("group_id" to channelIdLong, "invited_user_ids" to invitedUserIDsLong, "reason" to reason),
        )
        showToast("操作成功")
    }

    // ── 创建群 ────────────────────────────────────────────

    suspend fun create(groupName: String, memberUserIDs: List<String>, portrait: String = "", notice: String = "") {
        // The same filtering as invite applies, but an empty result does not stop the call: ["a"]
        // creates the group with member_user_ids [].
        val memberUserIDsLong = memberUserIDs.mapNotNull { it.toLongOrNull() }
        if (memberUserIDsLong.size != memberUserIDs.size) {
            AppLogger.w("GroupApi", "create: 存在非数字类型的 userID，已过滤 raw=$memberUserIDs parsed=$memberUserIDsLong")
        }

        ToolsRequest.post(
            "$PREFIX/create",
            mapOf(
                "group_name" to groupName,
                "portrait" to portrait,
                "notice" to notice,
                "member_user_ids" to memberUserIDsLong,
            ),
        )
        showToast("操作成功")
    }

    // ── 退群 ──────────────────────────────────────────────

    suspend fun logout(groupId: String) {
        // The local group row is deleted only after this GET returns. If the request throws, the
        // row is kept.
        ToolsRequest.get("$PREFIX/logout/$groupId")
        // The row is keyed by both group and current user, so other accounts' rows for the same
        // group stay.
        chatDb()?.deleteGroup(groupId, currentUserId())
        showToast("操作成功")
    }

    // ── 加群 ──────────────────────────────────────────────

    suspend fun join(groupId: String, source: String, configAudit: String) {
        // configAudit is not sent. It only picks the logged message: "Y" gives the pending-review
        // text, and any other value gives the joined text.
        ToolsRequest.post("$PREFIX/join", mapOf("groupId" to groupId, "source" to source))
        showToast(if (configAudit == "Y") "申请已提交，请等待管理员审核" else "加入成功")
    }

    // ── 申请列表 ──────────────────────────────────────────

    suspend fun applyList(): List<GroupApplicationItem> {
        // Parsing and the all-or-nothing decode rule match search, and errors are not shown.
        val response = ToolsRequest.get("$PREFIX/applyList", showError = false)
        val list: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        return try {
            list.map { response.jsonParser.decodeFromJsonElement<GroupApplicationItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** 我发出的申请列表 */
    suspend fun sentApplicationList(): List<GroupApplicationItem> {
        // This works like applyList but reads from the sent-applications endpoint.
        val response = ToolsRequest.get("$PREFIX/sentApplicationList", showError = false)
        val list: JsonArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> return emptyList()
        }
        return try {
            list.map { response.jsonParser.decodeFromJsonElement<GroupApplicationItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── 同意入群 ──────────────────────────────────────────

    suspend fun applyAgree(applyId: Long) {
        // The ID is sent as a Long under a snake_case key, and no message is logged.
        ToolsRequest.post("$PREFIX/applyAgree", mapOf("apply_id" to applyId))
    }

    // ── 拒绝入群 ──────────────────────────────────────────

    suspend fun applyReject(applyId: Long) {
        ToolsRequest.post("$PREFIX/applyReject", mapOf("apply_id" to applyId))
    }

    // ── 踢人 ──────────────────────────────────────────────

    suspend fun kickMember(groupId: String, userId: String) {
        // The group ID is checked before the user ID. Either failure logs a warning naming the bad
        // value and returns without a request.
        val groupIdLong = groupId.toLongOrNull() ?: run {
            AppLogger.w("GroupApi", "kickMember: 非法 groupId=$groupId，已中止")
            return
        }
        val userIdLong = userId.toLongOrNull() ?: run {
            AppLogger.w("GroupApi", "kickMember: 非法 userId=$userId，已中止")
            return
        }
        // This sends numeric IDs under camelCase keys, unlike invite's snake_case body.
        ToolsRequest.post("$PREFIX/manager/kickMember", mapOf("groupId" to groupIdLong, "userId" to userIdLong))
        showToast("已移出群聊")
    }

    // ── 过户群主 ──────────────────────────────────────────

    suspend fun transferOwner(groupId: String, userId: String) {
        val groupIdLong = groupId.toLongOrNull() ?: run {
            AppLogger.w("GroupApi", "transferOwner: 非法 groupId=$groupId，已中止")
            return
        }
        val userIdLong = userId.toLongOrNull() ?: run {
            AppLogger.w("GroupApi", "transferOwner: 非法 userId=$userId，已中止")
            return
        }
        // Parsing works as in kickMember, but no message is logged on success.
        ToolsRequest.post("$PREFIX/manager/transferOwner", mapOf("groupId" to groupIdLong, "userId" to userIdLong))
    }

    // ── 编辑群信息 ─────────────────────────────────────

    suspend fun editPortrait(groupId: String, portrait: String) =
        managerEditToast("editPortrait", arrayOf("groupId" to groupId, "portrait" to portrait))

    suspend fun editGroupName(groupId: String, groupName: String) =
        managerEditToast("editGroupName", arrayOf("groupId" to groupId, "groupName" to groupName))

    suspend fun editNotice(groupId: String, notice: String) =
        managerEditToast("editNotice", arrayOf("groupId" to groupId, "notice" to notice))

    /**
     * From here through editConfigMember, edits other than the two special cases below go through
     * managerEdit and log nothing. Only portrait, name and notice log a message.
     */
    suspend fun editNoticeTop(groupId: String, noticeTop: String) =
        managerEdit("editNoticeTop", arrayOf("groupId" to groupId, "noticeTop" to noticeTop))

    suspend fun editConfigAudit(groupId: String, configAudit: String) =
        managerEdit("editConfigAudit", arrayOf("groupId" to groupId, "configAudit" to configAudit))

    suspend fun editPrivacyScan(groupId: String, privacyScan: String) =
        managerEdit("editPrivacyScan", arrayOf("groupId" to groupId, "privacyScan" to privacyScan))

    suspend fun editPrivacyNo(groupId: String, privacyNo: String) =
        managerEdit("editPrivacyNo", arrayOf("groupId" to groupId, "privacyNo" to privacyNo))

    suspend fun editPrivacyName(groupId: String, privacyName: String) =
        managerEdit("editPrivacyName", arrayOf("groupId" to groupId, "privacyName" to privacyName))

    suspend fun editConfigNickname(groupId: String, configNickname: String) =
        managerEdit("editConfigNickname", arrayOf("groupId" to groupId, "configNickname" to configNickname))

    suspend fun editConfigSpeak(groupId: String, configSpeak: String) =
        managerEdit("editConfigSpeak", arrayOf("groupId" to groupId, "configSpeak" to configSpeak))

    suspend fun editConfigMedia(groupId: String, configMedia: String) =
        managerEdit("editConfigMedia", arrayOf("groupId" to groupId, "configMedia" to configMedia))

    suspend fun editConfigAssign(groupId: String, configAssign: String) =
        managerEdit("editConfigAssign", arrayOf("groupId" to groupId, "configAssign" to configAssign))

    suspend fun editConfigPacket(groupId: String, configPacket: String) =
        managerEdit("editConfigPacket", arrayOf("groupId" to groupId, "configPacket" to configPacket))

    suspend fun editConfigReceive(groupId: String, configReceive: String) =
        managerEdit("editConfigReceive", arrayOf("groupId" to groupId, "configReceive" to configReceive))

    suspend fun editConfigAmount(groupId: String, configAmount: String) =
        managerEdit("editConfigAmount", arrayOf("groupId" to groupId, "configAmount" to configAmount))

    suspend fun editConfigPacketDelay(
        groupId: String,
        configPacketDelay: String,
        configPacketDelayMinutes: String? = null,
    ) {
        // The minutes key is added only when the value is non-null and non-empty. ("1", "Y", null)
        // posts just groupId and configPacketDelay.
        val params = mutableMapOf("groupId" to groupId, "configPacketDelay" to configPacketDelay)
        if (!configPacketDelayMinutes.isNullOrEmpty()) params["configPacketDelayMinutes"] = configPacketDelayMinutes
        // This posts directly instead of through managerEdit because the key set depends on the
        // optional argument.
        ToolsRequest.post("$PREFIX/manager/editConfigPacketDelay", params)
    }

    suspend fun editConfigReward(
        groupId: String,
        configReward: String,
        configRewardAmount: String? = null,
        configRewardUserNo: String? = null,
    ) {
        // Each optional field is added on its own, so the amount can be sent without the user
        // number and the other way round.
        val params = mutableMapOf("groupId" to groupId, "configReward" to configReward)
        if (!configRewardAmount.isNullOrEmpty()) params["configRewardAmount"] = configRewardAmount
        if (!configRewardUserNo.isNullOrEmpty()) params["configRewardUserNo"] = configRewardUserNo
        ToolsRequest.post("$PREFIX/manager/editConfigReward", params)
    }

    suspend fun editConfigTitle(groupId: String, configTitle: String) =
        managerEdit("editConfigTitle", arrayOf("groupId" to groupId, "configTitle" to configTitle))

    suspend fun editConfigInvite(groupId: String, configInvite: String) =
        managerEdit("editConfigInvite", arrayOf("groupId" to groupId, "configInvite" to configInvite))

    suspend fun editConfigMember(groupId: String, configMember: String) =
        managerEdit("editConfigMember", arrayOf("groupId" to groupId, "configMember" to configMember))

    suspend fun setAdmin(groupId: String, userId: String) {
        // The IDs are sent as strings without parsing, unlike kickMember and transferOwner.
        ToolsRequest.post("$PREFIX/manager/setAdmin", mapOf("groupId" to groupId, "userId" to userId))
        showToast("已设为管理员")
    }

    suspend fun cancelAdmin(groupId: String, userId: String) {
        ToolsRequest.post("$PREFIX/manager/cancelAdmin", mapOf("groupId" to groupId, "userId" to userId))
        showToast("已取消管理员")
    }

    suspend fun muteMember(groupId: String, userId: String, seconds: Long) {
        ToolsRequest.post(
            "$PREFIX/manager/muteMember",
            mapOf("groupId" to groupId, "userId" to userId, "seconds" to seconds),
        )
        // Any positive seconds value logs the muted text, while 0 or a negative value logs the
        // unmuted text. The number itself is sent unchanged.
        showToast(if (seconds > 0) "已禁言" else "已解除禁言")
    }

    /**
     * Each field is read independently from the checkKicked reply and defaults to false.
     */
    data class CheckKickedResult(val kicked: Boolean, val wasMember: Boolean, val isMember: Boolean)

    /**
     * Built by getMuteStatus, where each field falls back to a default if the server leaves it
     * out.
     */
    data class MuteStatusResult(
        val muted: Boolean,
        val reason: String,
        val selfMuted: Boolean,
        val muteUntil: String,
        val muteSecondsLeft: Long,
        val allMuted: Boolean,
        val groupBanned: Boolean,
        val memberType: Int,
    )

    /** 当前用户是否已被踢出群 */
    suspend fun checkKicked(groupId: String): CheckKickedResult {
        val response = ToolsRequest.get("$PREFIX/checkKicked/$groupId", silentAuth = true)
        /**
         * Fields are read from getJson rather than dataElement. A missing key or a non-boolean
         * value reads as false, so an empty reply gives all false. An object or array value makes
         * jsonPrimitive throw.
         */
        val json = response.getJson()
        val kicked = json["kicked"]?.jsonPrimitive?.booleanOrNull ?: false
        val wasMember = json["wasMember"]?.jsonPrimitive?.booleanOrNull ?: false
        val isMember = json["isMember"]?.jsonPrimitive?.booleanOrNull ?: false
        return CheckKickedResult(kicked, wasMember, isMember)
    }

    /** 查询当前用户禁言状态 */
    suspend fun getMuteStatus(groupId: String): MuteStatusResult {
        val response = ToolsRequest.get("$PREFIX/muteStatus/$groupId", silentAuth = true)
        // The defaults are false for flags, "" for strings and 0 for seconds left, while
        // memberType defaults to 1 rather than 0.
        val json = response.getJson()
        return MuteStatusResult(
            muted = json["muted"]?.jsonPrimitive?.booleanOrNull ?: false,
            reason = json["reason"]?.jsonPrimitive?.contentOrNull ?: "",
            selfMuted = json["self_muted"]?.jsonPrimitive?.booleanOrNull ?: false,
            muteUntil = json["mute_until"]?.jsonPrimitive?.contentOrNull ?: "",
            muteSecondsLeft = json["mute_seconds_left"]?.jsonPrimitive?.longOrNull ?: 0L,
            allMuted = json["all_muted"]?.jsonPrimitive?.booleanOrNull ?: false,
            groupBanned = json["group_banned"]?.jsonPrimitive?.booleanOrNull ?: false,
            memberType = json["member_type"]?.jsonPrimitive?.intOrNull ?: 1,
        )
    }

    /**
     * The pair array becomes the request map, and if a key repeats, the later pair's value wins.
     */
    private suspend fun managerEdit(
        endpoint: String,
        params: Array<Pair<String, String>>,
    ) {
        ToolsRequest.post("$PREFIX/manager/$endpoint", params.toMap())
    }

    /**
     * This is the same post as managerEdit followed by a logged message. No caller here overrides
     * the default text.
     */
    private suspend fun managerEditToast(
        endpoint: String,
        params: Array<Pair<String, String>>,
        toast: String = "修改成功",
    ) {
        ToolsRequest.post("$PREFIX/manager/$endpoint", params.toMap())
        showToast(toast)
    }
}
