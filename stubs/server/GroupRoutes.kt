// Stands in for the app server's group API (api/GroupApi.kt: /group/*, and /group/inform of api/InformApi.kt):
// groups, members and roles, join/invite applications, per-member settings, group settings, mutes and member logs.
package stubserver

/** Group settings as ChatGroup names them, with the value a new group has. */
val GROUP_CONFIG_DEFAULTS: Map<String, String> = linkedMapOf(
    "noticeTop" to "N", "privacyNo" to "Y", "privacyScan" to "Y", "privacyName" to "Y", "canViewBusinessCard" to "Y",
    "configMember" to "Y", "configInvite" to "Y", "configTitle" to "N", "configAudit" to "N", "configMedia" to "Y",
    "configAssign" to "N", "configNickname" to "Y", "configPacket" to "Y", "configAmount" to "Y", "configScan" to "Y",
    "configReceive" to "Y", "configPacketDelay" to "N", "configPacketDelayMinutes" to "", "configReward" to "N",
    "configRewardAmount" to "", "configRewardUserNo" to "", "configRecall" to "0",
)

/** A group setting (see GROUP_CONFIG_DEFAULTS); configSpeak follows status 3 (everyone muted). */
fun Group.config(key: String): String =
    if (key == "configSpeak") (if (status == 3) "N" else "Y") else ex[key]?.toString() ?: GROUP_CONFIG_DEFAULTS[key] ?: ""

val Group.groupNo: String get() = ex["groupNo"]?.toString() ?: groupId
val Group.maxMembers: Int get() = (ex["maxMembers"] as? Number)?.toInt() ?: 500

fun GroupMember.memberType(): String = when { roleLevel >= 100 -> "master"; roleLevel >= 60 -> "manager"; else -> "normal" }
fun GroupMember.isMuted(now: Long): Boolean = muteEndTime > now

/** ChatGroup: the group as member me sees it. */
fun Store.chatGroup(me: String, g: Group): Map<String, Any?> {
    val m = members(g.groupId)[me]
    val owner = users[g.ownerUserId]
    return GROUP_CONFIG_DEFAULTS.keys.associateWith { g.config(it) } + mapOf(
        "groupId" to g.groupId, "current" to me, "groupName" to g.groupName, "groupNo" to g.groupNo, "openimGroupId" to g.groupId,
        "portrait" to g.faceURL, "notice" to g.notification, "configSpeak" to g.config("configSpeak"),
        "memberTop" to (m?.top ?: "N"), "memberDisturb" to (m?.disturb ?: "N"), "memberType" to (m?.memberType() ?: ""),
        "memberSpeak" to if (m != null && m.isMuted(now())) "N" else "Y", "memberWhite" to "N", "memberRemark" to (m?.remark ?: ""),
        "memberSize" to members(g.groupId).size.toString(), "memberTotal" to g.maxMembers.toString(), "maxMembers" to g.maxMembers,
        "ownerIsVip" to (owner?.ex?.get("isVip") == true), "isPrettyNumber" to false, "isBanned" to (g.ex["banned"] == true),
    )
}

fun Store.groupLog(g: String, user: String, type: Int, operator: String, joinSource: Int = 0, inviter: String = "") {
    groupLogs += GroupLog(nextId(), g, user, type, operator, joinSource, inviter, now())
}

/** Adds userId to the group as a member (joinSource: 1 created, 2 invited, 3 applied), logging and telling the IM side. */
fun Store.addMember(g: Group, userId: String, operator: String, joinSource: Int, inviter: String = "", role: Int = 20) {
    val ms = members(g.groupId)
    if (ms.containsKey(userId)) return
    if (ms.size >= g.maxMembers) throw ApiError(400, "群成员已满")
    ms[userId] = GroupMember(g.groupId, userId, role, joinTime = now(), joinSource = joinSource, inviterUserId = inviter)
    groupLog(g.groupId, userId, 1, operator, joinSource, inviter)
    emit("memberJoined", mapOf("groupId" to g.groupId, "userId" to userId, "operator" to operator, "inviter" to inviter))
}

/** Removes userId from the group: changeType 2 quit, 3 kicked. */
fun Store.removeMember(g: Group, userId: String, operator: String, changeType: Int) {
    members(g.groupId).remove(userId) ?: return
    groupLog(g.groupId, userId, changeType, operator)
    emit(if (changeType == 3) "memberKicked" else "memberQuit", mapOf("groupId" to g.groupId, "userId" to userId, "operator" to operator))
}

