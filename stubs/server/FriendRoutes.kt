// Stands in for the app server's contacts API (api/FriendApi.kt: /friend/*) and its user reports (api/InformApi.kt
// /inform/user): search, friend applications, friends and their remark/top/disturb, follow, blacklist.
package stubserver

/** A user that exists and has not deleted the account. */
private fun Store.liveUser(userId: String): User =
    users[userId]?.takeIf { it.exStr("deleted") != "true" } ?: throw ApiError(404, "用户不存在")

/** ChatFriend: u as seen by me, with my remark/top/disturb/black for u. */
fun Store.chatFriend(me: String, u: User): Map<String, Any?> {
    val f = friends[me]?.get(u.userId)
    return mapOf(
        "userId" to u.userId, "current" to me, "portrait" to u.faceURL, "nickname" to u.nickname, "userNo" to u.userNo,
        "remark" to (f?.remark ?: ""), "gender" to u.gender.toString(), "intro" to u.signature,
        "top" to (f?.top ?: "N"), "disturb" to (f?.disturb ?: "N"), "black" to if (isBlocked(me, u.userId)) "Y" else "N",
        "friendType" to if (f != null) "friend" else "stranger", "friendSource" to (f?.source ?: ""),
        "is_system" to ((u.ex["appMangerLevel"] as? Number)?.toInt() ?: 0 > 0), "allow_receive_msg" to true,
        "vipLevel" to (u.ex["vipLevel"] ?: 0), "isVip" to (u.ex["isVip"] == true), "vipExpired" to (u.ex["vipExpired"] == true),
        "vipCurrentExp" to (u.ex["vipCurrentExp"] ?: 0), "vipNextExp" to (u.ex["vipNextExp"] ?: 0),
        "isPrettyNumber" to (u.ex["isPrettyNumber"] == true), "riskLevel" to u.exStr("riskLevel"),
    )
}

private fun Store.followRow(me: String, other: String, time: Long): Map<String, Any?>? {
    val u = users[other] ?: return null
    return mapOf(
        "user_id" to u.userId.toLongOrNull(), "nickname" to u.nickname, "portrait" to u.faceURL, "user_no" to u.userNo,
        "gender" to u.gender.toString(), "is_mutual" to (follows[me]?.containsKey(other) == true && follows[other]?.containsKey(me) == true),
        "create_time" to fmtTime(time),
    )
}

/** Saves a report of a user or a group. */
fun Store.report(from: String, targetType: String, targetId: String, c: Call) {
    if (c.str("informType").isNullOrBlank()) throw ApiError(400, "informType required")
    table("reports") += mutableMapOf(
        "id" to nextId(), "fromUserId" to from, "targetType" to targetType, "targetId" to targetId,
        "informType" to c.str("informType"), "content" to (c.str("content") ?: ""), "images" to c.list("images"), "createTime" to now(),
    )
}

