/*
 * Wraps the backend's /friend endpoints for search, friend lists, friend applications, follows,
 * blacklist and reports, sending every call through ToolsRequest. List calls read the body's
 * "data" array, or else its "rows" array, and decode each element into a model. getFriendList and
 * getInfo store the friends they fetch in the local chat database, filed under the current server
 * user id. The remark, top, disturb and blacklist calls then patch that cached row through
 * updateCachedFriend, which posts FriendProfileRefreshed. When ChatDatabaseManager cannot be
 * obtained, every database step is skipped and only the network call happens.
 */
package com.example.paopao.api

import com.example.paopao.api.model.BlackInfoItem
import com.example.paopao.api.model.BlackListResponse
import com.example.paopao.api.model.ChatFriend
import com.example.paopao.api.model.CheckBlackResponse
import com.example.paopao.api.model.CheckFollowResponse
import com.example.paopao.api.model.CheckFriendResponse
import com.example.paopao.api.model.FollowItem
import com.example.paopao.api.model.FriendListItem
import com.example.paopao.api.model.FriendSearchItem
import com.example.paopao.api.model.FriendApplyItem
import com.example.paopao.api.model.FriendSource
import com.example.paopao.api.model.SentApplicationItem
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.util.AppLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray

/**
 * 好友关系相关 API
 *
 * 后端接口前缀：/friend
 */
object FriendApi {

    /**
     * Every endpoint path below is built by prefixing this to the action, e.g. "/friend/list".
     */
    private const val PREFIX = "/friend"

    /** 当前登录用户 ID，用于写入好友本地缓存 current 字段 */
    private val currentUserId get() = AccountManager.getCurrentServerUserId()

    /** ChatDatabaseManager 可能未初始化，此时返回 null 跳过 DB 写入 */
    private fun chatDb(): ChatDatabaseManager? =
        runCatching { ChatDatabaseManager.getInstance() }.getOrNull()

    /** Toast（目前仅日志输出） */
    private fun showToast(msg: String) {
        // Nothing is shown to the user here; the message goes only to AppLogger.prn.
        AppLogger.prn { "🟢 [FriendApi] $msg" }
    }

    // ═════════════════ 搜索 ═════════════════

