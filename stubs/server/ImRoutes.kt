// Stands in for the OpenIM server (AppConfig.OpenIM.apiUrl) that the OpenIM SDK stand-in (stubs/openim) talks to:
// the /im/* routes. Conversations, messages, unread counts, read state, revokes and a per-session event queue are
// kept here (ImStore); users, friends, blacklists, groups and members are Store's, so what the HTTP API makes is what
// the IM side sees. Requests are JSON POSTs, not signed: "token" (the IM token /auth/imToken issued) on login,
// "session" after it. Answers use the app's envelope {"code","msg","data"}.
// Listener events come from two places: messages, revokes, read receipts, kicks are queued when they happen; friend,
// blacklist, group, member, application, self-info, conversation and unread changes are found by comparing, at each
// poll of /im/events, what the server holds for the account with what it held at the previous poll.
package stubserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

private val imStores: MutableMap<StubServer, ImStore> = Collections.synchronizedMap(WeakHashMap())

/** The IM state of this server. */
val StubServer.imStore: ImStore get() = imStores.getValue(this)

private fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject(toMutableMap().apply { pairs.forEach { (k, v) -> put(k, toJson(v)) } })

private fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: ""
private fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject
private fun JsonElement?.strings(): List<String> = (this as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

class ImStore(private val store: Store) {

    class Session(val id: String, val userId: String, val token: String) {
        val events = ArrayList<JsonObject>()
        var seq = 0L
        var snapshot: Map<String, JsonElement>? = null
        var closed = false
        fun push(type: String, data: Any?) { events += JsonObject(mapOf("seq" to JsonPrimitive(++seq), "type" to JsonPrimitive(type), "data" to toJson(data))) }
    }

    class Msg(var json: JsonObject, val seq: Long, val onlyFor: String? = null) {
        val id: String get() = json.str("clientMsgID")
        val sendTime: Long get() = (json["sendTime"] as? JsonPrimitive)?.longOrNull ?: 0
        val contentType: Int get() = (json["contentType"] as? JsonPrimitive)?.intOrNull ?: 0
    }

    /** A conversation as one account has it. type 1 one-to-one (peer), 3 group. Hidden ones are not listed until a message comes. */
    class Conv(val id: String, val type: Int, val peer: String, val groupId: String, val createTime: Long) {
        var recvMsgOpt = 0
        var unread = 0L
        var groupAtType = 0
        var isPinned = false
        var isPrivateChat = false
        var burnDuration = 0
        var draftText = ""
        var draftTextTime = 0L
        var ex = ""
        var hidden = true
        var clearedSeq = 0L
    }

    val sessions: MutableMap<String, Session> = ConcurrentHashMap()
    private val messages = HashMap<String, MutableList<Msg>>()
    private val convs = HashMap<String, MutableMap<String, Conv>>()
    private val deleted = HashMap<String, MutableSet<String>>()
    private val localEx = HashMap<String, String>()
    private val friendEx = HashMap<String, String>()
    private val handleMsgs = HashMap<String, String>()
    private val subscriptions = HashMap<String, MutableSet<String>>()

    init {
        store.listeners += { type, f -> onStoreEvent(type, f) }
    }

    private fun now() = store.now()

    // ─── sessions ───

    @Synchronized
    fun login(token: String, userID: String?): Session {
        val uid = store.imTokens[token] ?: throw ApiError(1004, "IM token not found")
        if (!userID.isNullOrEmpty() && userID != uid) throw ApiError(1501, "IM token is not of user $userID")
        if (store.users[uid]?.banned == true) throw ApiError(423, "account banned")
        sessions.values.filter { it.userId == uid && !it.closed }.forEach { it.push("kickedOffline", null); it.closed = true }
        val s = Session(store.nextId("ims"), uid, token)
        s.snapshot = snapshot(uid)
        sessions[s.id] = s
        return s
    }

    fun session(id: String?): Session = id?.let { sessions[it] }?.takeIf { !it.closed } ?: throw ApiError(401, "not logged in to IM")

    @Synchronized
    fun logout(id: String?) { id?.let { sessions.remove(it) } }

    /** The session's events after [after]; what changed since the last poll is added first. */
    @Synchronized
    fun poll(id: String?, after: Long): List<JsonObject> {
        val s = id?.let { sessions[it] } ?: throw ApiError(401, "not logged in to IM")
        if (!s.closed && store.imTokens[s.token] == null) { s.push("tokenExpired", null); s.closed = true }
        if (!s.closed) diff(s)
        s.events.removeAll { ((it["seq"] as JsonPrimitive).longOrNull ?: 0) <= after }
        val out = s.events.toList()
        if (s.closed) sessions.remove(s.id)
        return out
    }

    private fun sessionsOf(userId: String) = sessions.values.filter { it.userId == userId && !it.closed }

    fun online(userId: String) = sessionsOf(userId).isNotEmpty()

    // ─── views (JSON with the SDK's field names) ───

    private fun nick(userId: String) = store.users[userId]?.nickname ?: ""
    private fun face(userId: String) = store.users[userId]?.faceURL ?: ""

    fun userInfo(me: String, userId: String): Map<String, Any?> {
        val u = store.user(userId)
        val f = store.friends[me]?.get(userId)
        return mapOf(
            "userID" to u.userId, "nickname" to u.nickname, "faceURL" to u.faceURL, "remark" to (f?.remark ?: ""),
            "friendInfo" to f?.let { friendInfo(me, userId) }, "globalRecvMsgOpt" to ((u.ex["globalRecvMsgOpt"] as? Number)?.toInt() ?: 0),
            "createTime" to ((u.ex["createTime"] as? Number)?.toLong() ?: 0L), "ex" to (u.ex["imEx"]?.toString() ?: ""),
        )
    }

    fun friendInfo(me: String, userId: String): Map<String, Any?> {
        val f = store.friends[me]?.get(userId)
        // addSource is always 0 here, whatever way the friendship was made; the OpenIM server
        // records the friend's add source.
        return mapOf(
            "ownerUserID" to me, "userID" to userId, "nickname" to nick(userId), "faceURL" to face(userId), "remark" to (f?.remark ?: ""),
            "addSource" to 0, "createTime" to (f?.createTime ?: 0L), "ex" to (friendEx["$me|$userId"] ?: ""),
        )
    }

    fun friendApplication(a: FriendApplication): Map<String, Any?> = mapOf(
        "fromUserID" to a.fromUserId, "fromNickname" to nick(a.fromUserId), "fromFaceURL" to face(a.fromUserId),
        "toUserID" to a.toUserId, "toNickname" to nick(a.toUserId), "toFaceURL" to face(a.toUserId),
        "handleResult" to a.handleResult, "reqMsg" to a.reqMsg, "createTime" to a.createTime,
        "handlerUserID" to if (a.handleResult != 0) a.toUserId else "", "handleMsg" to (handleMsgs[a.id] ?: ""), "handleTime" to a.handleTime,
    )

    // createTime is always 0 and ex always empty in this stub; the OpenIM server keeps the time a
    // user was blacklisted and the ex given for the entry.
    fun blackInfo(me: String, userId: String): Map<String, Any?> = mapOf(
        "ownerUserID" to me, "userID" to userId, "nickname" to nick(userId), "faceURL" to face(userId), "createTime" to 0L, "ex" to "",
    )

    fun groupInfo(g: Group): Map<String, Any?> = mapOf(
        "groupID" to g.groupId, "groupName" to g.groupName, "notification" to g.notification, "introduction" to g.introduction,
        "faceURL" to g.faceURL, "ownerUserID" to g.ownerUserId, "createTime" to g.createTime, "memberCount" to store.members(g.groupId).size,
        "status" to if (g.ex["dismissed"] == true) 2 else g.status, "creatorUserID" to (g.ex["creatorUserID"]?.toString() ?: g.ownerUserId),
        "groupType" to 2, "needVerification" to if (g.config("configAudit") == "Y") 1 else 0, "ex" to (g.ex["imEx"]?.toString() ?: ""),
    )

    // ex is always empty here and operatorUserID repeats the inviter; the OpenIM server keeps each
    // member's own ex and the operator who added the member as separate values.
    fun memberInfo(m: GroupMember): Map<String, Any?> = mapOf(
        "groupID" to m.groupId, "userID" to m.userId, "nickname" to m.nickname.ifEmpty { nick(m.userId) }, "faceURL" to face(m.userId),
        "roleLevel" to m.roleLevel, "joinTime" to m.joinTime, "joinSource" to m.joinSource, "inviterUserID" to m.inviterUserId,
        "operatorUserID" to m.inviterUserId, "muteEndTime" to m.muteEndTime, "ex" to "",
    )

    fun groupApplication(a: GroupApplication): Map<String, Any?> {
        val g = store.groups[a.groupId]
        return mapOf(
            "groupID" to a.groupId, "groupName" to (g?.groupName ?: ""), "groupFaceURL" to (g?.faceURL ?: ""), "ownerUserID" to (g?.ownerUserId ?: ""),
            "userID" to a.fromUserId, "nickname" to nick(a.fromUserId), "userFaceURL" to face(a.fromUserId), "reqMsg" to a.reason,
            "reqTime" to a.createTime, "joinSource" to if (a.inviterUserId.isNotEmpty()) 2 else 3, "handleResult" to a.handleResult,
            "handledMsg" to (handleMsgs[a.id] ?: ""), "handleUserID" to a.handleUserId, "handledTime" to a.handleTime, "createTime" to a.createTime,
        )
    }

    private fun view(me: String, m: Msg): JsonObject {
        var j = m.json
        j.obj("atTextElem")?.let { at ->
            val ids = at["atUserList"].strings()
            j = j.with("atTextElem" to at.with("isAtSelf" to (me in ids || "AtAllTag" in ids)))
        }
        localEx["$me|${m.id}"]?.let { j = j.with("localEx" to it) }
        return j
    }

    private fun visible(me: String, cid: String): List<Msg> {
        val c = convs[me]?.get(cid)
        val gone = deleted[me] ?: emptySet<String>()
        return messages[cid].orEmpty().filter { (c == null || it.seq > c.clearedSeq) && it.id !in gone && (it.onlyFor == null || it.onlyFor == me) }
    }

    private fun showName(me: String, c: Conv): String =
        if (c.type == 1) store.friends[me]?.get(c.peer)?.remark?.takeIf { it.isNotEmpty() } ?: nick(c.peer)
        else store.groups[c.groupId]?.groupName ?: ""

    fun conversationInfo(me: String, c: Conv): Map<String, Any?> {
        val latest = visible(me, c.id).lastOrNull()
        return mapOf(
            "conversationID" to c.id, "conversationType" to c.type, "userID" to c.peer, "groupID" to c.groupId,
            "showName" to showName(me, c), "faceURL" to if (c.type == 1) face(c.peer) else store.groups[c.groupId]?.faceURL ?: "",
            "recvMsgOpt" to c.recvMsgOpt, "unreadCount" to c.unread, "groupAtType" to c.groupAtType,
            "latestMsg" to (latest?.let { view(me, it).toString() } ?: ""), "latestMsgSendTime" to (latest?.sendTime ?: c.createTime),
            "draftText" to c.draftText, "draftTextTime" to c.draftTextTime, "isPinned" to c.isPinned, "isPrivateChat" to c.isPrivateChat,
            "burnDuration" to c.burnDuration, "ex" to c.ex,
        )
    }

    // ─── conversations ───

    private fun convsOf(me: String) = convs.getOrPut(me) { LinkedHashMap() }

    fun singleId(a: String, b: String) = "si_" + listOf(a, b).sorted().joinToString("_")

    private fun conv(me: String, cid: String): Conv = convsOf(me).getOrPut(cid) {
        when {
            cid.startsWith("sg_") -> Conv(cid, 3, "", cid.removePrefix("sg_"), now())
            cid.startsWith("si_") -> Conv(cid, 1, cid.removePrefix("si_").split("_").firstOrNull { it != me } ?: me, "", now())
            else -> throw ApiError(404, "conversation not found: $cid")
        }
    }

    @Synchronized
    fun conversations(me: String): List<Map<String, Any?>> =
        convsOf(me).values.filter { !it.hidden }.map { conversationInfo(me, it) }
            .sortedWith(compareByDescending<Map<String, Any?>> { it["isPinned"] as Boolean }
                .thenByDescending { maxOf(it["latestMsgSendTime"] as Long, it["draftTextTime"] as Long) })

    @Synchronized
    fun oneConversation(me: String, sourceID: String, sessionType: Int): Map<String, Any?> {
        val cid = if (sessionType == 1) singleId(me, sourceID) else "sg_$sourceID"
        if (sessionType == 1) store.user(sourceID) else store.group(sourceID)
        return conversationInfo(me, conv(me, cid))
    }

    @Synchronized
    fun conversationIds(me: String, ids: List<String>) = ids.mapNotNull { convsOf(me)[it] }.map { conversationInfo(me, it) }

    @Synchronized
    fun totalUnread(me: String): Int = convsOf(me).values.filter { !it.hidden && it.recvMsgOpt == 0 }.sumOf { it.unread }.toInt()

    @Synchronized
    fun changeConversation(me: String, cid: String, change: Conv.() -> Unit) { conv(me, cid).change() }

    private fun maxSeq(cid: String) = messages[cid]?.lastOrNull()?.seq ?: 0L

    @Synchronized
    fun clear(me: String, cid: String, hide: Boolean) = conv(me, cid).run {
        clearedSeq = maxSeq(cid); unread = 0; groupAtType = 0
        if (hide) hidden = true
    }

    @Synchronized
    fun clearAll(me: String) = convsOf(me).values.forEach { it.clearedSeq = maxSeq(it.id); it.unread = 0; it.groupAtType = 0 }

    /** Marks the conversation read; the peer of a one-to-one conversation gets a read receipt. */
    @Synchronized
    fun markRead(me: String, cid: String, fromSession: String?) {
        val c = conv(me, cid)
        c.unread = 0
        c.groupAtType = 0
        if (c.type != 1) return
        val t = now()
        val read = ArrayList<String>()
        messages[cid].orEmpty().filter { it.json.str("sendID") == c.peer && (it.json["isRead"] as? JsonPrimitive)?.booleanOrNull != true }.forEach {
            it.json = it.json.with("isRead" to true, "attachedInfoElem" to (it.json.obj("attachedInfoElem") ?: JsonObject(emptyMap())).with("hasReadTime" to t))
            read += it.id
        }
        if (read.isEmpty()) return
        val receipt = listOf(mapOf("userID" to me, "groupID" to "", "msgIDList" to read, "readTime" to t, "sessionType" to 1, "conversationID" to cid))
        sessionsOf(c.peer).forEach { it.push("c2cReadReceipt", receipt) }
        sessionsOf(me).filter { it.id != fromSession }.forEach { it.push("c2cReadReceipt", receipt) }
    }

    // ─── messages ───

    private fun nextSeq(cid: String) = maxSeq(cid) + 1

    /** Stores a message and hands it to every account of the conversation (the sending session excepted). */
    private fun deliver(cid: String, json: JsonObject, recipients: Collection<String>, sender: String, fromSession: String?, onlyFor: String? = null): Msg {
        val m = Msg(json, nextSeq(cid), onlyFor)
        m.json = m.json.with("seq" to m.seq)
        messages.getOrPut(cid) { ArrayList() } += m
        val counts = m.contentType < 1000 && onlyFor == null
        val at = m.json.obj("atTextElem")?.get("atUserList").strings()
        for (uid in recipients.distinct()) {
            val c = conv(uid, cid)
            c.hidden = false
            if (uid != sender && counts) {
                c.unread++
                if (uid in at) c.groupAtType = 1 else if ("AtAllTag" in at && c.groupAtType == 0) c.groupAtType = 2
            }
            if (onlyFor == null) sessionsOf(uid).filter { it.id != fromSession }.forEach { it.push("newMessage", view(uid, m)) }
        }
        return m
    }

    @Synchronized
    fun send(me: String, fromSession: String?, message: JsonObject, recvID: String, groupID: String): JsonObject {
        val t = now()
        val (cid, recipients, sessionType) = if (groupID.isNotEmpty()) {
            val g = store.group(groupID)
            if (g.ex["dismissed"] == true) throw ApiError(1204, "group dismissed")
            val mine = store.members(groupID)[me] ?: throw ApiError(1205, "not in the group")
            if (g.status == 3 && mine.roleLevel < 60) throw ApiError(1206, "the group is muted")
            if (mine.muteEndTime > t) throw ApiError(1207, "you are muted in this group")
            Triple("sg_$groupID", store.members(groupID).keys.toList(), 3)
        } else {
            store.user(recvID)
            if (store.isBlocked(recvID, me)) throw ApiError(1302, "blocked by the receiver")
            Triple(singleId(me, recvID), listOf(me, recvID), 1)
        }
        val nickname = (if (groupID.isNotEmpty()) store.members(groupID)[me]?.nickname?.takeIf { it.isNotEmpty() } else null) ?: nick(me)
        val json = message.with(
            "serverMsgID" to store.nextId("sm"), "sendTime" to t, "createTime" to ((message["createTime"] as? JsonPrimitive)?.longOrNull?.takeIf { it > 0 } ?: t),
            "sessionType" to sessionType, "sendID" to me, "recvID" to if (groupID.isEmpty()) recvID else "", "groupID" to groupID,
            "senderNickname" to nickname, "senderFaceUrl" to face(me), "msgFrom" to 100, "status" to 2, "isRead" to false,
        )
        return view(me, deliver(cid, json, recipients, me, fromSession))
    }

    /** A system notification (contentType >= 1000) in a conversation; it shows the conversation but counts no unread. */
    private fun notify(cid: String, contentType: Int, sendID: String, recipients: Collection<String>, detail: Map<String, Any?>) {
        val t = now()
        val group = cid.startsWith("sg_")
        val json = JsonObject(mapOf(
            "clientMsgID" to JsonPrimitive(store.nextId("n")), "serverMsgID" to JsonPrimitive(store.nextId("sm")), "createTime" to JsonPrimitive(t),
            "sendTime" to JsonPrimitive(t), "sessionType" to JsonPrimitive(if (group) 3 else 1), "sendID" to JsonPrimitive(sendID),
            "recvID" to JsonPrimitive(if (group) "" else recipients.firstOrNull { it != sendID } ?: ""),
            "groupID" to JsonPrimitive(if (group) cid.removePrefix("sg_") else ""), "msgFrom" to JsonPrimitive(200),
            "contentType" to JsonPrimitive(contentType), "senderNickname" to JsonPrimitive(nick(sendID)), "senderFaceUrl" to JsonPrimitive(face(sendID)),
            "status" to JsonPrimitive(2), "isRead" to JsonPrimitive(false),
            "notificationElem" to JsonObject(mapOf("detail" to JsonPrimitive(toJson(detail + ("operationTime" to t)).toString()))),
        ))
        deliver(cid, json, recipients, sendID, null)
    }

    @Synchronized
    fun insert(me: String, message: JsonObject, recvID: String, sendID: String, groupID: String): JsonObject {
        val cid = if (groupID.isNotEmpty()) "sg_$groupID" else singleId(me, if (recvID == me) sendID else recvID)
        val t = now()
        val json = message.with(
            "sendID" to sendID.ifEmpty { me }, "recvID" to recvID, "groupID" to groupID, "sessionType" to if (groupID.isNotEmpty()) 3 else 1,
            "status" to 2, "sendTime" to ((message["sendTime"] as? JsonPrimitive)?.longOrNull?.takeIf { it > 0 } ?: t),
        )
        return view(me, deliver(cid, json, listOf(me), me, null, onlyFor = me))
    }

    @Synchronized
    fun history(me: String, cid: String, startId: String, count: Int, reverse: Boolean): Map<String, Any?> {
        val all = visible(me, cid)
        val idx = if (startId.isEmpty()) -1 else all.indexOfFirst { it.id == startId }
        val n = count.coerceAtLeast(1)
        val (page, isEnd) = if (!reverse) {
            val end = if (idx < 0) all.size else idx
            all.subList(maxOf(0, end - n), end) to (end - n <= 0)
        } else {
            val from = idx + 1
            all.subList(from.coerceAtMost(all.size), minOf(all.size, from + n)) to (from + n >= all.size)
        }
        return mapOf("messageList" to page.map { view(me, it) }, "isEnd" to isEnd, "lastMinSeq" to (page.firstOrNull()?.seq ?: 0L))
    }

    @Synchronized
    fun find(me: String, params: List<Pair<String, List<String>>>): Map<String, Any?> {
        val items = params.map { (cid, ids) ->
            val list = visible(me, cid).filter { it.id in ids }.map { view(me, it) }
            mapOf("conversationID" to cid, "messageCount" to list.size, "messageList" to list)
        }
        return mapOf("totalCount" to items.sumOf { it["messageCount"] as Int }, "findResultItems" to items)
    }

    private fun text(m: JsonObject): String = listOf(
        m.obj("textElem")?.str("content"), m.obj("atTextElem")?.str("text"), m.obj("quoteElem")?.str("text"),
        m.obj("fileElem")?.str("fileName"), m.obj("locationElem")?.str("description"),
    ).filterNotNull().joinToString(" ")

    @Synchronized
    fun search(
        me: String, cid: String, keywords: List<String>, matchAll: Boolean, senders: List<String>, types: List<Int>, pageIndex: Int, count: Int,
    ): Map<String, Any?> {
        val cids = if (cid.isEmpty()) convsOf(me).keys.toList() else listOf(cid)
        val found = cids.flatMap { id ->
            visible(me, id).filter { m ->
                val t = text(m.json)
                m.contentType < 1000 && (keywords.isEmpty() || if (matchAll) keywords.all { t.contains(it, true) } else keywords.any { t.contains(it, true) }) &&
                    (senders.isEmpty() || m.json.str("sendID") in senders) && (types.isEmpty() || m.contentType in types)
            }.map { id to it }
        }.sortedByDescending { it.second.sendTime }
        val n = if (count <= 0) found.size.coerceAtLeast(1) else count
        val page = found.drop((pageIndex.coerceAtLeast(1) - 1) * n).take(n)
        val items = page.groupBy({ it.first }, { it.second }).map { (id, ms) ->
            val c = conv(me, id)
            mapOf(
                "conversationID" to id, "conversationType" to c.type, "showName" to showName(me, c),
                "faceURL" to if (c.type == 1) face(c.peer) else store.groups[c.groupId]?.faceURL ?: "",
                "messageCount" to ms.size, "messageList" to ms.map { view(me, it) },
            )
        }
        return mapOf("totalCount" to found.size, "searchResultItems" to items)
    }

    /** Revokes a message: the sender, or a group owner/admin over a member's message. */
    @Synchronized
    fun revoke(me: String, fromSession: String?, cid: String, clientMsgID: String) {
        val m = messages[cid]?.firstOrNull { it.id == clientMsgID } ?: throw ApiError(404, "message not found")
        val sender = m.json.str("sendID")
        var role = 0
        if (sender != me) {
            val gid = cid.removePrefix("sg_").takeIf { cid.startsWith("sg_") } ?: throw ApiError(403, "only the sender can revoke")
            val ms = store.members(gid)
            role = ms[me]?.roleLevel ?: 0
            if (role < 60 || role <= (ms[sender]?.roleLevel ?: 0)) throw ApiError(403, "no permission to revoke")
        }
        val info = mapOf(
            "revokerID" to me, "revokerRole" to role, "clientMsgID" to clientMsgID, "revokerNickname" to nick(me), "revokeTime" to now(),
            "sourceMessageSendTime" to m.sendTime, "sourceMessageSendID" to sender, "sourceMessageSenderNickname" to m.json.str("senderNickname"),
            "sessionType" to (if (cid.startsWith("sg_")) 3 else 1), "seq" to m.seq, "ex" to "",
        )
        val kept = m.json.filterKeys { !it.endsWith("Elem") }
        m.json = JsonObject(kept).with("contentType" to 2101, "notificationElem" to mapOf("detail" to toJson(info).toString()))
        val people = if (cid.startsWith("sg_")) store.members(cid.removePrefix("sg_")).keys + sender else conv(me, cid).let { listOf(me, it.peer) }
        people.distinct().forEach { uid -> sessionsOf(uid).filter { it.id != fromSession }.forEach { it.push("revoked", info) } }
    }

    @Synchronized
    fun delete(me: String, clientMsgID: String) { deleted.getOrPut(me) { HashSet() } += clientMsgID }

    @Synchronized
    fun setLocalEx(me: String, clientMsgID: String, ex: String) { localEx["$me|$clientMsgID"] = ex }

    @Synchronized
    fun setFriendEx(me: String, friend: String, ex: String) { friendEx["$me|$friend"] = ex }

    @Synchronized
    fun setHandleMsg(applicationId: String, msg: String) { handleMsgs[applicationId] = msg }

    @Synchronized
    fun subscribe(me: String, ids: List<String>, on: Boolean): List<Map<String, Any?>> {
        val set = subscriptions.getOrPut(me) { HashSet() }
        if (on) set += ids else set -= ids.toSet()
        // status comes only from whether the account has an open session here, and platformIDs is
        // a fixed one-element list whenever it does; the OpenIM server reports the platforms the
        // user is actually connected from.
        return (if (on && ids.isNotEmpty()) ids else set.toList()).map { mapOf("userID" to it, "status" to if (online(it)) 1 else 0, "platformIDs" to if (online(it)) listOf(2) else emptyList()) }
    }

    // ─── notifications for changes made anywhere (HTTP API or IM routes) ───

    @Synchronized
    private fun onStoreEvent(type: String, f: Map<String, Any?>) {
        val gid = f["groupId"]?.toString()
        val g = gid?.let { store.groups[it] }
        val members = gid?.let { store.members(it).keys.toList() } ?: emptyList()
        fun member(uid: String) = gid?.let { store.members(it)[uid] }?.let { memberInfo(it) } ?: mapOf("groupID" to gid, "userID" to uid, "nickname" to nick(uid))
        val op = f["operator"]?.toString() ?: ""
        when (type) {
            "groupCreated" -> if (g != null) {
                val owner = f["ownerUserId"].toString()
                notify("sg_$gid", 1501, owner, members, mapOf("group" to groupInfo(g), "opUser" to member(owner), "memberList" to members.map { member(it) }))
            }
            "memberJoined" -> if (g != null && messages["sg_$gid"].orEmpty().isNotEmpty()) {
                val uid = f["userId"].toString()
                val inviter = f["inviter"]?.toString().orEmpty()
                if (inviter.isNotEmpty() && inviter != uid) notify("sg_$gid", 1509, inviter, members, mapOf("group" to groupInfo(g), "opUser" to member(inviter), "invitedUserList" to listOf(member(uid))))
                else notify("sg_$gid", 1510, uid, members, mapOf("group" to groupInfo(g), "entrantUser" to member(uid)))
            }
            "memberQuit" -> if (g != null) {
                val uid = f["userId"].toString()
                notify("sg_$gid", 1504, uid, members + uid, mapOf("group" to groupInfo(g), "quitUser" to mapOf("groupID" to gid, "userID" to uid, "nickname" to nick(uid))))
            }
            "memberKicked" -> if (g != null) {
                val uid = f["userId"].toString()
                notify("sg_$gid", 1508, op, members + uid, mapOf("group" to groupInfo(g), "opUser" to member(op), "kickedUserList" to listOf(mapOf("groupID" to gid, "userID" to uid, "nickname" to nick(uid)))))
            }
            "ownerTransferred" -> if (g != null) {
                notify("sg_$gid", 1507, f["oldOwner"].toString(), members, mapOf("group" to groupInfo(g), "opUser" to member(f["oldOwner"].toString()), "newGroupOwner" to member(f["newOwner"].toString())))
            }
            "groupDismissed" -> if (g != null) {
                notify("sg_$gid", 1511, op, (members + op).distinct(), mapOf("group" to groupInfo(g), "opUser" to mapOf("groupID" to gid, "userID" to op, "nickname" to nick(op))))
            }
            "friendAdded" -> {
                val a = f["a"].toString(); val b = f["b"].toString()
                notify(singleId(a, b), 1201, b, listOf(a, b), mapOf("fromToUserID" to mapOf("fromUserID" to a, "toUserID" to b)))
            }
        }
    }

    // ─── what changed since the last poll ───

    private fun snapshot(me: String): Map<String, JsonElement> {
        val out = LinkedHashMap<String, JsonElement>()
        store.friends[me]?.keys?.forEach { out["friend:$it"] = toJson(friendInfo(me, it)) }
        store.friendApplications.filter { it.fromUserId == me || it.toUserId == me }.forEach { out["friendApp:${it.id}"] = toJson(friendApplication(it)) }
        store.blacklist[me]?.forEach { out["black:$it"] = toJson(blackInfo(me, it)) }
        val mine = store.groups.values.filter { store.members(it.groupId).containsKey(me) }
        mine.forEach { g ->
            out["group:${g.groupId}"] = toJson(groupInfo(g))
            store.members(g.groupId).values.forEach { out["member:${g.groupId}|${it.userId}"] = toJson(memberInfo(it)) }
        }
        val managed = mine.filter { (store.members(it.groupId)[me]?.roleLevel ?: 0) >= 60 }.map { it.groupId }.toSet()
        store.groupApplications.filter { it.fromUserId == me || it.groupId in managed }.forEach { out["groupApp:${it.id}"] = toJson(groupApplication(it)) }
        store.users[me]?.let { out["self:"] = toJson(userInfo(me, me)) }
        convsOf(me).values.filter { !it.hidden }.forEach { out["conv:${it.id}"] = toJson(conversationInfo(me, it)) }
        out["unread:"] = JsonPrimitive(totalUnread(me))
        return out
    }

    // Because events are derived from two snapshots, several changes to one item between polls
    // arrive as a single event, and a change undone before the next poll gives none; the OpenIM
    // server notifies once for each operation.
    private fun diff(s: Session) {
        val old = s.snapshot ?: emptyMap()
        val new = snapshot(s.userId)
        s.snapshot = new
        val newConvs = ArrayList<JsonElement>()
        val changedConvs = ArrayList<JsonElement>()
        val oldGroups = old.keys.filter { it.startsWith("group:") }.map { it.removePrefix("group:") }.toSet()
        for (key in (old.keys + new.keys)) {
            val was = old[key]
            val now = new[key]
            if (was == now) continue
            val kind = key.substringBefore(':')
            val id = key.substringAfter(':')
            when (kind) {
                "friend" -> s.push(if (was == null) "friendAdded" else if (now == null) "friendDeleted" else "friendInfoChanged", now ?: was)
                "black" -> s.push(if (now != null) "blacklistAdded" else "blacklistDeleted", now ?: was)
                "friendApp" -> s.push(when {
                    now == null -> "friendApplicationDeleted"
                    was == null && resultOf(now) == 0 -> "friendApplicationAdded"
                    resultOf(now) == 1 -> "friendApplicationAccepted"
                    resultOf(now) == -1 -> "friendApplicationRejected"
                    else -> "friendApplicationAdded"
                }, now ?: was)
                "groupApp" -> s.push(when {
                    now == null -> "groupApplicationDeleted"
                    resultOf(now) == 1 -> "groupApplicationAccepted"
                    resultOf(now) == -1 -> "groupApplicationRejected"
                    else -> "groupApplicationAdded"
                }, now ?: was)
                "group" -> s.push(if (was == null) "joinedGroupAdded" else if (now == null) "joinedGroupDeleted" else "groupInfoChanged", now ?: was)
                "member" -> if (id.substringBefore('|') in oldGroups) {
                    s.push(if (was == null) "groupMemberAdded" else if (now == null) "groupMemberDeleted" else "groupMemberInfoChanged", now ?: was)
                }
                "self" -> if (now != null) s.push("selfInfoUpdated", now)
                "conv" -> if (now != null) (if (was == null) newConvs else changedConvs) += now
                "unread" -> if (now != null) s.push("totalUnread", now)
            }
        }
        if (newConvs.isNotEmpty()) s.push("newConversation", newConvs)
        if (changedConvs.isNotEmpty()) s.push("conversationChanged", changedConvs)
    }

    private fun resultOf(e: JsonElement?) = ((e as? JsonObject)?.get("handleResult") as? JsonPrimitive)?.intOrNull ?: 0
}

fun StubServer.imRoutes() {
    val im = ImStore(store).also { imStores[this] = it }

    /** An IM route: unsigned JSON POST, the caller's session from the "session" header, the app's envelope. */
    fun imRoute(path: String, handler: (Call, ImStore.Session) -> Any?) = rawRoute("POST", path) { c ->
        mapOf("code" to 200, "msg" to "success", "data" to handler(c, im.session(c.headers["session"])))
    }
    fun member(g: Group, uid: String) = store.members(g.groupId)[uid] ?: throw ApiError(1205, "not in the group")
    fun manager(g: Group, uid: String) = member(g, uid).also { if (it.roleLevel < 60) throw ApiError(1002, "only the owner or an admin may do this") }
    fun overMember(g: Group, me: String, target: String): GroupMember {
        val op = manager(g, me)
        val t = store.members(g.groupId)[target] ?: throw ApiError(404, "not a member: $target")
        if (target == me || t.roleLevel >= op.roleLevel) throw ApiError(1002, "no permission over this member")
        return t
    }
    fun JsonElement?.o(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())
    fun JsonObject.optStr(k: String): String? = (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

    // ─── user ───
    rawRoute("POST", "/im/user/login") { c ->
        val s = im.login(c.headers["token"] ?: throw ApiError(1501, "IM token missing"), c.str("userID"))
        mapOf("code" to 200, "msg" to "success", "data" to mapOf("session" to s.id, "userID" to s.userId))
    }
    rawRoute("POST", "/im/user/logout") { c -> im.logout(c.headers["session"]); mapOf("code" to 200, "msg" to "success", "data" to "") }
    rawRoute("POST", "/im/events") { c ->
        mapOf("code" to 200, "msg" to "success", "data" to mapOf("events" to im.poll(c.headers["session"], c.long("after") ?: 0)))
    }
    imRoute("/im/user/self") { _, s -> im.userInfo(s.userId, s.userId) }
    imRoute("/im/user/setSelf") { c, s ->
        val req = c.json("req").o()
        val u = store.user(s.userId)
        req.optStr("nickname")?.takeIf { it.isNotEmpty() }?.let { u.nickname = it }
        req.optStr("faceURL")?.takeIf { it.isNotEmpty() }?.let { u.faceURL = it }
        req.optStr("ex")?.let { u.ex["imEx"] = it }
        (req["globalRecvMsgOpt"] as? JsonPrimitive)?.intOrNull?.let { u.ex["globalRecvMsgOpt"] = it }
        store.emit("userInfoChanged", mapOf("userId" to u.userId))
        ""
    }
    imRoute("/im/user/info") { c, _ ->
        c.list("userIDs").mapNotNull { store.users[it] }.map {
            // createTime is always 0 in this route, although userInfo reads it from the user's ex;
            // the OpenIM server returns the account's creation time.
            mapOf("userID" to it.userId, "nickname" to it.nickname, "faceURL" to it.faceURL, "ex" to (it.ex["imEx"]?.toString() ?: ""), "createTime" to 0L)
        }
    }
    imRoute("/im/user/subscribe") { c, s -> im.subscribe(s.userId, c.list("userIDs"), c.bool("subscribe") != false) }
    // The token is dropped and nothing is stored; the OpenIM server keeps the FCM token for
    // offline push.
    imRoute("/im/user/fcmToken") { _, _ -> "" }

    // ─── conversations ───
    imRoute("/im/conversation/all") { _, s -> im.conversations(s.userId) }
    imRoute("/im/conversation/split") { c, s ->
        val n = (c.int("count") ?: 0).let { if (it <= 0) Int.MAX_VALUE else it }
        im.conversations(s.userId).drop(c.int("offset") ?: 0).take(n)
    }
    imRoute("/im/conversation/one") { c, s -> im.oneConversation(s.userId, c.need("sourceID"), c.int("sessionType") ?: 1) }
    imRoute("/im/conversation/multiple") { c, s -> im.conversationIds(s.userId, c.list("conversationIDs")) }
    imRoute("/im/conversation/totalUnread") { _, s -> im.totalUnread(s.userId) }
    imRoute("/im/conversation/draft") { c, s ->
        val text = c.str("draftText") ?: ""
        im.changeConversation(s.userId, c.need("conversationID")) {
            draftText = text; draftTextTime = if (text.isEmpty()) 0 else store.now()
            if (text.isNotEmpty()) hidden = false
        }
        ""
    }
    imRoute("/im/conversation/hide") { c, s -> im.changeConversation(s.userId, c.need("conversationID")) { hidden = true }; "" }
    imRoute("/im/conversation/delete") { c, s -> im.clear(s.userId, c.need("conversationID"), hide = true); "" }
    imRoute("/im/conversation/clear") { c, s -> im.clear(s.userId, c.need("conversationID"), hide = false); "" }
    imRoute("/im/conversation/set") { c, s ->
        val req = c.json("req").o()
        im.changeConversation(s.userId, c.need("conversationID")) {
            (req["recvMsgOpt"] as? JsonPrimitive)?.intOrNull?.let { recvMsgOpt = it }
            (req["groupAtType"] as? JsonPrimitive)?.intOrNull?.let { groupAtType = it }
            (req["burnDuration"] as? JsonPrimitive)?.intOrNull?.let { burnDuration = it }
            (req["isPinned"] as? JsonPrimitive)?.booleanOrNull?.let { isPinned = it; if (it) hidden = false }
            (req["isPrivateChat"] as? JsonPrimitive)?.booleanOrNull?.let { isPrivateChat = it }
            req.optStr("ex")?.let { ex = it }
        }
        ""
    }
    imRoute("/im/conversation/markRead") { c, s -> im.markRead(s.userId, c.need("conversationID"), s.id); "" }

    // ─── messages ───
    imRoute("/im/msg/send") { c, s ->
        val message = c.json("message") as? JsonObject ?: throw ApiError(400, "message required")
        im.send(s.userId, s.id, message, c.str("recvID") ?: "", c.str("groupID") ?: "")
    }
    imRoute("/im/msg/history") { c, s ->
        im.history(s.userId, c.need("conversationID"), c.str("startClientMsgID") ?: "", c.int("count") ?: 20, c.bool("reverse") == true)
    }
    imRoute("/im/msg/find") { c, s ->
        val params = (c.json("params") as? JsonArray).orEmpty().map { it.o().optStr("conversationID").orEmpty() to it.o()["clientMsgIDList"].strings() }
        im.find(s.userId, params)
    }
    imRoute("/im/msg/search") { c, s ->
        val types = (c.json("messageTypeList") as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }
        im.search(s.userId, c.str("conversationID") ?: "", c.list("keywordList"), c.int("keywordListMatchType") == 1, c.list("senderUserIDList"),
            types, c.int("pageIndex") ?: 1, c.int("count") ?: 20)
    }
    imRoute("/im/msg/revoke") { c, s -> im.revoke(s.userId, s.id, c.need("conversationID"), c.need("clientMsgID")); "" }
    imRoute("/im/msg/delete") { c, s -> im.delete(s.userId, c.need("clientMsgID")); "" }
    imRoute("/im/msg/deleteAll") { _, s -> im.clearAll(s.userId); "" }
    imRoute("/im/msg/insert") { c, s ->
        val message = c.json("message") as? JsonObject ?: throw ApiError(400, "message required")
        im.insert(s.userId, message, c.str("recvID") ?: "", c.str("sendID") ?: "", c.str("groupID") ?: "")
        ""
    }
    // localEx is held on this server under the account and message id, and view adds it back when
    // the message is read; in the OpenIM SDK it is a field kept only in the client's local
    // database.
    imRoute("/im/msg/localEx") { c, s -> im.setLocalEx(s.userId, c.need("clientMsgID"), c.str("localEx") ?: ""); "" }

    // ─── friends ───
    imRoute("/im/friend/add") { c, s ->
        val me = s.userId
        val to = store.user(c.need("userID"))
        if (to.userId == me) throw ApiError(400, "cannot add yourself")
        if (store.isFriend(me, to.userId)) throw ApiError(400, "already friends")
        if (store.isBlocked(to.userId, me)) throw ApiError(1302, "refused by the user")
        val pending = store.friendApplications.firstOrNull { it.fromUserId == me && it.toUserId == to.userId && it.handleResult == 0 }
        val app = pending?.apply { reqMsg = c.str("reqMsg") ?: "" }
            ?: FriendApplication(store.nextId(), me, to.userId, c.str("reqMsg") ?: "", 0, store.now()).also { store.friendApplications += it }
        store.emit("friendApplication", mapOf("id" to app.id, "from" to me, "to" to to.userId))
        ""
    }
    imRoute("/im/friend/check") { c, s -> c.list("userIDs").map { mapOf("userID" to it, "result" to if (store.isFriend(s.userId, it)) 1 else 0) } }
    imRoute("/im/friend/list") { c, s ->
        val me = s.userId
        val only = c.list("userIDs")
        val black = if (c.bool("filterBlack") == true) store.blacklist[me].orEmpty() else emptySet()
        val all = store.friends[me].orEmpty().values.sortedBy { it.createTime }.map { it.friendUserId }
            .filter { (only.isEmpty() || it in only) && it !in black && store.users[it] != null }
        val n = (c.int("count") ?: 0).let { if (it <= 0) Int.MAX_VALUE else it }
        all.drop(c.int("offset") ?: 0).take(n).map { im.userInfo(me, it) }
    }
    imRoute("/im/friend/search") { c, s ->
        val me = s.userId
        val keys = c.list("keywordList")
        val byId = c.bool("isSearchUserID") == true
        val byNick = c.bool("isSearchNickname") == true
        val byRemark = c.bool("isSearchRemark") == true
        store.friends[me].orEmpty().values.filter { f ->
            val u = store.users[f.friendUserId] ?: return@filter false
            keys.any { k -> (byId && u.userId.contains(k, true)) || (byNick && u.nickname.contains(k, true)) || (byRemark && f.remark.contains(k, true)) }
        }.map { im.friendInfo(me, it.friendUserId) }
    }
    imRoute("/im/friend/delete") { c, s ->
        val other = c.need("userID")
        if (!store.isFriend(s.userId, other)) throw ApiError(400, "not a friend")
        store.unfriend(s.userId, other)
        ""
    }
    imRoute("/im/friend/update") { c, s ->
        val req = c.json("req").o()
        val remark = req.optStr("remark")
        val ex = req.optStr("ex")
        req["friendUserIDs"].strings().forEach { id ->
            val f = store.friends[s.userId]?.get(id) ?: throw ApiError(400, "not a friend: $id")
            remark?.let { f.remark = it }
            ex?.let { im.setFriendEx(s.userId, id, it) }
        }
        ""
    }
    imRoute("/im/friend/applications") { c, s ->
        val sent = c.bool("sent") == true
        store.friendApplications.filter { if (sent) it.fromUserId == s.userId else it.toUserId == s.userId }
            .sortedByDescending { it.createTime }.map { im.friendApplication(it) }
    }
    imRoute("/im/friend/handleApplication") { c, s ->
        val from = c.need("userID")
        val a = store.friendApplications.lastOrNull { it.fromUserId == from && it.toUserId == s.userId && it.handleResult == 0 }
            ?: throw ApiError(404, "no application from $from")
        im.setHandleMsg(a.id, c.str("handleMsg") ?: "")
        a.handleTime = store.now()
        if (c.bool("accept") == true) {
            a.handleResult = 1
            store.makeFriends(a.fromUserId, a.toUserId)
        } else a.handleResult = -1
        ""
    }
    imRoute("/im/friend/black") { c, s ->
        val other = c.need("userID")
        if (c.bool("add") == true) {
            store.blacklist.getOrPut(s.userId) { ConcurrentHashMap.newKeySet() } += other
            store.emit("blackAdded", mapOf("owner" to s.userId, "user" to other))
        } else {
            store.blacklist[s.userId]?.remove(other)
            store.emit("blackRemoved", mapOf("owner" to s.userId, "user" to other))
        }
        ""
    }
    imRoute("/im/friend/blackList") { _, s ->
        store.blacklist[s.userId].orEmpty().map {
            // createTime and addSource are always 0, operatorUserID is always the owner, and ex
            // and attachedInfo are always empty here; the OpenIM server stores these values for
            // each blacklist entry.
            mapOf("ownerUserID" to s.userId, "blockUserID" to it, "nickname" to (store.users[it]?.nickname ?: ""), "faceURL" to (store.users[it]?.faceURL ?: ""),
                "createTime" to 0L, "addSource" to 0, "operatorUserID" to s.userId, "ex" to "", "attachedInfo" to "")
        }
    }

    // ─── groups ───
    imRoute("/im/group/create") { c, s ->
        val me = s.userId
        val info = c.json("groupInfo").o()
        val owner = c.str("ownerUserID")?.takeIf { it.isNotEmpty() } ?: me
        val admins = c.list("adminUserIDs").filter { it != owner }.distinct()
        val others = (c.list("memberUserIDs") + admins).filter { it != owner }.distinct()
        (others + owner).forEach { store.user(it) }
        val g = Group(store.nextId(), info.optStr("groupName").orEmpty(), owner, faceURL = info.optStr("faceURL").orEmpty(),
            notification = info.optStr("notification").orEmpty(), introduction = info.optStr("introduction").orEmpty(), createTime = store.now())
        g.ex["groupNo"] = (10000 + store.groups.size + 1).toString()
        g.ex["creatorUserID"] = me
        info.optStr("ex")?.let { g.ex["imEx"] = it }
        store.groups[g.groupId] = g
        store.addMember(g, owner, me, 1, role = 100)
        others.forEach { store.addMember(g, it, me, 2, inviter = me, role = if (it in admins) 60 else 20) }
        store.emit("groupCreated", mapOf("groupId" to g.groupId, "ownerUserId" to owner, "memberUserIds" to listOf(owner) + others))
        im.groupInfo(g)
    }
    imRoute("/im/group/join") { c, s ->
        val g = store.group(c.need("groupID"))
        if (g.ex["dismissed"] == true) throw ApiError(1204, "group dismissed")
        if (store.members(g.groupId).containsKey(s.userId)) throw ApiError(400, "already in the group")
        if (g.config("configAudit") == "Y") {
            if (store.groupApplications.none { it.groupId == g.groupId && it.fromUserId == s.userId && it.handleResult == 0 })
                store.groupApplications += GroupApplication(store.nextId(), g.groupId, s.userId, c.str("reqMsg") ?: "", "im", "", 0, store.now())
            store.emit("groupApplication", mapOf("groupId" to g.groupId, "userId" to s.userId))
        } else store.addMember(g, s.userId, s.userId, 3)
        ""
    }
    imRoute("/im/group/invite") { c, s ->
        val g = store.group(c.need("groupID"))
        val me = member(g, s.userId)
        if (me.roleLevel < 60 && g.config("configInvite") == "N") throw ApiError(1002, "members may not invite")
        val ids = c.list("userIDs").distinct().filter { !store.members(g.groupId).containsKey(it) }
        ids.forEach { store.user(it) }
        if (me.roleLevel < 60 && g.config("configAudit") == "Y") {
            ids.forEach { store.groupApplications += GroupApplication(store.nextId(), g.groupId, it, c.str("reason") ?: "", "invite", s.userId, 0, store.now()) }
        } else ids.forEach { store.addMember(g, it, s.userId, 2, inviter = s.userId) }
        ""
    }
    imRoute("/im/group/dismiss") { c, s ->
        val g = store.group(c.need("groupID"))
        if (member(g, s.userId).roleLevel < 100) throw ApiError(1002, "only the owner may dismiss the group")
        store.dismiss(g, s.userId)
        ""
    }
    imRoute("/im/group/quit") { c, s ->
        val g = store.group(c.need("groupID"))
        if (member(g, s.userId).roleLevel >= 100 && store.members(g.groupId).size > 1) throw ApiError(1002, "the owner must transfer the group first")
        store.removeMember(g, s.userId, s.userId, 2)
        ""
    }
    imRoute("/im/group/transfer") { c, s ->
        val g = store.group(c.need("groupID"))
        val me = member(g, s.userId)
        if (me.roleLevel < 100) throw ApiError(1002, "only the owner may transfer the group")
        val t = store.members(g.groupId)[c.need("userID")] ?: throw ApiError(404, "not a member")
        if (t.userId == me.userId) throw ApiError(400, "already the owner")
        me.roleLevel = 20; t.roleLevel = 100; g.ownerUserId = t.userId
        store.emit("ownerTransferred", mapOf("groupId" to g.groupId, "oldOwner" to me.userId, "newOwner" to t.userId))
        ""
    }
    fun joined(uid: String) = store.groups.values.filter { it.ex["dismissed"] != true && store.members(it.groupId).containsKey(uid) }.sortedBy { it.createTime }
    imRoute("/im/group/joined") { c, s ->
        val n = (c.int("count") ?: 0).let { if (it <= 0) Int.MAX_VALUE else it }
        joined(s.userId).drop(c.int("offset") ?: 0).take(n).map { im.groupInfo(it) }
    }
    imRoute("/im/group/search") { c, s ->
        val keys = c.list("keywordList")
        val byId = c.bool("isSearchGroupID") == true
        val byName = c.bool("isSearchGroupName") == true
        joined(s.userId).filter { g -> keys.any { k -> (byId && g.groupId.contains(k, true)) || (byName && g.groupName.contains(k, true)) } }.map { im.groupInfo(it) }
    }
    imRoute("/im/group/info") { c, _ -> c.list("groupIDs").mapNotNull { store.groups[it] }.map { im.groupInfo(it) } }
    imRoute("/im/group/setInfo") { c, s ->
        val info = c.json("groupInfo").o()
        val g = store.group(info.optStr("groupID").orEmpty())
        manager(g, s.userId)
        info.optStr("groupName")?.takeIf { it.isNotEmpty() }?.let { g.groupName = it }
        info.optStr("faceURL")?.takeIf { it.isNotEmpty() }?.let { g.faceURL = it }
        info.optStr("notification")?.takeIf { it.isNotEmpty() }?.let { g.notification = it }
        info.optStr("introduction")?.takeIf { it.isNotEmpty() }?.let { g.introduction = it }
        info.optStr("ex")?.takeIf { it.isNotEmpty() }?.let { g.ex["imEx"] = it }
        store.emit("groupInfoChanged", mapOf("groupId" to g.groupId, "operator" to s.userId))
        ""
    }
    imRoute("/im/group/isJoined") { c, s -> store.members(c.need("groupID")).containsKey(s.userId) }
    imRoute("/im/group/usersIn") { c, _ ->
        val ids = c.list("userIDs")
        store.members(c.need("groupID")).keys.filter { ids.isEmpty() || it in ids }
    }
    imRoute("/im/group/applications") { c, s ->
        val apps = if (c.bool("sent") == true) store.groupApplications.filter { it.fromUserId == s.userId }
        else store.groupApplications.filter { (store.members(it.groupId)[s.userId]?.roleLevel ?: 0) >= 60 }
        apps.sortedByDescending { it.createTime }.map { im.groupApplication(it) }
    }
    imRoute("/im/group/handleApplication") { c, s ->
        val g = store.group(c.need("groupID"))
        manager(g, s.userId)
        val from = c.need("userID")
        val a = store.groupApplications.lastOrNull { it.groupId == g.groupId && it.fromUserId == from && it.handleResult == 0 }
            ?: throw ApiError(404, "no application from $from")
        im.setHandleMsg(a.id, c.str("handleMsg") ?: "")
        if (c.bool("accept") == true) store.addMember(g, a.fromUserId, s.userId, if (a.inviterUserId.isNotEmpty()) 2 else 3, inviter = a.inviterUserId)
        a.handleResult = if (c.bool("accept") == true) 1 else -1; a.handleUserId = s.userId; a.handleTime = store.now()
        ""
    }
    imRoute("/im/group/members") { c, _ ->
        val gid = c.need("groupID")
        val ids = c.list("userIDs")
        val keys = c.list("keywordList")
        val byId = c.bool("isSearchUserID") == true
        val byNick = c.bool("isSearchMemberNickname") == true
        val exclude = c.list("excludeUserIDs")
        val begin = c.long("joinTimeBegin") ?: 0
        val end = c.long("joinTimeEnd") ?: 0
        val filter = c.int("filter") ?: 0
        val all = store.members(gid).values.filter { m ->
            val name = m.nickname.ifEmpty { store.users[m.userId]?.nickname ?: "" }
            (ids.isEmpty() || m.userId in ids) && m.userId !in exclude &&
                (keys.isEmpty() || keys.any { k -> (byId && m.userId.contains(k, true)) || (byNick && name.contains(k, true)) }) &&
                (begin <= 0 || m.joinTime >= begin) && (end <= 0 || m.joinTime <= end) &&
                when (filter) {
                    1 -> m.roleLevel >= 100
                    2 -> m.roleLevel in 60..99
                    3 -> m.roleLevel < 60
                    4 -> m.roleLevel < 100
                    5 -> m.roleLevel >= 60
                    else -> true
                }
        }.sortedWith(compareByDescending<GroupMember> { it.roleLevel }.thenBy { it.joinTime })
        val n = (c.int("count") ?: 0).let { if (it <= 0) Int.MAX_VALUE else it }
        all.drop(c.int("offset") ?: 0).take(n).map { im.memberInfo(it) }
    }
    imRoute("/im/group/setMemberInfo") { c, s ->
        val info = c.json("info").o()
        val g = store.group(info.optStr("groupID").orEmpty())
        val uid = info.optStr("userID").orEmpty()
        val t = if (uid == s.userId) member(g, uid) else overMember(g, s.userId, uid)
        info.optStr("nickname")?.let { t.nickname = it }
        (info["roleLevel"] as? JsonPrimitive)?.intOrNull?.takeIf { it > 0 && it != t.roleLevel }?.let { role ->
            if (member(g, s.userId).roleLevel < 100 || role !in listOf(20, 60)) throw ApiError(1002, "only the owner may set admins")
            t.roleLevel = role
            store.emit("memberRoleChanged", mapOf("groupId" to g.groupId, "userId" to uid, "roleLevel" to role, "operator" to s.userId))
        }
        ""
    }
    imRoute("/im/group/kick") { c, s ->
        val g = store.group(c.need("groupID"))
        c.list("userIDs").forEach { store.removeMember(g, overMember(g, s.userId, it).userId, s.userId, 3) }
        ""
    }
    imRoute("/im/group/muteMember") { c, s ->
        val g = store.group(c.need("groupID"))
        val t = overMember(g, s.userId, c.need("userID"))
        val seconds = c.long("seconds") ?: 0
        t.muteEndTime = if (seconds <= 0) 0 else store.now() + seconds * 1000
        store.emit("memberMuted", mapOf("groupId" to g.groupId, "userId" to t.userId, "muteEndTime" to t.muteEndTime, "operator" to s.userId))
        ""
    }
    imRoute("/im/group/mute") { c, s ->
        val g = store.group(c.need("groupID"))
        manager(g, s.userId)
        g.status = if (c.bool("isMute") == true) 3 else 0
        store.emit("groupInfoChanged", mapOf("groupId" to g.groupId, "operator" to s.userId))
        ""
    }
}
