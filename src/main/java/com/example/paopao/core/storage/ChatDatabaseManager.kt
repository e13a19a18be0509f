/*
 * Maps chat model objects to SqlDelight rows and back for messages, history, friends, groups,
 * robots, config, saved phones, conversation groups and conversation snapshots. A single manager
 * lives in the companion: init wraps the given driver in PaopaoDatabase, then adds late columns to
 * chat_friend and chat_group. Messages, history, friends, groups and conversation groups carry an
 * owning account ID. Reads replace nulls with fixed defaults such as "", "N" or "Y". Boolean flags
 * are kept as integer 1/0 for friends and the pin flag, but as text "1"/"0" for group flags.
 */
package com.example.paopao.core.storage

import com.example.paopao.api.model.ChatFriend
import com.example.paopao.api.model.ChatHis
import com.example.paopao.api.model.ChatMsg
import com.example.paopao.api.model.ChatTalk
import com.example.paopao.api.model.MsgType
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.db.PaopaoDatabase
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// -- 工具函数 --

private fun String?.orEmpty(): String = this ?: ""

/**
 * Null parses as "{}", giving an empty JsonObject, and text that is not valid JSON yields JsonNull
 * instead of throwing, so one corrupt row cannot fail a whole list read.
 */
private fun String?.toJsonElement(): JsonElement =
    runCatching { Json.parseToJsonElement(this ?: "{}") }.getOrDefault(JsonNull)

/**
 * Unlike toJsonElement, null, empty or unparsable input all give null here rather than an object
 * or JsonNull; the readers use it for the optional source field.
 */
private fun String?.toJsonElementOrNull(): JsonElement? =
    this?.takeIf { it.isNotEmpty() }?.let {
        runCatching { Json.parseToJsonElement(it) }.getOrNull()
    }

private fun String?.sanitize(): String {
    val raw = this?.trim() ?: return ""
    return raw.replace(Regex("[\\u0000-\\u001F\\u007F-\\u009F]"), "")
}

/**
 * 聊天数据库管理器
 *
 * 使用 SqlDelight PaopaoDatabase 做本地持久化。
 */