fun StubServer.friendRoutes() {
    route("GET", "/friend/search/**") { c ->
        val q = c.path.removePrefix("/friend/search/").trim()
        if (q.isEmpty()) throw ApiError(400, "param required")
        store.users.values.filter { u ->
            u.userId != c.userId && u.exStr("deleted") != "true" &&
                ((u.userNo == q && u.privacy("No") == "1") || (u.phone == q && u.privacy("Phone") == "1"))
        }.map { u ->
            mapOf("user_id" to u.userId, "nickname" to u.nickname, "user_no" to u.userNo, "portrait" to u.faceURL,
                "source" to "search", "riskLevel" to u.exStr("riskLevel"))
        }
    }
    route("GET", "/friend/list") { c ->
        store.friends[c.userId].orEmpty().values.sortedBy { it.createTime }.mapNotNull { f ->
            val u = store.users[f.friendUserId] ?: return@mapNotNull null
            mapOf(
                "id" to f.createTime, "current_id" to c.userId.toLongOrNull(), "user_id" to u.userId, "group_id" to "",
                "remark" to f.remark, "source" to f.source, "top" to f.top, "black" to if (store.isBlocked(c.userId, u.userId)) "Y" else "N",
                "disturb" to f.disturb, "create_time" to fmtTime(f.createTime), "update_time" to fmtTime(f.createTime),
                "nickname" to u.nickname, "portrait" to u.faceURL, "user_no" to u.userNo, "gender" to u.gender.toString(),
                "vipLevel" to (u.ex["vipLevel"] ?: 0), "isVip" to (u.ex["isVip"] == true), "vipExpired" to (u.ex["vipExpired"] == true),
                "vipCurrentExp" to (u.ex["vipCurrentExp"] ?: 0), "vipNextExp" to (u.ex["vipNextExp"] ?: 0),
                "isPrettyNumber" to (u.ex["isPrettyNumber"] == true), "riskLevel" to u.exStr("riskLevel"),
            )
        }
    }
    route("GET", "/friend/getInfo/**") { c ->
        store.chatFriend(c.userId, store.liveUser(c.path.removePrefix("/friend/getInfo/")))
    }
    route("POST", "/friend/apply") { c ->
        val to = store.liveUser(c.need("userId"))
        val me = c.userId
        if (to.userId == me) throw ApiError(400, "不能添加自己为好友")
        if (store.isFriend(me, to.userId)) throw ApiError(400, "已经是好友")
        if (store.isBlocked(to.userId, me)) throw ApiError(400, "对方拒绝了你的好友申请")
        val source = c.str("source") ?: ""
        val switch = mapOf("scan" to "Scan", "card" to "Card", "group" to "Group")[source]
        if (switch != null && to.privacy(switch) != "1") throw ApiError(400, "对方设置了不允许通过此方式添加")
        val pending = store.friendApplications.firstOrNull { it.fromUserId == me && it.toUserId == to.userId && it.handleResult == 0 }
        val app = pending?.apply { reqMsg = c.str("reason") ?: ""; this.source = source; remark = c.str("remark") ?: "" }
            ?: FriendApplication(store.nextId(), me, to.userId, c.str("reason") ?: "", 0, store.now(), source = source, remark = c.str("remark") ?: "")
                .also { store.friendApplications += it }
        store.emit("friendApplication", mapOf("id" to app.id, "from" to me, "to" to to.userId))
        null
    }
    route("GET", "/friend/applyList") { c ->
        store.friendApplications.filter { it.toUserId == c.userId }.sortedByDescending { it.createTime }.map { a ->
            val from = store.users[a.fromUserId]
            mapOf(
                "id" to a.id.toLong(), "user_id" to a.fromUserId.toLongOrNull(), "receive_id" to a.toUserId.toLongOrNull(),
                "from_nickname" to (from?.nickname ?: ""), "from_face_url" to (from?.faceURL ?: ""), "reason" to a.reqMsg,
                "source" to a.source, "status" to when (a.handleResult) { 1 -> 2; -1 -> 3; else -> 1 },
                "create_time" to fmtTime(a.createTime), "update_time" to fmtTime(maxOf(a.createTime, a.handleTime)),
            )
        }
    }
    route("POST", "/friend/applyAgree") { c ->
        val a = store.friendApplications.firstOrNull { it.id == c.need("apply_id") && it.toUserId == c.userId }
            ?: throw ApiError(404, "申请不存在")
        if (a.handleResult != 0) throw ApiError(400, "申请已处理")
        a.handleResult = 1; a.handleTime = store.now()
        store.makeFriends(a.fromUserId, a.toUserId)
        store.friends[a.fromUserId]?.get(a.toUserId)?.let { it.remark = a.remark; it.source = a.source }
        store.friends[a.toUserId]?.get(a.fromUserId)?.let { it.source = a.source }
        null
    }
    route("GET", "/friend/applyReject/**") { c ->
        val id = c.path.removePrefix("/friend/applyReject/")
        val a = store.friendApplications.firstOrNull { it.id == id && it.toUserId == c.userId } ?: throw ApiError(404, "申请不存在")
        if (a.handleResult != 0) throw ApiError(400, "申请已处理")
        a.handleResult = -1; a.handleTime = store.now()
        null
    }
    route("GET", "/friend/sentApplicationList") { c ->
        store.friendApplications.filter { it.fromUserId == c.userId }.sortedByDescending { it.createTime }.map { a ->
            val to = store.users[a.toUserId]
            mapOf(
                "apply_id" to a.id.toLong(), "to_user_id" to a.toUserId, "to_nickname" to (to?.nickname ?: ""),
                "to_face_url" to (to?.faceURL ?: ""), "reason" to a.reqMsg, "source" to a.source,
                "handle_result" to when (a.handleResult) { 1 -> 1; -1 -> 2; else -> 0 }, "create_time" to fmtTime(a.createTime),
            )
        }
    }
    fun friendOf(c: Call, key: String): Friend =
        store.friends[c.userId]?.get(c.need(key)) ?: throw ApiError(400, "对方不是你的好友")
    route("POST", "/friend/setRemark") { c -> friendOf(c, "friend_id").remark = c.str("remark") ?: ""; null }
    route("POST", "/friend/setTop") { c -> friendOf(c, "userId").top = c.need("top"); null }
    route("POST", "/friend/setDisturb") { c -> friendOf(c, "userId").disturb = c.need("disturb"); null }
    route("POST", "/friend/delFriend") { c ->
        friendOf(c, "userId")
        store.unfriend(c.userId, c.need("userId"))
        null
    }
    route("GET", "/friend/checkFriend/**") { c ->
        val other = c.path.removePrefix("/friend/checkFriend/")
        mapOf("user_id" to other, "is_friend" to store.isFriend(c.userId, other), "is_blocked" to store.isBlocked(c.userId, other))
    }
    route("GET", "/friend/checkFollow/**") { c ->
        val other = c.path.removePrefix("/friend/checkFollow/")
        mapOf("user_id" to other, "is_followed" to (store.follows[c.userId]?.containsKey(other) == true))
    }
    route("POST", "/friend/follow") { c ->
        val other = store.liveUser(c.need("userId")).userId
        if (other == c.userId) throw ApiError(400, "不能关注自己")
        store.follows.getOrPut(c.userId) { java.util.concurrent.ConcurrentHashMap() }.putIfAbsent(other, store.now())
        null
    }
    route("POST", "/friend/unfollow") { c -> store.follows[c.userId]?.remove(c.need("userId")); null }
    route("GET", "/friend/followList") { c ->
        store.follows[c.userId].orEmpty().entries.sortedByDescending { it.value }.mapNotNull { store.followRow(c.userId, it.key, it.value) }
    }
    route("GET", "/friend/followerList") { c ->
        store.follows.entries.mapNotNull { (follower, set) -> set[c.userId]?.let { follower to it } }
            .sortedByDescending { it.second }.mapNotNull { store.followRow(c.userId, it.first, it.second) }
    }
    route("POST", "/friend/addBlack") { c ->
        val other = store.liveUser(c.need("friend_id")).userId
        if (other == c.userId) throw ApiError(400, "不能拉黑自己")
        store.blacklist.getOrPut(c.userId) { java.util.concurrent.ConcurrentHashMap.newKeySet() } += other
        store.emit("blackAdded", mapOf("owner" to c.userId, "user" to other))
        null
    }
    route("POST", "/friend/removeBlack") { c ->
        val other = c.need("friend_id")
        store.blacklist[c.userId]?.remove(other)
        store.emit("blackRemoved", mapOf("owner" to c.userId, "user" to other))
        null
    }
    route("GET", "/friend/blackList") { c ->
        val rows = store.blacklist[c.userId].orEmpty().mapNotNull { id ->
            store.users[id]?.let { mapOf("user_id" to it.userId.toLongOrNull(), "nickname" to it.nickname, "portrait" to it.faceURL) }
        }
        mapOf("blacks" to rows, "total" to rows.size)
    }
    route("GET", "/friend/checkBlack/**") { c ->
        val other = c.path.removePrefix("/friend/checkBlack/")
        val byMe = store.isBlocked(c.userId, other)
        val byPeer = store.isBlocked(other, c.userId)
        val (status, message) = when {
            byMe && byPeer -> "mutual" to "双方互相拉黑"
            byMe -> "blocked_by_me" to "你已拉黑对方"
            byPeer -> "blocked_by_peer" to "对方已将你拉黑"
            else -> "normal" to "正常"
        }
        mapOf("user_id" to other, "is_blocked_by_me" to byMe, "is_blocked_by_peer" to byPeer, "is_blocked" to (byMe || byPeer),
            "status" to status, "message" to message)
    }
    route("POST", "/inform/user") { c ->
        val target = store.liveUser(c.need("targetId")).userId
        store.report(c.userId, "user", target, c)
        null
    }
}