/** Dismisses the group: the notice, then every member out (log type 4). */
fun Store.dismiss(g: Group, operator: String) {
    emit("groupDismissed", mapOf("groupId" to g.groupId, "operator" to operator))
    g.ex["dismissed"] = true
    members(g.groupId).keys.toList().forEach { members(g.groupId).remove(it); groupLog(g.groupId, it, 4, operator) }
}

private fun Store.member(g: Group, userId: String): GroupMember = members(g.groupId)[userId] ?: throw ApiError(403, "你不是该群成员")
private fun Store.manager(g: Group, userId: String): GroupMember =
    member(g, userId).also { if (it.roleLevel < 60) throw ApiError(403, "仅群主或管理员可操作") }
private fun Store.owner(g: Group, userId: String): GroupMember =
    member(g, userId).also { if (it.roleLevel < 100) throw ApiError(403, "仅群主可操作") }

/** A manager acting on member target: the owner on anyone else, an admin on plain members only. */
private fun Store.overMember(g: Group, me: String, target: String): GroupMember {
    val op = manager(g, me)
    val t = members(g.groupId)[target] ?: throw ApiError(404, "该用户不是群成员")
    if (target == me || t.roleLevel >= op.roleLevel) throw ApiError(403, "无权操作该成员")
    return t
}

private fun Store.applicationRow(a: GroupApplication): Map<String, Any?> {
    val g = groups[a.groupId]
    val from = users[a.fromUserId]
    return mapOf(
        "apply_id" to a.id.toLong(), "group_id" to a.groupId, "group_name" to (g?.groupName ?: ""), "group_face_url" to (g?.faceURL ?: ""),
        "from_user_id" to a.fromUserId, "from_nickname" to (from?.nickname ?: ""), "from_face_url" to (from?.faceURL ?: ""),
        "reason" to a.reason, "handle_result" to when (a.handleResult) { 1 -> 1; -1 -> 2; else -> 0 },
        "handle_msg" to when (a.handleResult) { 1 -> "已同意"; -1 -> "已拒绝"; else -> "" }, "create_time" to fmtTime(a.createTime),
    )
}