    /**
     * 搜索好友
     * GET /friend/search/{param}
     */
    suspend fun search(param: String, showError: Boolean = true): List<FriendSearchItem> {
        // showError is passed straight to ToolsRequest, so callers can run a search quietly, for
        // example while the user is still typing.
        val response = ToolsRequest.get(
            "$PREFIX/search/$param",
            showError = showError
        )
        // 兼容 data 或 rows 结构
        val dataArray = when {
            // "data" wins when both keys hold arrays; if "data" exists but is an object or null,
            // the "rows" array is tried next, and if neither is an array the method returns an
            // empty list.
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        } ?: return emptyList()

        // A single element that fails to decode throws inside map, so the whole result becomes
        // empty: three hits with one malformed gives zero, not two.
        return try {
            dataArray.map { response.jsonParser.decodeFromJsonElement<FriendSearchItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ═════════════════ 列表 ═════════════════

    /**
     * 好友列表
     * GET /friend/list
     */
    suspend fun getFriendList(): List<FriendListItem> {
        // showError is false here, so a failed friend-list load stays silent and ends up as an
        // empty list.
        val response = ToolsRequest.get("$PREFIX/list", showError = false)
        val dataArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        }

        // A missing array and a decode failure both produce an empty list, and then nothing is
        // written to the database.
        val friendList = dataArray?.let { arr ->
            try {
                arr.map { response.jsonParser.decodeFromJsonElement<FriendListItem>(it) }
            } catch (e: Exception) {
                emptyList()
            }
        } ?: emptyList()

        // 自动缓存到本地 DB
        val me = currentUserId
        // The database is looked up once; when it is null, each db?.insertFriend below does
        // nothing, but the fetched list is still returned.
        val db = chatDb()
        friendList.forEach { f ->
            runCatching {
                db?.insertFriend(
                    ChatFriend(
                        userId      = f.userId,
                        current     = me,
                        groupId     = f.groupId,
                        portrait    = f.portrait,
                        nickname    = f.nickname,
                        userNo      = f.userNo,
                        remark      = f.remark,
                        gender      = f.gender,
                        top         = f.top,
                        disturb     = f.disturb,
                        black       = f.black,
                        friendSource = f.source,
                        vipLevel    = f.vipLevel,
                        isVip       = f.isVip,
                        vipExpired  = f.vipExpired,
                        vipCurrentExp = f.vipCurrentExp,
                        vipNextExp    = f.vipNextExp,
                        riskLevel     = f.riskLevel
                    )
                )
            }
        }

        return friendList
    }

    /**
     * 获取好友信息（从服务器实时拉取，写入本地 DB）
     * GET /friend/getInfo/{userId}
     */
    suspend fun getInfo(userId: String, silentAuth: Boolean = false): ChatFriend? {
        // silentAuth is forwarded to ToolsRequest unchanged.
        val response = ToolsRequest.get("$PREFIX/getInfo/$userId", silentAuth = silentAuth)
        // A JSON null data field returns null before any cache write or event; a decode exception
        // is not caught here and reaches the caller.
        val data = response.dataElement().takeIf { it !is JsonNull }?.let {
            response.jsonParser.decodeFromJsonElement<ChatFriend>(it)
        } ?: return null

        // 确保 current 字段正确，再合并本地缓存中的 remark/top/disturb/black 等用户本地字段
        val normalized = if (data.current.isEmpty()) data.copy(current = currentUserId) else data
        // Merging happens before the insert, so a blank remark, top, disturb or black from the
        // server does not overwrite the value already cached.
        val merged = mergeWithLocalCache(normalized)

        // 本地缓存更新（已做容错保护，不影响主流程）
        runCatching { chatDb()?.insertFriend(merged) }
        // FriendProfileRefreshed is posted even when the database write failed or was skipped; it
        // is posted only when the record has a non-empty userId.
        if (merged.userId.isNotEmpty()) AppEventBus.post(AppEvent.FriendProfileRefreshed(merged.userId))
        return merged
    }

    // ═════════════════ 申请流程 ═════════════════

    /**
     * 发送好友申请
     * POST /friend/apply
     */
    suspend fun apply(userId: String, source: FriendSource, reason: String, remark: String) {
        // The request carries source.value, not the enum itself; the remark is sent along with the
        // application.
        val params = mapOf(
            "userId" to userId,
            "source" to source.value,
            "reason" to reason,
            "remark" to remark
        )
        ToolsRequest.post("$PREFIX/apply", data = params)
        showToast("申请已发送")
    }

    /**
     * 获取好友申请列表（收到的申请）
     * GET /friend/applyList
     */
    suspend fun applyList(): List<FriendApplyItem> {
        val response = ToolsRequest.get("$PREFIX/applyList")
        val dataArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        } ?: return emptyList()

        return try {
            dataArray.map { response.jsonParser.decodeFromJsonElement<FriendApplyItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 同意好友申请
     * POST /friend/applyAgree  { "apply_id": <Long> }
     */
    suspend fun applyAgree(applyId: Long) {
        // This endpoint takes the id as a numeric "apply_id" in the body, while reject and delete
        // below take a String id in the path.
        val params = mapOf("apply_id" to applyId)
        ToolsRequest.post("$PREFIX/applyAgree", data = params)
    }

    /**
     * 拒绝好友申请
     * GET /friend/applyReject/{applyId}
     */
    suspend fun applyReject(applyId: String) {
        // The response is not inspected; once the request returns, "操作成功" is logged.
        ToolsRequest.get("$PREFIX/applyReject/$applyId")
        showToast("操作成功")
    }

    /**
     * 删除好友申请记录
     * GET /friend/applyDelete/{applyId}
     */
    suspend fun applyDelete(applyId: String) {
        ToolsRequest.get("$PREFIX/applyDelete/$applyId")
        showToast("操作成功")
    }

    /**
     * 举报
     * POST /friend/inform
     */
    suspend fun inform(
        informType: String,
        userId: String,
        images: List<String>,
        content: String
    ) {
        // images is sent as a list value inside the body map, next to the plain string fields.
        val params = mapOf(
            "informType" to informType,
            "userId" to userId,
            "images" to images,
            "content" to content
        )
        ToolsRequest.post("$PREFIX/inform", data = params)
        showToast("操作成功")
    }

    // ═════════════════ 好友管理 ═════════════════

    /**
     * 设置备注
     * POST /friend/setRemark
     */
    suspend fun setRemark(userId: String, remark: String) {
        // The server expects "friend_id" here, whereas setTop and setDisturb send "userId".
        val params = mapOf("friend_id" to userId, "remark" to remark)
        val resp = ToolsRequest.post("$PREFIX/setRemark", data = params)
        // The cached remark is patched only when isSuccess is true; setTop and setDisturb below
        // patch the cache without checking the response.
        if (resp.isSuccess) updateCachedFriend(userId) { it.copy(remark = remark) }
    }

    /**
     * 设置是否置顶
     * POST /friend/setTop
     */
    suspend fun setTop(userId: String, top: String) {
        val params = mapOf("userId" to userId, "top" to top)
        ToolsRequest.post("$PREFIX/setTop", data = params)
        updateCachedFriend(userId) { it.copy(top = top) }
    }

    /**
     * 设置消息免打扰
     * POST /friend/setDisturb
     */
    suspend fun setDisturb(userId: String, disturb: String) {
        val params = mapOf("userId" to userId, "disturb" to disturb)
        ToolsRequest.post("$PREFIX/setDisturb", data = params)
        updateCachedFriend(userId) { it.copy(disturb = disturb) }
    }

    /**
     * 删除好友
     * POST /friend/delFriend
     */
    suspend fun delFriend(userId: String) {
        // The cached row is keyed by both the friend id and the owner id, so only this account's
        // entry is deleted. This call is not wrapped in runCatching, so a database error reaches
        // the caller.
        val params = mapOf("userId" to userId)
        ToolsRequest.post("$PREFIX/delFriend", data = params)
        // 从本地 DB 移除
        chatDb()?.deleteFriend(userId, currentUserId)
        showToast("操作成功")
    }

    /**
     * 检查好友关系
     * GET /friend/checkFriend/{userId}
     */
    suspend fun checkFriend(userId: String): CheckFriendResponse {
        val response = ToolsRequest.get("$PREFIX/checkFriend/$userId", showError = false)
        // When data is JSON null, the result is a CheckFriendResponse holding only the queried
        // userId, with every other field at its default.
        return response.dataElement().takeIf { it !is JsonNull }?.let {
            response.jsonParser.decodeFromJsonElement<CheckFriendResponse>(it)
        } ?: CheckFriendResponse(userId = userId)
    }

    /**
     * 查看是否已关注
     * GET /friend/checkFollow/{userId}
     */
    suspend fun checkFollow(userId: String): CheckFollowResponse {
        val response = ToolsRequest.get("$PREFIX/checkFollow/$userId", showError = false)
        // Follows the same pattern as checkFriend: a null data field yields a response with only
        // userId filled in.
        return response.dataElement().takeIf { it !is JsonNull }?.let {
            response.jsonParser.decodeFromJsonElement<CheckFollowResponse>(it)
        } ?: CheckFollowResponse(userId = userId)
    }

    /**
     * 查看已发出的好友申请记录
     * GET /friend/sentApplicationList
     */
    suspend fun sentApplicationList(): List<SentApplicationItem> {
        // Parsed the same way as the other list calls: a "data" or "rows" array, and empty on any
        // failure.
        val response = ToolsRequest.get("$PREFIX/sentApplicationList", showError = false)
        val dataArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        } ?: return emptyList()

        return try {
            dataArray.map { response.jsonParser.decodeFromJsonElement<SentApplicationItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ═════════════════ 关注 ═════════════════

    /**
     * 发送关注
     * POST /friend/follow
     */
    suspend fun follow(userId: String) {
        // The body carries only "userId"; the follow and unfollow calls touch no local cache.
        ToolsRequest.post("$PREFIX/follow", data = mapOf("userId" to userId))
        showToast("已关注")
    }

    /**
     * 取消关注
     * POST /friend/unfollow
     */
    suspend fun unfollow(userId: String) {
        ToolsRequest.post("$PREFIX/unfollow", data = mapOf("userId" to userId))
        showToast("已取消关注")
    }

    /**
     * 关注列表
     * GET /friend/followList
     */
    suspend fun followList(): List<FollowItem> {
        // Follows and followers share the FollowItem model and are parsed identically; only the
        // path differs.
        val response = ToolsRequest.get("$PREFIX/followList", showError = false)
        val dataArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        } ?: return emptyList()

        return try {
            dataArray.map { response.jsonParser.decodeFromJsonElement<FollowItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 粉丝列表
     * GET /friend/followerList
     */
    suspend fun followerList(): List<FollowItem> {
        // Returns the users following the current account, parsed with the same data/rows
        // fallback.
        val response = ToolsRequest.get("$PREFIX/followerList", showError = false)
        val dataArray = when {
            response.jsonObj.containsKey("data") && response.jsonObj["data"] is JsonArray ->
                response.jsonObj["data"]!!.jsonArray
            response.jsonObj.containsKey("rows") && response.jsonObj["rows"] is JsonArray ->
                response.jsonObj["rows"]!!.jsonArray
            else -> null
        } ?: return emptyList()

        return try {
            dataArray.map { response.jsonParser.decodeFromJsonElement<FollowItem>(it) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ═════════════════ 黑名单 ═════════════════

    /**
     * 加入黑名单
     * POST /friend/addBlack
     */
    suspend fun addBlack(userId: String) {
        // The cached row is marked black = "Y" whatever the server replied; a friend who is not
        // cached is left alone.
        ToolsRequest.post("$PREFIX/addBlack", data = mapOf("friend_id" to userId))
        updateCachedFriend(userId) { it.copy(black = "Y") }
        showToast("已加入黑名单")
    }

    /**
     * 取消拉黑
     * POST /friend/removeBlack
     */
    suspend fun removeBlack(userId: String) {
        ToolsRequest.post("$PREFIX/removeBlack", data = mapOf("friend_id" to userId))
        // Resets the cached flag to "N", the counterpart of addBlack's "Y".
        updateCachedFriend(userId) { it.copy(black = "N") }
        showToast("已取消拉黑")
    }

    /**
     * 黑名单列表
     * GET /friend/blackList
     */
    suspend fun getBlackList(): List<BlackInfoItem> {
        val response = ToolsRequest.get("$PREFIX/blackList", showError = false)
        return response.dataElement().takeIf { it !is JsonNull }?.let {
            // Here data is an object rather than an array; its blacks field may be null, and that
            // also yields an empty list.
            response.jsonParser.decodeFromJsonElement<BlackListResponse>(it).blacks ?: emptyList()
        } ?: emptyList()
    }

    /**
     * 检查拉黑关系
     * GET /friend/checkBlack/{userId}
     */
    suspend fun checkBlack(userId: String): CheckBlackResponse {
        // When data is null, a CheckBlackResponse holding just the queried userId is returned.
        val response = ToolsRequest.get("$PREFIX/checkBlack/$userId", showError = false)
        return response.dataElement().takeIf { it !is JsonNull }?.let {
            response.jsonParser.decodeFromJsonElement<CheckBlackResponse>(it)
        } ?: CheckBlackResponse(userId = userId)
    }

    // ═════════════════ 内部工具 ═════════════════

    /**
     * 将服务端返回数据与本地缓存合并
     */
    private fun mergeWithLocalCache(remote: ChatFriend): ChatFriend {
        // With no database, the server record is returned unchanged.
        val db = chatDb() ?: return remote
        // Loads every cached friend of the current user and scans for the first userId match.
        val all = db.getAllFriends(currentUserId)
        val cached = all.firstOrNull { it.userId == remote.userId }
            ?: return remote

        // Only these four fields can fall back to the cache; everything else comes from the
        // server. Example: the server sends remark "" and top "Y" while the cache holds remark
        // "work" and top "N"; the result has remark "work" and top "Y".
        return remote.copy(
            // 用户本地可编辑字段：服务端值为空时回退到本地值
            remark  = remote.remark.takeIf  { !it.isNullOrBlank() } ?: cached.remark,
            top     = remote.top.takeIf     { !it.isNullOrBlank() } ?: cached.top,
            disturb = remote.disturb.takeIf { !it.isNullOrBlank() } ?: cached.disturb,
            black   = remote.black.takeIf   { !it.isNullOrBlank() } ?: cached.black
        )
    }

    /**
     * 辅助：更新单个本地 DB 缓存字段
     */
    private fun updateCachedFriend(userId: String, transform: (ChatFriend) -> ChatFriend) {
        // No database, or a friend who is not cached, means the call returns silently without
        // posting any event.
        val db = chatDb() ?: return
        val all = db.getAllFriends(currentUserId)
        val friend = all.firstOrNull { it.userId == userId } ?: return
        // The transform is applied to the cached copy and the result written back; a failure
        // during the write is swallowed.
        runCatching { db.insertFriend(transform(friend)) }
        // The event is posted even if the insert above failed, so listeners may reload and read
        // the old values.
        if (userId.isNotEmpty()) AppEventBus.post(AppEvent.FriendProfileRefreshed(userId))
    }
}