class ChatDatabaseManager private constructor(
    private val database: PaopaoDatabase,
) {
    /**
     * The JvmName on instance is needed because its getter would otherwise compile to
     * getInstance() and clash with the function below; Java callers use instanceOrThrow().
     */
    companion object {
        /**
         * Stays null until init; both getInstance and instance throw IllegalStateException while
         * it is null.
         */
        private var _instance: ChatDatabaseManager? = null

        /** 非空单例（未 init 时抛出，同 getInstance） */
        @get:JvmName("instanceOrThrow")
        val instance: ChatDatabaseManager get() = getInstance()

        /**
         * 初始化（必须在使用前调用）
         */
        fun init(driver: app.cash.sqldelight.db.SqlDriver): ChatDatabaseManager {
            // Only the first call builds the manager and runs the migrations; a later call with a
            // different driver returns the existing instance and that driver is ignored.
            if (_instance == null) {
                _instance = ChatDatabaseManager(PaopaoDatabase(driver))
                // Runs before init returns, so the added columns are in place before any caller
                // can reach the queries through this instance.
                migrateChatFriendColumns(driver)
            }
            return _instance!!
        }

        /**
         * Each ALTER has its own runCatching, so the error SQLite raises when a column already
         * exists, as on every start after the first, is discarded and the next statement still
         * runs; any other failure is discarded the same way.
         */
        private fun migrateChatFriendColumns(driver: app.cash.sqldelight.db.SqlDriver) {
            // Friend flags are INTEGER 0/1, matching the 1/0 that insertFriend writes and the ==
            // 1L test in getAllFriends.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN isSystem INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            // allowReceiveMsg defaults to 1, so friend rows written before this column existed
            // read back as allowed, while the other flags default to 0.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN allowReceiveMsg INTEGER NOT NULL DEFAULT 1",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN vipLevel INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN isVip INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN vipExpired INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN vipCurrentExp INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN vipNextExp INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN isPrettyNumber INTEGER NOT NULL DEFAULT 0",
                    parameters = 0,
                )
            }
            // riskLevel is nullable TEXT; getAllFriends turns a null back into an empty string.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_friend ADD COLUMN riskLevel TEXT DEFAULT ''",
                    parameters = 0,
                )
            }
            // From here the statements target chat_group; existing group rows keep these defaults
            // until insertGroup rewrites them.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN configPacketDelayMinutes TEXT DEFAULT ''",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN openimGroupId TEXT DEFAULT ''",
                    parameters = 0,
                )
            }
            // maxMembers has no NOT NULL, so the group readers fall back to 0 when it is null.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN maxMembers INTEGER DEFAULT 0",
                    parameters = 0,
                )
            }
            // Group flags are TEXT '0'/'1' rather than integers; insertGroup writes "1" or "0" and
            // the readers count only exactly "1" as true.
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN ownerIsVip TEXT DEFAULT '0'",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN isPrettyNumber TEXT DEFAULT '0'",
                    parameters = 0,
                )
            }
            runCatching {
                driver.execute(
                    identifier = null,
                    sql = "ALTER TABLE chat_group ADD COLUMN isBanned TEXT DEFAULT '0'",
                    parameters = 0,
                )
            }
        }

        /**
         * 获取单例（已初始化后）
         */
        fun getInstance(): ChatDatabaseManager {
            // Throws rather than returning null, so a missing init fails at the first use instead
            // of later.
            return _instance ?: throw IllegalStateException("ChatDatabaseManager not initialized. Call init(driver) first.")
        }
    }

    /**
     * A getter, so each access reads database.paopaoDatabaseQueries again rather than keeping it
     * in a field.
     */
    private val queries get() = database.paopaoDatabaseQueries

    // ==================== 聊天消息 ====================

    fun insertMsg(msg: ChatMsg, userId: String) {
        // The stored msgType comes from pushData's msgType field when pushData is set and has that
        // key, otherwise from msg.msgType; e.g. pushData {"msgType":"X"} stores X whatever
        // msg.msgType is. When pushData is set it must be a JSON object whose msgType, if present,
        // is a primitive, or the jsonObject/jsonPrimitive accessors throw. userId is written as
        // current, tying the row to that account.
        queries.insertOrReplaceChatMsg(
            chatId = msg.chatId,
            nickname = msg.nickname,
            portrait = msg.portrait,
            msgId = msg.msgId,
            msgType = (msg.pushData?.jsonObject?.get("msgType")?.jsonPrimitive?.content)
                ?: msg.msgType.value,
            content = msg.content.toString(),
            chatTalk = msg.chatTalk.value,
            current = userId,
            createTime = msg.createTime.toString(),
            source = msg.source?.toString(),
            groupId = msg.groupId,
        )
    }

    fun deleteMsg(chatId: String, userId: String) {
        // Removes this chat's messages only for the given account.
        queries.deleteChatMsg(chatId, userId)
    }

    fun getAllMessages(userId: String): List<ChatMsg> {
        // Each row becomes a ChatMsg: the nickname loses every `*`, the stored content is parsed
        // with toJsonElement, source is optional JSON, and a null or non-numeric createTime
        // becomes 0. One column is bound to _ and dropped.
        return queries.selectAllChatMsg(userId) { chatId, nickname, portrait, msgId, msgType, pushData, chatTalk, _, createTime, source, groupId ->
            ChatMsg(
                chatId = chatId,
                nickname = nickname.sanitize(),
                portrait = portrait.orEmpty(),
                msgId = msgId.orEmpty(),
                msgType = MsgType.fromValue(msgType),
                content = pushData.toJsonElement(),
                chatTalk = ChatTalk.fromValue(chatTalk),
                createTime = createTime?.toLongOrNull() ?: 0,
                source = source?.toJsonElementOrNull(),
                groupId = groupId,
            )
        }.executeAsList()
    }

    // ==================== 聊天历史 ====================

    fun insertHis(his: ChatHis) {
        // Uses the same msgType rule as insertMsg, so a msgType inside pushData wins over
        // his.msgType. Unlike insertMsg, the owning account comes from his.current, and the
        // read-receipt fields readStatus, readTime and readUserIds are stored as given.
        queries.insertOrReplaceChatHis(
            msgId = his.msgId,
            syncId = his.syncId,
            chatId = his.chatId,
            current = his.current,
            portrait = his.portrait,
            nickname = his.nickname,
            source = his.source?.toString(),
            msgType = (his.pushData?.jsonObject?.get("msgType")?.jsonPrimitive?.content)
                ?: his.msgType.value,
            content = his.content.toString(),
            chatTalk = his.chatTalk.value,
            createTime = his.createTime.toString(),
            status = his.status,
            badger = his.badger,
            requestId = his.requestId,
            readStatus = his.readStatus,
            readTime = his.readTime,
            readUserIds = his.readUserIds
        )
    }

    fun getHisByChatId(userId: String, chatId: String): List<ChatHis> {
        // Nulls are replaced so callers get non-null strings: readStatus falls back to "unread",
        // syncId and the other text fields to empty, and a createTime that is not a number to 0.
        return queries.selectAllChatHis(userId, chatId) { msgId, syncId, msgChatId, current, portrait, nickname, source, msgType, pushData, chatTalk, createTime, status, badger, requestId, readStatus, readTime, readUserIds ->
            ChatHis(
                msgId = msgId,
                syncId = syncId ?: "",
                current = current,
                chatId = msgChatId.orEmpty(),
                portrait = portrait.orEmpty(),
                nickname = nickname.sanitize(),
                source = source?.toJsonElementOrNull(),
                msgType = MsgType.fromValue(msgType),
                content = pushData.toJsonElement(),
                chatTalk = ChatTalk.fromValue(chatTalk),
                createTime = createTime?.toLongOrNull() ?: 0,
                status = status.orEmpty(),
                badger = badger.orEmpty(),
                requestId = requestId.orEmpty(),
                readStatus = readStatus ?: "unread",
                readTime = readTime.orEmpty(),
                readUserIds = readUserIds.orEmpty(),
            )
        }.executeAsList()
    }

    fun deleteHis(chatId: String, userId: String) {
        // Deletes one chat's history for one account; copies held under other accounts remain.
        queries.deleteChatHis(chatId, userId)
    }

    // ==================== 好友 ====================

    fun insertFriend(friend: com.example.paopao.api.model.ChatFriend) {
        // Kotlin booleans become 1 or 0 for the INTEGER columns added in migrateChatFriendColumns;
        // the owning account is friend.current.
        queries.insertOrReplaceFriend(
            userId = friend.userId,
            groupId = friend.groupId,
            portrait = friend.portrait,
            nickname = friend.nickname,
            userNo = friend.userNo,
            remark = friend.remark,
            gender = friend.gender,
            intro = friend.intro,
            top = friend.top,
            disturb = friend.disturb,
            black = friend.black,
            friendType = friend.friendType,
            friendSource = friend.friendSource,
            isSystem = if (friend.isSystem) 1 else 0,
            allowReceiveMsg = if (friend.allowReceiveMsg) 1 else 0,
            vipLevel = friend.vipLevel,
            isVip = if (friend.isVip) 1 else 0,
            vipExpired = if (friend.vipExpired) 1 else 0,
            vipCurrentExp = friend.vipCurrentExp,
            vipNextExp = friend.vipNextExp,
            isPrettyNumber = if (friend.isPrettyNumber) 1 else 0,
            riskLevel = friend.riskLevel,
            current = friend.current,
        )
    }

    /**
     * 从本地数据库获取所有好友
     *
     * @param userId 用户 ID（用于隔离不同账号数据）
     * @return 好友列表
     */
    fun getAllFriends(userId: String): List<ChatFriend> {
        // Only a stored 1 reads back as true, so any other integer in a flag column gives false;
        // top, disturb and black default to "N", and vipLevel and the two exp counters pass
        // through unchanged.
        return queries.selectAllFriends(userId) { userIdVal, groupId, portrait, nickname, userNo, remark, gender, intro, top, disturb, black, friendType, friendSource, isSystem, allowReceiveMsg, vipLevel, isVip, vipExpired, vipCurrentExp, vipNextExp, isPrettyNumber, riskLevel, currentVal ->
            ChatFriend(
                userId = userIdVal,
                current = currentVal,
                groupId = groupId,
                portrait = portrait.orEmpty(),
                nickname = nickname.sanitize(),
                userNo = userNo.orEmpty(),
                remark = remark.orEmpty(),
                gender = gender.orEmpty(),
                intro = intro.orEmpty(),
                top = top ?: "N",
                disturb = disturb ?: "N",
                black = black ?: "N",
                friendType = friendType.orEmpty(),
                friendSource = friendSource.orEmpty(),
                isSystem = isSystem == 1L,
                allowReceiveMsg = allowReceiveMsg == 1L,
                vipLevel = vipLevel,
                isVip = isVip == 1L,
                vipExpired = vipExpired == 1L,
                vipCurrentExp = vipCurrentExp,
                vipNextExp = vipNextExp,
                isPrettyNumber = isPrettyNumber == 1L,
                riskLevel = riskLevel.orEmpty(),
            )
        }.executeAsList()
    }

    fun deleteFriend(userId: String, current: String) {
        // Takes the friend's ID and the owning account, the same pair that insertFriend stores as
        // userId and current.
        queries.deleteFriend(userId, current)
    }

    // ==================== 群组 ====================

    fun insertGroup(group: com.example.paopao.api.model.ChatGroup) {
        // ownerIsVip, isPrettyNumber and isBanned are written as the strings "1" or "0" for their
        // TEXT columns; the other fields are stored as given, including openimGroupId, which
        // getGroupByOpenIMId searches on.
        queries.insertOrReplaceGroup(
            groupId = group.groupId,
            groupName = group.groupName,
            groupNo = group.groupNo,
            openimGroupId = group.openimGroupId,
            portrait = group.portrait,
            notice = group.notice,
            noticeTop = group.noticeTop,
            configMember = group.configMember,
            configInvite = group.configInvite,
            configSpeak = group.configSpeak,
            configTitle = group.configTitle,
            configAudit = group.configAudit,
            configMedia = group.configMedia,
            configAssign = group.configAssign,
            configNickname = group.configNickname,
            configPacket = group.configPacket,
            configAmount = group.configAmount,
            configScan = group.configScan,
            configReceive = group.configReceive,
            privacyNo = group.privacyNo,
            privacyScan = group.privacyScan,
            privacyName = group.privacyName,
            canViewBusinessCard = group.canViewBusinessCard,
            configPacketDelay = group.configPacketDelay,
            configPacketDelayMinutes = group.configPacketDelayMinutes,
            configReward = group.configReward,
            configRewardAmount = group.configRewardAmount,
            configRewardUserNo = group.configRewardUserNo,
            configRecall = group.configRecall,
            current = group.current,
            memberTop = group.memberTop,
            memberDisturb = group.memberDisturb,
            memberType = group.memberType,
            memberSpeak = group.memberSpeak,
            memberWhite = group.memberWhite,
            memberRemark = group.memberRemark,
            memberSize = group.memberSize,
            memberTotal = group.memberTotal,
            maxMembers = group.maxMembers,
            ownerIsVip = if (group.ownerIsVip) "1" else "0",
            isPrettyNumber = if (group.isPrettyNumber) "1" else "0",
            isBanned = if (group.isBanned) "1" else "0",
        )
    }

    fun getAllGroups(userId: String): List<com.example.paopao.api.model.ChatGroup> {
        // The same row-to-ChatGroup mapping is repeated in getGroupByOpenIMId and getGroupById, so
        // a new column must be added in all three. configPacketDelay and configReward become "N"
        // when null, configRecall becomes "0" when null or empty (e.g. "" reads as "0"),
        // maxMembers becomes 0 when null, and each flag is true only for exactly "1".
        return queries.selectAllGroups(userId) { groupId, groupName, groupNo, openimGroupId, portrait, notice, noticeTop, configMember, configInvite, configSpeak, configTitle, configAudit, configMedia, configAssign, configNickname, configPacket, configAmount, configScan, configReceive, privacyNo, privacyScan, privacyName, canViewBusinessCard, configPacketDelay, configPacketDelayMinutes, configReward, configRewardAmount, configRewardUserNo, configRecall, current, memberTop, memberDisturb, memberType, memberSpeak, memberWhite, memberRemark, memberSize, memberTotal, maxMembers, ownerIsVip, isPrettyNumber, isBanned ->
            com.example.paopao.api.model.ChatGroup(
                groupId = groupId,
                current = current,
                groupName = groupName.orEmpty(),
                groupNo = groupNo.orEmpty(),
                openimGroupId = openimGroupId.orEmpty(),
                portrait = portrait.orEmpty(),
                notice = notice.orEmpty(),
                noticeTop = noticeTop.orEmpty(),
                privacyNo = privacyNo.orEmpty(),
                privacyScan = privacyScan.orEmpty(),
                privacyName = privacyName.orEmpty(),
                canViewBusinessCard = canViewBusinessCard.orEmpty(),
                configMember = configMember.orEmpty(),
                configInvite = configInvite.orEmpty(),
                configSpeak = configSpeak.orEmpty(),
                configTitle = configTitle.orEmpty(),
                configAudit = configAudit.orEmpty(),
                configMedia = configMedia.orEmpty(),
                configAssign = configAssign.orEmpty(),
                configNickname = configNickname.orEmpty(),
                configPacket = configPacket.orEmpty(),
                configAmount = configAmount.orEmpty(),
                configScan = configScan.orEmpty(),
                configReceive = configReceive.orEmpty(),
                configPacketDelay = configPacketDelay ?: "N",
                configPacketDelayMinutes = configPacketDelayMinutes.orEmpty(),
                configReward = configReward ?: "N",
                configRewardAmount = configRewardAmount.orEmpty(),
                configRewardUserNo = configRewardUserNo.orEmpty(),
                configRecall = configRecall.orEmpty().ifEmpty { "0" },
                memberTop = memberTop.orEmpty(),
                memberDisturb = memberDisturb.orEmpty(),
                memberType = memberType.orEmpty(),
                memberSpeak = memberSpeak.orEmpty(),
                memberWhite = memberWhite.orEmpty(),
                memberRemark = memberRemark.orEmpty(),
                memberSize = memberSize.orEmpty(),
                memberTotal = memberTotal.orEmpty(),
                maxMembers = maxMembers ?: 0,
                ownerIsVip = ownerIsVip == "1",
                isPrettyNumber = isPrettyNumber == "1",
                isBanned = isBanned == "1",
            )
        }.executeAsList()
    }

    fun getGroupByOpenIMId(openIMGroupId: String, userId: String): com.example.paopao.api.model.ChatGroup? {
        // Empty IDs return null without running the query.
        if (openIMGroupId.isEmpty() || userId.isEmpty()) {
            return null
        }
        // executeAsOneOrNull gives null when no row matches and throws if the query returns more
        // than one row.
        return queries.selectGroupByOpenIMId(openIMGroupId, userId) { groupId, groupName, groupNo, openimGroupId, portrait, notice, noticeTop, configMember, configInvite, configSpeak, configTitle, configAudit, configMedia, configAssign, configNickname, configPacket, configAmount, configScan, configReceive, privacyNo, privacyScan, privacyName, canViewBusinessCard, configPacketDelay, configPacketDelayMinutes, configReward, configRewardAmount, configRewardUserNo, configRecall, current, memberTop, memberDisturb, memberType, memberSpeak, memberWhite, memberRemark, memberSize, memberTotal, maxMembers, ownerIsVip, isPrettyNumber, isBanned ->
            com.example.paopao.api.model.ChatGroup(
                groupId = groupId,
                current = current,
                groupName = groupName.orEmpty(),
                groupNo = groupNo.orEmpty(),
                openimGroupId = openimGroupId.orEmpty(),
                portrait = portrait.orEmpty(),
                notice = notice.orEmpty(),
                noticeTop = noticeTop.orEmpty(),
                privacyNo = privacyNo.orEmpty(),
                privacyScan = privacyScan.orEmpty(),
                privacyName = privacyName.orEmpty(),
                canViewBusinessCard = canViewBusinessCard.orEmpty(),
                configMember = configMember.orEmpty(),
                configInvite = configInvite.orEmpty(),
                configSpeak = configSpeak.orEmpty(),
                configTitle = configTitle.orEmpty(),
                configAudit = configAudit.orEmpty(),
                configMedia = configMedia.orEmpty(),
                configAssign = configAssign.orEmpty(),
                configNickname = configNickname.orEmpty(),
                configPacket = configPacket.orEmpty(),
                configAmount = configAmount.orEmpty(),
                configScan = configScan.orEmpty(),
                configReceive = configReceive.orEmpty(),
                configPacketDelay = configPacketDelay ?: "N",
                configPacketDelayMinutes = configPacketDelayMinutes.orEmpty(),
                configReward = configReward ?: "N",
                configRewardAmount = configRewardAmount.orEmpty(),
                configRewardUserNo = configRewardUserNo.orEmpty(),
                configRecall = configRecall.orEmpty().ifEmpty { "0" },
                memberTop = memberTop.orEmpty(),
                memberDisturb = memberDisturb.orEmpty(),
                memberType = memberType.orEmpty(),
                memberSpeak = memberSpeak.orEmpty(),
                memberWhite = memberWhite.orEmpty(),
                memberRemark = memberRemark.orEmpty(),
                memberSize = memberSize.orEmpty(),
                memberTotal = memberTotal.orEmpty(),
                maxMembers = maxMembers ?: 0,
                ownerIsVip = ownerIsVip == "1",
                isPrettyNumber = isPrettyNumber == "1",
                isBanned = isBanned == "1",
            )
        }.executeAsOneOrNull()
    }

    fun deleteGroup(groupId: String, userId: String) {
        // Deletes only the given account's copy of the group.
        queries.deleteGroup(groupId, userId)
    }

    fun getGroupById(groupId: String, userId: String): com.example.paopao.api.model.ChatGroup? {
        if (groupId.isEmpty() || userId.isEmpty()) {
            return null
        }
        // Same mapping and null rules as getGroupByOpenIMId, but keyed by groupId instead of
        // openimGroupId.
        return queries.selectGroupById(groupId, userId) { gid, groupName, groupNo, openimGroupId, portrait, notice, noticeTop, configMember, configInvite, configSpeak, configTitle, configAudit, configMedia, configAssign, configNickname, configPacket, configAmount, configScan, configReceive, privacyNo, privacyScan, privacyName, canViewBusinessCard, configPacketDelay, configPacketDelayMinutes, configReward, configRewardAmount, configRewardUserNo, configRecall, current, memberTop, memberDisturb, memberType, memberSpeak, memberWhite, memberRemark, memberSize, memberTotal, maxMembers, ownerIsVip, isPrettyNumber, isBanned ->
            com.example.paopao.api.model.ChatGroup(
                groupId = gid,
                current = current,
                groupName = groupName.orEmpty(),
                groupNo = groupNo.orEmpty(),
                openimGroupId = openimGroupId.orEmpty(),
                portrait = portrait.orEmpty(),
                notice = notice.orEmpty(),
                noticeTop = noticeTop.orEmpty(),
                privacyNo = privacyNo.orEmpty(),
                privacyScan = privacyScan.orEmpty(),
                privacyName = privacyName.orEmpty(),
                canViewBusinessCard = canViewBusinessCard.orEmpty(),
                configMember = configMember.orEmpty(),
                configInvite = configInvite.orEmpty(),
                configSpeak = configSpeak.orEmpty(),
                configTitle = configTitle.orEmpty(),
                configAudit = configAudit.orEmpty(),
                configMedia = configMedia.orEmpty(),
                configAssign = configAssign.orEmpty(),
                configNickname = configNickname.orEmpty(),
                configPacket = configPacket.orEmpty(),
                configAmount = configAmount.orEmpty(),
                configScan = configScan.orEmpty(),
                configReceive = configReceive.orEmpty(),
                configPacketDelay = configPacketDelay ?: "N",
                configPacketDelayMinutes = configPacketDelayMinutes.orEmpty(),
                configReward = configReward ?: "N",
                configRewardAmount = configRewardAmount.orEmpty(),
                configRewardUserNo = configRewardUserNo.orEmpty(),
                configRecall = configRecall.orEmpty().ifEmpty { "0" },
                memberTop = memberTop.orEmpty(),
                memberDisturb = memberDisturb.orEmpty(),
                memberType = memberType.orEmpty(),
                memberSpeak = memberSpeak.orEmpty(),
                memberWhite = memberWhite.orEmpty(),
                memberRemark = memberRemark.orEmpty(),
                memberSize = memberSize.orEmpty(),
                memberTotal = memberTotal.orEmpty(),
                maxMembers = maxMembers ?: 0,
                ownerIsVip = ownerIsVip == "1",
                isPrettyNumber = isPrettyNumber == "1",
                isBanned = isBanned == "1",
            )
        }.executeAsOneOrNull()
    }

    // ==================== 机器人 ====================

    fun insertRobot(robot: com.example.paopao.api.model.ChatRobot) {
        // No account ID is passed, so robot rows are shared by all accounts, and clearUserData
        // removes every one of them.
        queries.insertOrReplaceRobot(
            robotId = robot.robotId,
            nickname = robot.nickname,
            portrait = robot.portrait,
            menu = robot.menu,
            top = robot.top,
            disturb = robot.disturb,
        )
    }

    fun getAllRobots(): List<com.example.paopao.api.model.ChatRobot> {
        // The nickname loses every `*`, and top and disturb default to "N".
        return queries.selectAllRobots { robotId, nickname, portrait, menu, top, disturb ->
            com.example.paopao.api.model.ChatRobot(
                robotId = robotId,
                nickname = nickname.sanitize(),
                portrait = portrait.orEmpty(),
                menu = menu.orEmpty(),
                top = top ?: "N",
                disturb = disturb ?: "N",
            )
        }.executeAsList()
    }

    fun deleteRobot(robotId: String) {
        queries.deleteRobot(robotId)
    }

    // ==================== 配置 ====================

    fun upsertConfig(config: com.example.paopao.api.model.ChatConfig) {
        // Takes no key or account; getConfig reads the table back as at most one row.
        queries.insertOrReplaceConfig(
            audio = config.audio,
            notice = config.notice,
            personalizedPush = config.personalizedPush,
        )
    }

    fun getConfig(): com.example.paopao.api.model.ChatConfig? {
        // Returns null when no config row exists; a row with null fields reads as "Y" for audio,
        // notice and personalizedPush.
        return queries.selectConfig { audio, notice, personalizedPush ->
            com.example.paopao.api.model.ChatConfig(
                audio = audio ?: "Y",
                notice = notice ?: "Y",
                personalizedPush = personalizedPush ?: "Y",
            )
        }.executeAsOneOrNull()
    }

    // ==================== Token ====================

    fun upsertPhone(phone: com.example.paopao.api.model.ChatPhone) {
        // Phones are not tied to an account, and clearUserData does not remove them.
        queries.insertOrReplacePhone(phone.phone, phone.token)
    }

    fun getAllPhones(): List<com.example.paopao.api.model.ChatPhone> {
        // A null token reads back as an empty string.
        return queries.selectAllPhones { phone, token ->
            com.example.paopao.api.model.ChatPhone(phone = phone, token = token ?: "")
        }.executeAsList()
    }

    fun deletePhone(phone: String) {
        queries.deletePhone(phone)
    }

    // ==================== 会话分组 ====================

    fun upsertConvGroup(group: com.example.paopao.api.model.ConversationGroup) {
        // sortOrder is widened from Int to Long for the column; getAllConvGroups narrows it back
        // with toInt.
        queries.insertOrReplaceConvGroup(
            groupId = group.groupId,
            groupName = group.groupName,
            sortOrder = group.sortOrder.toLong(),
            createTime = group.createTime,
            current = group.current,
        )
    }

    fun getAllConvGroups(userId: String): List<com.example.paopao.api.model.ConversationGroup> {
        // A null sortOrder reads as 0, and null groupName or createTime as empty strings.
        return queries.selectAllConvGroups(userId) { groupId, groupName, sortOrder, createTime, current ->
            com.example.paopao.api.model.ConversationGroup(
                groupId = groupId,
                current = current,
                groupName = groupName.orEmpty(),
                sortOrder = sortOrder?.toInt() ?: 0,
                createTime = createTime.orEmpty(),
            )
        }.executeAsList()
    }

    fun deleteConvGroup(groupId: String, userId: String) {
        queries.deleteConvGroup(groupId, userId)
    }

    // ==================== Conversation 置顶状态持久化 ====================

    /**
     * 更新置顶状态到数据库
     */
    fun updatePinStatus(conversationID: String, isPinned: Boolean) {
        // getPinStatus is null only when no row exists, so this branch seeds a placeholder row
        // with empty name, face and message and zero time and unread count. That gives the update
        // below a row to change, since an UPDATE on a missing row changes nothing and a pin on a
        // conversation never saved as a snapshot would not be stored.
        if (getPinStatus(conversationID) == null) {
            queries.insertOrReplaceConversation(
                conversation_id = conversationID,
                show_name = "",
                face_url = "",
                latest_msg = "",
                latest_msg_time = 0,
                unread_count = 0,
                is_pinned = if (isPinned) 1 else 0,
                sync_time = currentTimeMillis()
            )
        }
        // The pin flag is then written through the update, as 1 or 0.
        queries.updatePinStatus(
            is_pinned = if (isPinned) 1 else 0,
            conversation_id = conversationID,
        )
    }

    /**
     * 查询置顶状态
     */
    fun getPinStatus(conversationID: String): Boolean? {
        // The mapper gives true for any non-zero is_pinned and uses no other column, so null comes
        // back only when no row has that ID.
        return queries.selectConversationById(
            conversation_id = conversationID,
        ) { conversation_id, show_name, face_url, latest_msg, latest_msg_send_time, extra1, is_pinned, extra3 ->
            is_pinned != 0L
        }.executeAsOneOrNull()
    }

    /**
     * 保存 Conversation 快照
     */
    fun saveConversationSnapshot(conversationID: String, showName: String, faceURL: String, latestMsg: String, latestMsgSendTime: Long) {
        // Read before the replace because insert-or-replace rewrites the whole row; carrying the
        // old flag over keeps a pin set by updatePinStatus, and a missing row counts as not
        // pinned.
        val existingPinStatus = getPinStatus(conversationID)
        // unread_count is always written as 0 and sync_time as the current time.
        queries.insertOrReplaceConversation(
            conversation_id = conversationID,
            show_name = showName,
            face_url = faceURL,
            latest_msg = latestMsg,
            latest_msg_time = latestMsgSendTime,
            unread_count = 0,
            is_pinned = if (existingPinStatus == true) 1 else 0,
            sync_time = currentTimeMillis()
        )
    }

    /**
     * 从数据库加载所有 Conversation 快照
     */
    fun loadAllConversationSnapshots(): Map<String, ConversationSnapshot> {
        // Rows become a map keyed by conversation ID; associateBy keeps the last row if two share
        // an ID, and any non-zero is_pinned counts as pinned.
        return queries.selectAllConversations { conversation_id, show_name, face_url, latest_msg, latest_msg_send_time, extra1, is_pinned, extra3 ->
            ConversationSnapshot(
                conversationID = conversation_id,
                showName = show_name,
                faceURL = face_url,
                latestMsg = latest_msg,
                latestMsgSendTime = latest_msg_send_time,
                isPinned = is_pinned != 0L
            )
        }.executeAsList().associateBy { it.conversationID }
    }

    /**
     * 删除 Conversation 快照
     */
    fun deleteConversationSnapshot(conversationID: String) {
        // Also drops the stored pin flag, since it lives in the same row.
        queries.deleteConversation(conversationID)
    }

    /**
     * 清空所有 Conversation 快照
     */
    fun deleteAllConversationSnapshots() {
        // No user ID is passed, so every snapshot goes, whichever account saved it.
        queries.deleteAllConversations()
    }

    /**
     * Conversation 快照数据类
     */
    data class ConversationSnapshot(
        val conversationID: String,
        val showName: String,
        val faceURL: String,
        val latestMsg: String,
        val latestMsgSendTime: Long,
        val isPinned: Boolean,
    )

    // ==================== 清空 ====================

    fun clearUserData(userId: String) {
        /**
         * All deletes share one transaction, so either every table listed is cleared or, if one
         * fails, none is.
         */
        database.transaction {
            // An empty userId skips the per-account tables, but the shared tables below are still
            // wiped.
            if (userId.isNotEmpty()) {
                queries.deleteAllChatMsgByUser(userId)
                queries.deleteAllChatHisByUser(userId)
                queries.deleteAllFriendsByUser(userId)
                queries.deleteAllGroupsByUser(userId)
                queries.deleteAllConvGroupsByUser(userId)
            }
            // Robots, config, cache and drafts take no user ID and are cleared for everyone;
            // conversation snapshots and saved phones are not touched here.
            queries.deleteAllRobots()
            queries.deleteAllConfig()
            queries.deleteAllCache()
            queries.deleteAllDrafts()
        }
    }

    // ==================== 辅助函数（sanitize） ====================

    /**
     * 读取字段时过滤 `*`
     */
    private fun String?.sanitize(): String {
        // Null becomes empty and every `*` is removed with no trimming; e.g. "a*b*" reads as "ab".
        return orEmpty().replace("*", "")
    }
}