fun StubServer.groupRoutes() {
    route("GET", "/group/search") { c ->
        val q = c.need("param").trim()
        val found = store.groups.values.filter { g ->
            g.ex["dismissed"] != true &&
                ((g.groupNo == q && g.config("privacyNo") == "Y") || (g.config("privacyName") == "Y" && g.groupName.contains(q, ignoreCase = true)))
        }.sortedBy { it.createTime }.map { g ->
            mapOf(
                "groupId" to g.groupId, "groupNo" to g.groupNo, "groupName" to g.groupName, "portrait" to g.faceURL, "notice" to g.notification,
                "memberSize" to store.members(g.groupId).size.toString(), "memberTotal" to g.maxMembers.toString(),
                "configAudit" to g.config("configAudit"), "privacyScan" to g.config("privacyScan"), "privacyNo" to g.config("privacyNo"),
                "privacyName" to g.config("privacyName"), "isJoin" to if (store.members(g.groupId).containsKey(c.userId)) "Y" else "N",
            )
        }
        c.page(found)
    }
    route("GET", "/group/groupList") { c ->
        store.groups.values.filter { store.members(it.groupId).containsKey(c.userId) }.sortedBy { it.createTime }.map { store.chatGroup(c.userId, it) }
    }
    route("GET", "/group/getInfo/**") { c ->
        store.chatGroup(c.userId, store.group(c.path.removePrefix("/group/getInfo/")))
    }
    route("GET", "/group/getMemberList/**") { c ->
        // A non-member sees the list too (GroupProfileScreen, before 申请加入此群).
        val g = store.group(c.path.removePrefix("/group/getMemberList/"))
        store.members(g.groupId).values.sortedWith(compareByDescending<GroupMember> { it.roleLevel }.thenBy { it.joinTime }).mapNotNull { m ->
            val u = store.users[m.userId] ?: return@mapNotNull null
            mapOf(
                "groupId" to g.groupId, "userId" to u.userId, "userNo" to u.userNo, "nickname" to u.nickname, "portrait" to u.faceURL,
                "remark" to (store.friends[c.userId]?.get(u.userId)?.remark ?: ""), "gender" to u.gender.toString(), "intro" to u.signature,
                "memberType" to m.memberType(), "memberSpeak" to if (m.isMuted(store.now())) "N" else "Y", "memberWhite" to "N",
                "memberRemark" to m.nickname, "memberTitle" to "", "joinTime" to m.joinTime,
            )
        }
    }
    route("POST", "/group/memberLogs") { c ->
        val g = store.group(c.need("group_id"))
        store.manager(g, c.userId)
        val type = c.int("change_type")
        val from = c.str("start_time")?.let { runCatching { java.time.LocalDateTime.parse(it.replace(' ', 'T')).toInstant(java.time.ZoneOffset.UTC).toEpochMilli() }.getOrNull() }
        val to = c.str("end_time")?.let { runCatching { java.time.LocalDateTime.parse(it.replace(' ', 'T')).toInstant(java.time.ZoneOffset.UTC).toEpochMilli() }.getOrNull() }
        val logs = store.groupLogs.filter { it.groupId == g.groupId && (type == null || it.changeType == type) &&
            (from == null || it.createTime >= from) && (to == null || it.createTime <= to) }.sortedByDescending { it.createTime }
        val pageNum = (c.int("page_num") ?: 1).coerceAtLeast(1)
        val pageSize = (c.int("page_size") ?: 20).coerceAtLeast(1)
        mapOf("total" to logs.size, "list" to logs.drop((pageNum - 1) * pageSize).take(pageSize).map { l ->
            mapOf(
                "log_id" to l.id, "group_id" to l.groupId, "user_id" to l.userId, "nickname" to (store.users[l.userId]?.nickname ?: ""),
                "face_url" to (store.users[l.userId]?.faceURL ?: ""), "change_type" to l.changeType, "operator_user_id" to l.operatorUserId,
                "operator_name" to (store.users[l.operatorUserId]?.nickname ?: ""),
                // The app reads join_source as 1 invited, 2 QR code, 3 search, 4 approved; the store keeps 1 created, 2 invited, 3 applied.
                "join_source" to when (l.joinSource) { 2 -> 1; 3 -> 3; else -> 0 },
                "inviter_user_id" to l.inviterUserId, "inviter_name" to (store.users[l.inviterUserId]?.nickname ?: ""), "create_time" to l.createTime,
            )
        })
    }
    route("POST", "/group/inform") { c ->
        store.report(c.userId, "group", store.group(c.need("groupId")).groupId, c)
        null
    }
    route("POST", "/group/setRemark") { c -> store.member(store.group(c.need("groupId")), c.userId).remark = c.str("remark") ?: ""; null }
    route("POST", "/group/setTop") { c -> store.member(store.group(c.need("groupId")), c.userId).top = c.need("top"); null }
    route("POST", "/group/setDisturb") { c -> store.member(store.group(c.need("groupId")), c.userId).disturb = c.need("disturb"); null }
    route("POST", "/group/setCanViewBusinessCard") { c ->
        val g = store.group(c.need("groupId"))
        store.manager(g, c.userId)
        g.ex["canViewBusinessCard"] = c.need("canViewBusinessCardName")
        store.emit("groupInfoChanged", mapOf("groupId" to g.groupId, "operator" to c.userId))
        null
    }
    route("POST", "/group/create") { c ->
        val name = c.need("group_name").trim()
        val me = c.userId
        val others = c.list("member_user_ids").filter { it != me }.distinct()
        others.forEach { if (store.users[it] == null) throw ApiError(404, "用户不存在: $it") }
        val g = Group(store.nextId(), name, me, faceURL = c.str("portrait") ?: "", notification = c.str("notice") ?: "", createTime = store.now())
        g.ex["groupNo"] = (10000 + store.groups.size + 1).toString()
        store.groups[g.groupId] = g
        store.addMember(g, me, me, 1, role = 100)
        others.forEach { store.addMember(g, it, me, 2, inviter = me) }
        store.emit("groupCreated", mapOf("groupId" to g.groupId, "ownerUserId" to me, "memberUserIds" to listOf(me) + others))
        store.chatGroup(me, g)
    }
    route("POST", "/group/invite") { c ->
        val g = store.group(c.need("group_id"))
        val me = store.member(g, c.userId)
        if (me.roleLevel < 60 && g.config("configInvite") == "N") throw ApiError(403, "群主已关闭成员邀请")
        val ids = c.list("invited_user_ids").distinct().filter { !store.members(g.groupId).containsKey(it) }
        ids.forEach { if (store.users[it] == null) throw ApiError(404, "用户不存在: $it") }
        if (me.roleLevel < 60 && g.config("configAudit") == "Y") {
            ids.forEach { store.groupApplications += GroupApplication(store.nextId(), g.groupId, it, c.str("reason") ?: "", "invite", c.userId, 0, store.now()) }
        } else ids.forEach { store.addMember(g, it, c.userId, 2, inviter = c.userId) }
        null
    }
    route("GET", "/group/logout/**") { c ->
        val g = store.group(c.path.removePrefix("/group/logout/"))
        val m = store.member(g, c.userId)
        // The owner's logout dismisses the group for everyone.
        if (m.roleLevel >= 100) store.dismiss(g, c.userId) else store.removeMember(g, c.userId, c.userId, 2)
        null
    }
    route("POST", "/group/join") { c ->
        val g = store.group(c.need("groupId"))
        if (g.ex["dismissed"] == true) throw ApiError(400, "该群已解散")
        if (store.members(g.groupId).containsKey(c.userId)) throw ApiError(400, "你已在该群中")
        val source = c.str("source") ?: ""
        if (source == "scan" && g.config("privacyScan") == "N") throw ApiError(403, "该群不允许扫码加入")
        if (g.config("configAudit") == "Y") {
            val pending = store.groupApplications.firstOrNull { it.groupId == g.groupId && it.fromUserId == c.userId && it.handleResult == 0 }
            if (pending == null) store.groupApplications += GroupApplication(store.nextId(), g.groupId, c.userId, c.str("reason") ?: "", source, "", 0, store.now())
            store.emit("groupApplication", mapOf("groupId" to g.groupId, "userId" to c.userId))
        } else store.addMember(g, c.userId, c.userId, 3)
        null
    }
    route("GET", "/group/applyList") { c ->
        store.groupApplications.filter { a -> store.groups[a.groupId]?.let { store.members(it.groupId)[c.userId]?.roleLevel ?: 0 } ?: 0 >= 60 }
            .sortedByDescending { it.createTime }.map { store.applicationRow(it) }
    }
    route("GET", "/group/sentApplicationList") { c ->
        store.groupApplications.filter { it.fromUserId == c.userId }.sortedByDescending { it.createTime }.map { store.applicationRow(it) }
    }
    fun handle(c: Call, accept: Boolean) {
        val a = store.groupApplications.firstOrNull { it.id == c.need("apply_id") } ?: throw ApiError(404, "申请不存在")
        val g = store.group(a.groupId)
        store.manager(g, c.userId)
        if (a.handleResult != 0) throw ApiError(400, "申请已处理")
        if (accept) store.addMember(g, a.fromUserId, c.userId, if (a.inviterUserId.isNotEmpty()) 2 else 3, inviter = a.inviterUserId)
        a.handleResult = if (accept) 1 else -1; a.handleUserId = c.userId; a.handleTime = store.now()
    }
    route("POST", "/group/applyAgree") { c -> handle(c, true); null }
    route("POST", "/group/applyReject") { c -> handle(c, false); null }
    route("POST", "/group/manager/kickMember") { c ->
        val g = store.group(c.need("groupId"))
        val t = store.overMember(g, c.userId, c.need("userId"))
        store.removeMember(g, t.userId, c.userId, 3)
        null
    }
    route("POST", "/group/manager/transferOwner") { c ->
        val g = store.group(c.need("groupId"))
        val me = store.owner(g, c.userId)
        val t = store.members(g.groupId)[c.need("userId")] ?: throw ApiError(404, "该用户不是群成员")
        if (t.userId == me.userId) throw ApiError(400, "你已是群主")
        me.roleLevel = 20; t.roleLevel = 100; g.ownerUserId = t.userId
        store.emit("ownerTransferred", mapOf("groupId" to g.groupId, "oldOwner" to me.userId, "newOwner" to t.userId))
        null
    }
    route("POST", "/group/manager/setAdmin") { c ->
        val g = store.group(c.need("groupId"))
        store.owner(g, c.userId)
        val t = store.overMember(g, c.userId, c.need("userId"))
        t.roleLevel = 60
        store.emit("memberRoleChanged", mapOf("groupId" to g.groupId, "userId" to t.userId, "roleLevel" to 60, "operator" to c.userId))
        null
    }
    route("POST", "/group/manager/cancelAdmin") { c ->
        val g = store.group(c.need("groupId"))
        store.owner(g, c.userId)
        val t = store.overMember(g, c.userId, c.need("userId"))
        t.roleLevel = 20
        store.emit("memberRoleChanged", mapOf("groupId" to g.groupId, "userId" to t.userId, "roleLevel" to 20, "operator" to c.userId))
        null
    }
    route("POST", "/group/manager/muteMember") { c ->
        val g = store.group(c.need("groupId"))
        val t = store.overMember(g, c.userId, c.need("userId"))
        val seconds = c.long("seconds") ?: throw ApiError(400, "seconds required")
        t.muteEndTime = if (seconds > 0) store.now() + seconds * 1000 else 0
        store.emit("memberMuted", mapOf("groupId" to g.groupId, "userId" to t.userId, "muteEndTime" to t.muteEndTime, "operator" to c.userId))
        null
    }
    route("GET", "/group/checkKicked/**") { c ->
        val gid = c.path.removePrefix("/group/checkKicked/")
        val isMember = store.members(gid).containsKey(c.userId)
        val last = store.groupLogs.lastOrNull { it.groupId == gid && it.userId == c.userId && it.changeType in 1..3 }
        mapOf("kicked" to (!isMember && last?.changeType == 3), "wasMember" to (last != null), "isMember" to isMember)
    }
    route("GET", "/group/muteStatus/**") { c ->
        val g = store.group(c.path.removePrefix("/group/muteStatus/"))
        val m = store.member(g, c.userId)
        val now = store.now()
        val self = m.isMuted(now)
        val all = g.status == 3 && m.roleLevel < 60
        val banned = g.ex["banned"] == true
        mapOf(
            "muted" to (self || all || banned), "reason" to when { banned -> "该群已被封禁"; self -> "你已被禁言"; all -> "全员禁言中"; else -> "" },
            "self_muted" to self, "mute_until" to if (self) fmtTime(m.muteEndTime) else "", "mute_seconds_left" to if (self) (m.muteEndTime - now + 999) / 1000 else 0,
            "all_muted" to (g.status == 3), "group_banned" to banned, "member_type" to when { m.roleLevel >= 100 -> 3; m.roleLevel >= 60 -> 2; else -> 1 },
        )
    }
    // Group settings a manager edits, one field each: path name -> field.
    val edits = mapOf(
        "editPortrait" to "portrait", "editGroupName" to "groupName", "editNotice" to "notice", "editNoticeTop" to "noticeTop",
        "editConfigAudit" to "configAudit", "editPrivacyScan" to "privacyScan", "editPrivacyNo" to "privacyNo",
        "editPrivacyName" to "privacyName", "editConfigNickname" to "configNickname", "editConfigSpeak" to "configSpeak",
        "editConfigMedia" to "configMedia", "editConfigPacket" to "configPacket", "editConfigReceive" to "configReceive",
        "editConfigAmount" to "configAmount", "editConfigTitle" to "configTitle", "editConfigInvite" to "configInvite",
        "editConfigPacketDelay" to "configPacketDelay", "editConfigReward" to "configReward",
    )
    for ((name, field) in edits) route("POST", "/group/manager/$name") { c ->
        val g = store.group(c.need("groupId"))
        store.manager(g, c.userId)
        val v = c.str(field) ?: throw ApiError(400, "$field required")
        when (field) {
            "portrait" -> g.faceURL = v
            "groupName" -> g.groupName = v.trim().ifEmpty { throw ApiError(400, "groupName required") }
            "notice" -> g.notification = v
            "configSpeak" -> g.status = if (v == "N") 3 else 0
            else -> g.ex[field] = v
        }
        if (field == "configPacketDelay") c.str("configPacketDelayMinutes")?.let { g.ex["configPacketDelayMinutes"] = it }
        if (field == "configReward") {
            c.str("configRewardAmount")?.let { g.ex["configRewardAmount"] = it }
            c.str("configRewardUserNo")?.let { g.ex["configRewardUserNo"] = it }
        }
        store.emit("groupInfoChanged", mapOf("groupId" to g.groupId, "field" to field, "operator" to c.userId))
        null
    }
}
