/*
 * Gives typed access to a local chat store: drafts, a conversation cache, a key-value cache, chat
 * summaries and history, friends, groups, robots, settings, phone entries and conversation groups.
 * Each read has two forms. One takes a mapper over the raw column values. The other builds the
 * matching row class. Both return lazy Query objects that run SQL only when executed and listen on
 * one table name. Each write runs a single statement through the driver and then calls
 * notifyQueries with that table name, so live queries on the same table re-run. Reads with
 * arguments are private inner classes that keep those arguments and bind them again on every
 * execution; reads without arguments use the library's Query factory.
 */
package com.example.paopao.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The driver passed in is the only state, and every method reaches the database through it.
 * Extending TransacterImpl lets callers group several of these writes in one transaction and
 * provides notifyQueries, which every write method here calls after its statement runs.
 */
public class PaopaoDatabaseQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Returns every draft, newest first by updated_at. For example, rows with updated_at 100, 300
   * and 200 come back as 300, 200, 100. The mapper gets columns by index 0 to 2, in the order the
   * SELECT lists them, so the SQL column list and the cursor indices must change together. The !!
   * on each read throws if the stored value is NULL. The query listens on DraftEntity, so
   * insertOrReplaceDraft, deleteDraft and deleteAllDrafts make it re-run.
   */
  public fun <T : Any> selectAllDrafts(mapper: (
    conversation_id: String,
    draft_text: String,
    updated_at: Long,
  ) -> T): Query<T> = Query(616_691_855, arrayOf("DraftEntity"), driver, "PaopaoDatabase.sq",
      "selectAllDrafts",
      """SELECT DraftEntity.conversation_id, DraftEntity.draft_text, DraftEntity.updated_at FROM DraftEntity ORDER BY updated_at DESC""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Builds a DraftEntity from each row by passing the three column values straight to its
   * constructor, in SELECT order.
   */
  public fun selectAllDrafts(): Query<DraftEntity> = selectAllDrafts { conversation_id, draft_text, updated_at ->
    DraftEntity(
      conversation_id,
      draft_text,
      updated_at
    )
  }

  /**
   * Reads drafts whose conversation_id equals the argument. The work is delegated to
   * SelectDraftByConversationIdQuery, which keeps the id and binds it each time the query
   * executes. Column handling matches selectAllDrafts: indices 0 to 2, with !! throwing on NULL.
   */
  public fun <T : Any> selectDraftByConversationId(conversation_id: String, mapper: (
    conversation_id: String,
    draft_text: String,
    updated_at: Long,
  ) -> T): Query<T> = SelectDraftByConversationIdQuery(conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * The lambda parameter is named conversation_id_ so it does not shadow the method argument. It
   * carries the value read from the row, not the value that was passed in.
   */
  public fun selectDraftByConversationId(conversation_id: String): Query<DraftEntity> =
      selectDraftByConversationId(conversation_id) { conversation_id_, draft_text, updated_at ->
    DraftEntity(
      conversation_id_,
      draft_text,
      updated_at
    )
  }

  /**
   * Lists the cached conversations, pinned first and then newest message first. For example, rows
   * (is_pinned 1, time 100), (0, 300) and (1, 50) come back as (1, 100), (1, 50), (0, 300). All
   * eight columns are read with !!, so a NULL in any of them throws while mapping. The query
   * listens on ConversationCache, so each insert, update and delete on that table makes it re-run.
   */
  public fun <T : Any> selectAllConversations(mapper: (
    conversation_id: String,
    show_name: String,
    face_url: String,
    latest_msg: String,
    latest_msg_time: Long,
    unread_count: Long,
    is_pinned: Long,
    sync_time: Long,
  ) -> T): Query<T> = Query(-2_137_105_389, arrayOf("ConversationCache"), driver, "PaopaoDatabase.sq",
      "selectAllConversations", """SELECT ConversationCache.conversation_id, ConversationCache.show_name, ConversationCache.face_url, ConversationCache.latest_msg, ConversationCache.latest_msg_time, ConversationCache.unread_count, ConversationCache.is_pinned, ConversationCache.sync_time FROM ConversationCache ORDER BY is_pinned DESC, latest_msg_time DESC""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * Maps each row into a ConversationCache. The eight values are passed in SELECT order, which
   * must match the constructor's parameter order.
   */
  public fun selectAllConversations(): Query<ConversationCache> = selectAllConversations { conversation_id, show_name, face_url, latest_msg, latest_msg_time, unread_count, is_pinned, sync_time ->
    ConversationCache(
      conversation_id,
      show_name,
      face_url,
      latest_msg,
      latest_msg_time,
      unread_count,
      is_pinned,
      sync_time
    )
  }

  /**
   * Returns the ConversationCache rows with the given conversation_id. The query uses the same
   * eight-column layout and index order as selectAllConversations, and SelectConversationByIdQuery
   * binds the id when it runs.
   */
  public fun <T : Any> selectConversationById(conversation_id: String, mapper: (
    conversation_id: String,
    show_name: String,
    face_url: String,
    latest_msg: String,
    latest_msg_time: Long,
    unread_count: Long,
    is_pinned: Long,
    sync_time: Long,
  ) -> T): Query<T> = SelectConversationByIdQuery(conversation_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getLong(6)!!,
      cursor.getLong(7)!!
    )
  }

  /**
   * Same mapping as the parameterless overload. The trailing underscore on conversation_id_ keeps
   * the row value apart from the argument.
   */
  public fun selectConversationById(conversation_id: String): Query<ConversationCache> =
      selectConversationById(conversation_id) { conversation_id_, show_name, face_url, latest_msg, latest_msg_time, unread_count, is_pinned, sync_time ->
    ConversationCache(
      conversation_id_,
      show_name,
      face_url,
      latest_msg,
      latest_msg_time,
      unread_count,
      is_pinned,
      sync_time
    )
  }

  /**
   * Looks up KeyValueCache rows by cache_key. cache_key and cache_value are read as non-null
   * Strings and updated_at as a non-null Long, so a NULL in any of them throws.
   */
  public fun <T : Any> selectCacheByKey(cache_key: String, mapper: (
    cache_key: String,
    cache_value: String,
    updated_at: Long,
  ) -> T): Query<T> = SelectCacheByKeyQuery(cache_key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!
    )
  }

  /**
   * Turns each matching row into a KeyValueCache. It is the form to use when the caller wants the
   * row class rather than its own type.
   */
  public fun selectCacheByKey(cache_key: String): Query<KeyValueCache> = selectCacheByKey(cache_key) {
      cache_key_, cache_value, updated_at ->
    KeyValueCache(
      cache_key_,
      cache_value,
      updated_at
    )
  }

  /**
   * Reads the chat_msg rows belonging to one current value, ordered ascending by createTime as
   * SQLite compares the stored values. Only column 0 (chatId) and column 7 (current) are read with
   * !!. The other nine may be NULL and reach the mapper as null. Positions in the mapper follow
   * the SELECT list, so current arrives eighth, not first.
   */
  public fun <T : Any> selectAllChatMsg(current: String, mapper: (
    chatId: String,
    nickname: String?,
    portrait: String?,
    msgId: String?,
    msgType: String?,
    content: String?,
    chatTalk: String?,
    current: String,
    createTime: String?,
    source: String?,
    groupId: String?,
  ) -> T): Query<T> = SelectAllChatMsgQuery(current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10)
    )
  }

  /**
   * current_ holds the row's current column, which equals the argument because the query filters
   * on it.
   */
  public fun selectAllChatMsg(current: String): Query<Chat_msg> = selectAllChatMsg(current) { chatId, nickname, portrait, msgId, msgType, content, chatTalk, current_, createTime, source, groupId ->
    Chat_msg(
      chatId,
      nickname,
      portrait,
      msgId,
      msgType,
      content,
      chatTalk,
      current_,
      createTime,
      source,
      groupId
    )
  }

  /**
   * Reads chat_his rows for one current value and one chatId, ordered by createTime. When chatId
   * is null, SelectAllChatHisQuery compares with IS so that rows whose chatId is NULL match;
   * "chatId = NULL" would match nothing. Columns 0 (msgId) and 3 (current) are read with !!. The
   * other fifteen are nullable.
   */
  public fun <T : Any> selectAllChatHis(current: String, chatId: String?, mapper: (
    msgId: String,
    syncId: String?,
    chatId: String?,
    current: String,
    portrait: String?,
    nickname: String?,
    source: String?,
    msgType: String?,
    content: String?,
    chatTalk: String?,
    createTime: String?,
    status: String?,
    badger: String?,
    requestId: String?,
    readStatus: String?,
    readTime: String?,
    readUserIds: String?,
  ) -> T): Query<T> = SelectAllChatHisQuery(current, chatId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16)
    )
  }

  /**
   * Builds Chat_his from all seventeen values in SELECT order. chatId_ avoids shadowing the chatId
   * argument.
   */
  public fun selectAllChatHis(current: String, chatId: String?): Query<Chat_his> =
      selectAllChatHis(current, chatId) { msgId, syncId, chatId_, current_, portrait, nickname, source, msgType, content, chatTalk, createTime, status, badger, requestId, readStatus, readTime, readUserIds ->
    Chat_his(
      msgId,
      syncId,
      chatId_,
      current_,
      portrait,
      nickname,
      source,
      msgType,
      content,
      chatTalk,
      createTime,
      status,
      badger,
      requestId,
      readStatus,
      readTime,
      readUserIds
    )
  }

  /**
   * Reads the chat_friend rows for one current value, with no ORDER BY. Strings at 0 (userId) and
   * 22 (current) are read with !!, and so are the eight Longs at 13 to 20. A NULL in any of those
   * throws during mapping. The remaining Strings pass through as nullable.
   */
  public fun <T : Any> selectAllFriends(current: String, mapper: (
    userId: String,
    groupId: String?,
    portrait: String?,
    nickname: String?,
    userNo: String?,
    remark: String?,
    gender: String?,
    intro: String?,
    top: String?,
    disturb: String?,
    black: String?,
    friendType: String?,
    friendSource: String?,
    isSystem: Long,
    allowReceiveMsg: Long,
    vipLevel: Long,
    isVip: Long,
    vipExpired: Long,
    vipCurrentExp: Long,
    vipNextExp: Long,
    isPrettyNumber: Long,
    riskLevel: String?,
    current: String,
  ) -> T): Query<T> = SelectAllFriendsQuery(current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getString(21),
      cursor.getString(22)!!
    )
  }

  /**
   * Passes the Chat_friend constructor as the mapper. This compiles only while the constructor's
   * 23 parameters have the types of the mapper's parameters in the same order. If two neighbouring
   * parameters of the same type were reordered, values would silently land in the wrong fields.
   */
  public fun selectAllFriends(current: String): Query<Chat_friend> = selectAllFriends(current, ::Chat_friend)

  /**
   * Reads every chat_group row for one current value. Column 0 (groupId) and column 29 (current)
   * are read with !!. Column 38 (maxMembers) is read with getLong and no !!, so a NULL stays null.
   * All other columns are nullable Strings. The 42-entry list here, the SELECT list in
   * SelectAllGroupsQuery and the Chat_group constructor all have to stay in the same order.
   */
  public fun <T : Any> selectAllGroups(current: String, mapper: (
    groupId: String,
    groupName: String?,
    groupNo: String?,
    openimGroupId: String?,
    portrait: String?,
    notice: String?,
    noticeTop: String?,
    configMember: String?,
    configInvite: String?,
    configSpeak: String?,
    configTitle: String?,
    configAudit: String?,
    configMedia: String?,
    configAssign: String?,
    configNickname: String?,
    configPacket: String?,
    configAmount: String?,
    configScan: String?,
    configReceive: String?,
    privacyNo: String?,
    privacyScan: String?,
    privacyName: String?,
    canViewBusinessCard: String?,
    configPacketDelay: String?,
    configPacketDelayMinutes: String?,
    configReward: String?,
    configRewardAmount: String?,
    configRewardUserNo: String?,
    configRecall: String?,
    current: String,
    memberTop: String?,
    memberDisturb: String?,
    memberType: String?,
    memberSpeak: String?,
    memberWhite: String?,
    memberRemark: String?,
    memberSize: String?,
    memberTotal: String?,
    maxMembers: Long?,
    ownerIsVip: String?,
    isPrettyNumber: String?,
    isBanned: String?,
  ) -> T): Query<T> = SelectAllGroupsQuery(current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29)!!,
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41)
    )
  }

  /**
   * Uses the constructor reference as the mapper, so the ordering rule noted on selectAllFriends
   * applies to all 42 parameters here.
   */
  public fun selectAllGroups(current: String): Query<Chat_group> = selectAllGroups(current, ::Chat_group)

  /**
   * Reads chat_group rows that match both groupId and current, so a group id stored under another
   * current value is not returned. The column layout is the same as selectAllGroups: !! only at
   * indices 0 and 29, and a nullable Long at 38.
   */
  public fun <T : Any> selectGroupById(
    groupId: String,
    current: String,
    mapper: (
      groupId: String,
      groupName: String?,
      groupNo: String?,
      openimGroupId: String?,
      portrait: String?,
      notice: String?,
      noticeTop: String?,
      configMember: String?,
      configInvite: String?,
      configSpeak: String?,
      configTitle: String?,
      configAudit: String?,
      configMedia: String?,
      configAssign: String?,
      configNickname: String?,
      configPacket: String?,
      configAmount: String?,
      configScan: String?,
      configReceive: String?,
      privacyNo: String?,
      privacyScan: String?,
      privacyName: String?,
      canViewBusinessCard: String?,
      configPacketDelay: String?,
      configPacketDelayMinutes: String?,
      configReward: String?,
      configRewardAmount: String?,
      configRewardUserNo: String?,
      configRecall: String?,
      current: String,
      memberTop: String?,
      memberDisturb: String?,
      memberType: String?,
      memberSpeak: String?,
      memberWhite: String?,
      memberRemark: String?,
      memberSize: String?,
      memberTotal: String?,
      maxMembers: Long?,
      ownerIsVip: String?,
      isPrettyNumber: String?,
      isBanned: String?,
    ) -> T,
  ): Query<T> = SelectGroupByIdQuery(groupId, current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29)!!,
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41)
    )
  }

  /**
   * Shortcut that maps rows straight into Chat_group through its constructor.
   */
  public fun selectGroupById(groupId: String, current: String): Query<Chat_group> = selectGroupById(groupId, current, ::Chat_group)

  /**
   * Finds groups by openimGroupId within one current value. openimGroupId may be null. In that
   * case SelectGroupByOpenIMIdQuery switches the comparison to IS, so groups with no stored
   * openimGroupId are returned instead of none.
   */
  public fun <T : Any> selectGroupByOpenIMId(openimGroupId: String?, current: String, mapper: (
    groupId: String,
    groupName: String?,
    groupNo: String?,
    openimGroupId: String?,
    portrait: String?,
    notice: String?,
    noticeTop: String?,
    configMember: String?,
    configInvite: String?,
    configSpeak: String?,
    configTitle: String?,
    configAudit: String?,
    configMedia: String?,
    configAssign: String?,
    configNickname: String?,
    configPacket: String?,
    configAmount: String?,
    configScan: String?,
    configReceive: String?,
    privacyNo: String?,
    privacyScan: String?,
    privacyName: String?,
    canViewBusinessCard: String?,
    configPacketDelay: String?,
    configPacketDelayMinutes: String?,
    configReward: String?,
    configRewardAmount: String?,
    configRewardUserNo: String?,
    configRecall: String?,
    current: String,
    memberTop: String?,
    memberDisturb: String?,
    memberType: String?,
    memberSpeak: String?,
    memberWhite: String?,
    memberRemark: String?,
    memberSize: String?,
    memberTotal: String?,
    maxMembers: Long?,
    ownerIsVip: String?,
    isPrettyNumber: String?,
    isBanned: String?,
  ) -> T): Query<T> = SelectGroupByOpenIMIdQuery(openimGroupId, current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29)!!,
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getLong(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41)
    )
  }

  /**
   * Constructor-reference form of selectGroupByOpenIMId; passing null selects the groups whose
   * openimGroupId is NULL.
   */
  public fun selectGroupByOpenIMId(openimGroupId: String?, current: String): Query<Chat_group> = selectGroupByOpenIMId(openimGroupId, current, ::Chat_group)

  /**
   * Reads every chat_robot row with no filter and no ORDER BY, so row order is whatever SQLite
   * returns. Only robotId (index 0) is read with !!.
   */
  public fun <T : Any> selectAllRobots(mapper: (
    robotId: String,
    nickname: String?,
    portrait: String?,
    menu: String?,
    top: String?,
    disturb: String?,
  ) -> T): Query<T> = Query(1_014_767_846, arrayOf("chat_robot"), driver, "PaopaoDatabase.sq",
      "selectAllRobots", """SELECT chat_robot.robotId, chat_robot.nickname, chat_robot.portrait, chat_robot.menu, chat_robot.top, chat_robot.disturb FROM chat_robot""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Wraps each robot row in Chat_robot, passing the six values in SELECT order.
   */
  public fun selectAllRobots(): Query<Chat_robot> = selectAllRobots { robotId, nickname, portrait, menu, top, disturb ->
    Chat_robot(
      robotId,
      nickname,
      portrait,
      menu,
      top,
      disturb
    )
  }

  /**
   * Reads every chat_config row. All three columns are nullable and none uses !!, so an all-NULL
   * row maps to three nulls instead of throwing. The query is built from the library's Query
   * factory and listens on chat_config.
   */
  public fun <T : Any> selectConfig(mapper: (
    audio: String?,
    notice: String?,
    personalizedPush: String?,
  ) -> T): Query<T> = Query(-1_720_789_978, arrayOf("chat_config"), driver, "PaopaoDatabase.sq",
      "selectConfig", """SELECT chat_config.audio, chat_config.notice, chat_config.personalizedPush FROM chat_config""") { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Builds Chat_config from audio, notice and personalizedPush in that order.
   */
  public fun selectConfig(): Query<Chat_config> = selectConfig { audio, notice, personalizedPush ->
    Chat_config(
      audio,
      notice,
      personalizedPush
    )
  }

  /**
   * Lists every chat_phone row. phone is read with !!, while token may be null.
   */
  public fun <T : Any> selectAllPhones(mapper: (
    phone: String,
    token: String?,
  ) -> T): Query<T> = Query(951_430_754, arrayOf("chat_phone"), driver, "PaopaoDatabase.sq",
      "selectAllPhones", """SELECT chat_phone.phone, chat_phone.token FROM chat_phone""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)
    )
  }

  /**
   * Maps each phone row to Chat_phone(phone, token).
   */
  public fun selectAllPhones(): Query<Chat_phone> = selectAllPhones { phone, token ->
    Chat_phone(
      phone,
      token
    )
  }

  /**
   * Reads the conversation_group rows for one current value, sorted ascending by sortOrder. SQLite
   * puts NULLs first in an ascending sort, so sortOrder values 2, NULL, 1 come back as NULL, 1, 2.
   * groupId and current are read with !!. sortOrder is a nullable Long read without !!.
   */
  public fun <T : Any> selectAllConvGroups(current: String, mapper: (
    groupId: String,
    groupName: String?,
    sortOrder: Long?,
    createTime: String?,
    current: String,
  ) -> T): Query<T> = SelectAllConvGroupsQuery(current) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4)!!
    )
  }

  /**
   * Uses the Conversation_group constructor as the mapper; its five parameters must stay in SELECT
   * order.
   */
  public fun selectAllConvGroups(current: String): Query<Conversation_group> = selectAllConvGroups(current, ::Conversation_group)

  /**
   * Writes a draft for a conversation. INSERT OR REPLACE means that when the new row conflicts
   * with a uniqueness constraint on DraftEntity, SQLite deletes the old row and inserts this one,
   * so all three columns are overwritten.
   */
  public fun insertOrReplaceDraft(
    conversation_id: String,
    draft_text: String,
    updated_at: Long,
  ) {
    // The last argument, 3, is the number of bound parameters and must equal the count of ?
    // placeholders. trimMargin strips everything up to each leading | so the SQL text has no
    // indentation.
    driver.execute(-900_499_279, """
        |INSERT OR REPLACE INTO DraftEntity(conversation_id, draft_text, updated_at)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          // Bind indices start at 0 and follow the placeholder order in the VALUES list.
          bindString(0, conversation_id)
          bindString(1, draft_text)
          bindLong(2, updated_at)
        }
    // Runs after the statement so that listeners on DraftEntity, such as live selectAllDrafts and
    // selectDraftByConversationId queries, re-run and see the new row. Leaving this out would
    // leave those queries showing stale results.
    notifyQueries(-900_499_279) { emit ->
      emit("DraftEntity")
    }
  }

  /**
   * Removes the drafts for one conversation_id. The notification below fires even when no row
   * matched.
   */
  public fun deleteDraft(conversation_id: String) {
    driver.execute(1_240_613_102, """DELETE FROM DraftEntity WHERE conversation_id = ?""", 1) {
          bindString(0, conversation_id)
        }
    notifyQueries(1_240_613_102) { emit ->
      emit("DraftEntity")
    }
  }

  /**
   * Empties DraftEntity. With 0 parameters there is no binder block, and the SQL has no
   * placeholders.
   */
  public fun deleteAllDrafts() {
    driver.execute(1_942_551_744, """DELETE FROM DraftEntity""", 0)
    notifyQueries(1_942_551_744) { emit ->
      emit("DraftEntity")
    }
  }

  /**
   * Stores the whole conversation row. On a uniqueness conflict the old row is replaced, so every
   * column, unread_count and is_pinned included, takes the values passed here. A caller that only
   * wants to change one field should use updateUnreadCount or updatePinStatus instead.
   */
  public fun insertOrReplaceConversation(
    conversation_id: String,
    show_name: String,
    face_url: String,
    latest_msg: String,
    latest_msg_time: Long,
    unread_count: Long,
    is_pinned: Long,
    sync_time: Long,
  ) {
    // Eight placeholders, so the parameter count is 8. The binds below must keep the same column
    // order as the INSERT list.
    driver.execute(164_023_155, """
        |INSERT OR REPLACE INTO ConversationCache(
        |    conversation_id, show_name, face_url, latest_msg, latest_msg_time, unread_count, is_pinned, sync_time
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          bindString(0, conversation_id)
          bindString(1, show_name)
          bindString(2, face_url)
          bindString(3, latest_msg)
          bindLong(4, latest_msg_time)
          bindLong(5, unread_count)
          bindLong(6, is_pinned)
          bindLong(7, sync_time)
        }
    // Notifies ConversationCache listeners so that list and by-id queries reload.
    notifyQueries(164_023_155) { emit ->
      emit("ConversationCache")
    }
  }

  /**
   * Sets unread_count for rows with the given conversation_id. The arguments follow placeholder
   * order: the new count first, then the id. If no row matches, nothing changes, but listeners are
   * still notified.
   */
  public fun updateUnreadCount(unread_count: Long, conversation_id: String) {
    driver.execute(1_135_479_375, """UPDATE ConversationCache SET unread_count = ? WHERE conversation_id = ?""", 2) {
          bindLong(0, unread_count)
          bindString(1, conversation_id)
        }
    notifyQueries(1_135_479_375) { emit ->
      emit("ConversationCache")
    }
  }

  /**
   * Changes is_pinned only. selectAllConversations sorts this column descending, so a row given a
   * larger is_pinned value moves above rows with smaller values.
   */
  public fun updatePinStatus(is_pinned: Long, conversation_id: String) {
    driver.execute(-1_998_294_698, """UPDATE ConversationCache SET is_pinned = ? WHERE conversation_id = ?""", 2) {
          bindLong(0, is_pinned)
          bindString(1, conversation_id)
        }
    notifyQueries(-1_998_294_698) { emit ->
      emit("ConversationCache")
    }
  }

  /**
   * Deletes by conversation_id, then notifies ConversationCache listeners.
   */
  public fun deleteConversation(conversation_id: String) {
    driver.execute(136_230_038, """DELETE FROM ConversationCache WHERE conversation_id = ?""", 1) {
          bindString(0, conversation_id)
        }
    notifyQueries(136_230_038) { emit ->
      emit("ConversationCache")
    }
  }

  /**
   * Removes every cached conversation in one statement.
   */
  public fun deleteAllConversations() {
    driver.execute(-226_201_918, """DELETE FROM ConversationCache""", 0)
    notifyQueries(-226_201_918) { emit ->
      emit("ConversationCache")
    }
  }

  /**
   * Upserts a key-value entry. When the key already exists, cache_value and updated_at are
   * replaced together.
   */
  public fun insertOrReplaceCache(
    cache_key: String,
    cache_value: String,
    updated_at: Long,
  ) {
    driver.execute(-901_927_278, """
        |INSERT OR REPLACE INTO KeyValueCache(cache_key, cache_value, updated_at)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, cache_key)
          bindString(1, cache_value)
          bindLong(2, updated_at)
        }
    notifyQueries(-901_927_278) { emit ->
      emit("KeyValueCache")
    }
  }

  /**
   * Deletes the KeyValueCache row with this cache_key.
   */
  public fun deleteCache(cache_key: String) {
    driver.execute(1_239_185_103, """DELETE FROM KeyValueCache WHERE cache_key = ?""", 1) {
          bindString(0, cache_key)
        }
    notifyQueries(1_239_185_103) { emit ->
      emit("KeyValueCache")
    }
  }

  /**
   * Clears the whole KeyValueCache table.
   */
  public fun deleteAllCache() {
    driver.execute(-770_049_036, """DELETE FROM KeyValueCache""", 0)
    notifyQueries(-770_049_036) { emit ->
      emit("KeyValueCache")
    }
  }

  /**
   * Inserts or replaces a chat summary row. Nullable arguments are passed through bindString,
   * which binds SQL NULL for a null value, so those columns can be stored as NULL.
   */
  public fun insertOrReplaceChatMsg(
    chatId: String,
    nickname: String?,
    portrait: String?,
    msgId: String?,
    msgType: String?,
    content: String?,
    chatTalk: String?,
    current: String,
    createTime: String?,
    source: String?,
    groupId: String?,
  ) {
    // Eleven placeholders matched by a parameter count of 11. The column list order here decides
    // which argument lands in which column.
    driver.execute(1_030_174_745, """
        |INSERT OR REPLACE INTO chat_msg(chatId, nickname, portrait, msgId, msgType, content, chatTalk, current, createTime, source, groupId)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 11) {
          bindString(0, chatId)
          bindString(1, nickname)
          bindString(2, portrait)
          bindString(3, msgId)
          bindString(4, msgType)
          bindString(5, content)
          bindString(6, chatTalk)
          bindString(7, current)
          bindString(8, createTime)
          bindString(9, source)
          bindString(10, groupId)
        }
    notifyQueries(1_030_174_745) { emit ->
      emit("chat_msg")
    }
  }

  /**
   * Deletes the summary rows matching both chatId and current. For example, chatId "a" stored
   * under two different current values loses only the row whose current equals the argument.
   */
  public fun deleteChatMsg(chatId: String, current: String) {
    driver.execute(1_349_838_102, """DELETE FROM chat_msg WHERE chatId = ? AND current = ?""", 2) {
          bindString(0, chatId)
          bindString(1, current)
        }
    notifyQueries(1_349_838_102) { emit ->
      emit("chat_msg")
    }
  }

  /**
   * Removes every chat_msg row belonging to one current value, leaving other values' rows alone.
   */
  public fun deleteAllChatMsgByUser(current: String) {
    driver.execute(377_233_821, """DELETE FROM chat_msg WHERE current = ?""", 1) {
          bindString(0, current)
        }
    notifyQueries(377_233_821) { emit ->
      emit("chat_msg")
    }
  }

  /**
   * Overwrites only nickname, portrait, content and source on rows matching chatId and current;
   * other columns keep their values. Passing null for one of the four clears it to NULL rather
   * than leaving it unchanged.
   */
  public fun updateChatMsg(
    nickname: String?,
    portrait: String?,
    content: String?,
    source: String?,
    chatId: String,
    current: String,
  ) {
    // The SET values come first and the WHERE values last, which is why chatId and current are
    // bound at indices 4 and 5.
    driver.execute(58_659_896, """UPDATE chat_msg SET nickname = ?, portrait = ?, content = ?, source = ? WHERE chatId = ? AND current = ?""", 6) {
          bindString(0, nickname)
          bindString(1, portrait)
          bindString(2, content)
          bindString(3, source)
          bindString(4, chatId)
          bindString(5, current)
        }
    notifyQueries(58_659_896) { emit ->
      emit("chat_msg")
    }
  }

  /**
   * Upserts a chat_his row with seventeen columns. msgId and current are non-null here, matching
   * the !! reads in selectAllChatHis.
   */
  public fun insertOrReplaceChatHis(
    msgId: String,
    syncId: String?,
    chatId: String?,
    current: String,
    portrait: String?,
    nickname: String?,
    source: String?,
    msgType: String?,
    content: String?,
    chatTalk: String?,
    createTime: String?,
    status: String?,
    badger: String?,
    requestId: String?,
    readStatus: String?,
    readTime: String?,
    readUserIds: String?,
  ) {
    // Parameter count 17 equals the placeholders. The binds below walk the column list index by
    // index.
    driver.execute(1_030_169_642, """
        |INSERT OR REPLACE INTO chat_his(msgId, syncId, chatId, current, portrait, nickname, source, msgType, content, chatTalk, createTime, status, badger, requestId, readStatus, readTime, readUserIds)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
          bindString(0, msgId)
          bindString(1, syncId)
          bindString(2, chatId)
          bindString(3, current)
          bindString(4, portrait)
          bindString(5, nickname)
          bindString(6, source)
          bindString(7, msgType)
          bindString(8, content)
          bindString(9, chatTalk)
          bindString(10, createTime)
          bindString(11, status)
          bindString(12, badger)
          bindString(13, requestId)
          bindString(14, readStatus)
          bindString(15, readTime)
          bindString(16, readUserIds)
        }
    notifyQueries(1_030_169_642) { emit ->
      emit("chat_his")
    }
  }

  /**
   * Deletes history for one chatId within a current value. A null chatId removes the rows whose
   * chatId is NULL.
   */
  public fun deleteChatHis(chatId: String?, current: String) {
    // The SQL text is chosen per call: IS when chatId is null, otherwise =. Because the text
    // varies, the identifier is null, which tells the driver not to reuse a cached prepared
    // statement for it.
    driver.execute(null, """DELETE FROM chat_his WHERE chatId ${ if (chatId == null) "IS" else "=" } ? AND current = ?""", 2) {
          bindString(0, chatId)
          bindString(1, current)
        }
    // Notifies chat_his listeners so open history queries reload after the delete.
    notifyQueries(1_349_832_999) { emit ->
      emit("chat_his")
    }
  }

  /**
   * Clears all history rows stored for one current value.
   */
  public fun deleteAllChatHisByUser(current: String) {
    driver.execute(-1_658_520_338, """DELETE FROM chat_his WHERE current = ?""", 1) {
          bindString(0, current)
        }
    notifyQueries(-1_658_520_338) { emit ->
      emit("chat_his")
    }
  }

  /**
   * Upserts a friend row. Strings and Longs are bound by their own methods at the indices matching
   * the 23-column INSERT list. The Long parameters are non-null here, matching the !! reads in
   * selectAllFriends.
   */
  public fun insertOrReplaceFriend(
    userId: String,
    groupId: String?,
    portrait: String?,
    nickname: String?,
    userNo: String?,
    remark: String?,
    gender: String?,
    intro: String?,
    top: String?,
    disturb: String?,
    black: String?,
    friendType: String?,
    friendSource: String?,
    isSystem: Long,
    allowReceiveMsg: Long,
    vipLevel: Long,
    isVip: Long,
    vipExpired: Long,
    vipCurrentExp: Long,
    vipNextExp: Long,
    isPrettyNumber: Long,
    riskLevel: String?,
    current: String,
  ) {
    // 23 placeholders and a parameter count of 23. Adding a column means updating the list, the
    // placeholders, the count and the binds together.
    driver.execute(-2_088_178_290, """
        |INSERT OR REPLACE INTO chat_friend(userId, groupId, portrait, nickname, userNo, remark, gender, intro, top, disturb, black, friendType, friendSource, isSystem, allowReceiveMsg, vipLevel, isVip, vipExpired, vipCurrentExp, vipNextExp, isPrettyNumber, riskLevel, current)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 23) {
          bindString(0, userId)
          bindString(1, groupId)
          bindString(2, portrait)
          bindString(3, nickname)
          bindString(4, userNo)
          bindString(5, remark)
          bindString(6, gender)
          bindString(7, intro)
          bindString(8, top)
          bindString(9, disturb)
          bindString(10, black)
          bindString(11, friendType)
          bindString(12, friendSource)
          // Indices 13 to 20 are the Long columns; the text columns resume at 21.
          bindLong(13, isSystem)
          bindLong(14, allowReceiveMsg)
          bindLong(15, vipLevel)
          bindLong(16, isVip)
          bindLong(17, vipExpired)
          bindLong(18, vipCurrentExp)
          bindLong(19, vipNextExp)
          bindLong(20, isPrettyNumber)
          bindString(21, riskLevel)
          bindString(22, current)
        }
    notifyQueries(-2_088_178_290) { emit ->
      emit("chat_friend")
    }
  }

  /**
   * Deletes one friend, identified by userId within one current value.
   */
  public fun deleteFriend(userId: String, current: String) {
    driver.execute(-138_203_919, """DELETE FROM chat_friend WHERE userId = ? AND current = ?""", 2) {
          bindString(0, userId)
          bindString(1, current)
        }
    notifyQueries(-138_203_919) { emit ->
      emit("chat_friend")
    }
  }

  /**
   * Removes all friend rows for one current value.
   */
  public fun deleteAllFriendsByUser(current: String) {
    driver.execute(121_181_481, """DELETE FROM chat_friend WHERE current = ?""", 1) {
          bindString(0, current)
        }
    notifyQueries(121_181_481) { emit ->
      emit("chat_friend")
    }
  }

  /**
   * Upserts a group row with 42 columns. maxMembers is the only numeric column and is nullable.
   * current sits at index 29, in the middle of the list rather than at the end.
   */
  public fun insertOrReplaceGroup(
    groupId: String,
    groupName: String?,
    groupNo: String?,
    openimGroupId: String?,
    portrait: String?,
    notice: String?,
    noticeTop: String?,
    configMember: String?,
    configInvite: String?,
    configSpeak: String?,
    configTitle: String?,
    configAudit: String?,
    configMedia: String?,
    configAssign: String?,
    configNickname: String?,
    configPacket: String?,
    configAmount: String?,
    configScan: String?,
    configReceive: String?,
    privacyNo: String?,
    privacyScan: String?,
    privacyName: String?,
    canViewBusinessCard: String?,
    configPacketDelay: String?,
    configPacketDelayMinutes: String?,
    configReward: String?,
    configRewardAmount: String?,
    configRewardUserNo: String?,
    configRecall: String?,
    current: String,
    memberTop: String?,
    memberDisturb: String?,
    memberType: String?,
    memberSpeak: String?,
    memberWhite: String?,
    memberRemark: String?,
    memberSize: String?,
    memberTotal: String?,
    maxMembers: Long?,
    ownerIsVip: String?,
    isPrettyNumber: String?,
    isBanned: String?,
  ) {
    // The parameter count 42 must equal the number of ? in VALUES and the number of binds below.
    driver.execute(-897_714_801, """
        |INSERT OR REPLACE INTO chat_group(groupId, groupName, groupNo, openimGroupId, portrait, notice, noticeTop, configMember, configInvite, configSpeak, configTitle, configAudit, configMedia, configAssign, configNickname, configPacket, configAmount, configScan, configReceive, privacyNo, privacyScan, privacyName, canViewBusinessCard, configPacketDelay, configPacketDelayMinutes, configReward, configRewardAmount, configRewardUserNo, configRecall, current, memberTop, memberDisturb, memberType, memberSpeak, memberWhite, memberRemark, memberSize, memberTotal, maxMembers, ownerIsVip, isPrettyNumber, isBanned)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 42) {
          bindString(0, groupId)
          bindString(1, groupName)
          bindString(2, groupNo)
          bindString(3, openimGroupId)
          bindString(4, portrait)
          bindString(5, notice)
          bindString(6, noticeTop)
          bindString(7, configMember)
          bindString(8, configInvite)
          bindString(9, configSpeak)
          bindString(10, configTitle)
          bindString(11, configAudit)
          bindString(12, configMedia)
          bindString(13, configAssign)
          bindString(14, configNickname)
          bindString(15, configPacket)
          bindString(16, configAmount)
          bindString(17, configScan)
          bindString(18, configReceive)
          bindString(19, privacyNo)
          bindString(20, privacyScan)
          bindString(21, privacyName)
          bindString(22, canViewBusinessCard)
          bindString(23, configPacketDelay)
          bindString(24, configPacketDelayMinutes)
          bindString(25, configReward)
          bindString(26, configRewardAmount)
          bindString(27, configRewardUserNo)
          bindString(28, configRecall)
          // current is bound at 29, matching its position in the INSERT column list.
          bindString(29, current)
          bindString(30, memberTop)
          bindString(31, memberDisturb)
          bindString(32, memberType)
          bindString(33, memberSpeak)
          bindString(34, memberWhite)
          bindString(35, memberRemark)
          bindString(36, memberSize)
          bindString(37, memberTotal)
          // bindLong accepts the nullable maxMembers, so null is stored as NULL. selectAllGroups
          // then reads it back as null, without !!.
          bindLong(38, maxMembers)
          bindString(39, ownerIsVip)
          bindString(40, isPrettyNumber)
          bindString(41, isBanned)
        }
    notifyQueries(-897_714_801) { emit ->
      emit("chat_group")
    }
  }

  /**
   * Deletes a group only when both groupId and current match.
   */
  public fun deleteGroup(groupId: String, current: String) {
    driver.execute(1_243_397_580, """DELETE FROM chat_group WHERE groupId = ? AND current = ?""", 2) {
          bindString(0, groupId)
          bindString(1, current)
        }
    notifyQueries(1_243_397_580) { emit ->
      emit("chat_group")
    }
  }

  /**
   * Removes every group row for one current value.
   */
  public fun deleteAllGroupsByUser(current: String) {
    driver.execute(-942_625_020, """DELETE FROM chat_group WHERE current = ?""", 1) {
          bindString(0, current)
        }
    notifyQueries(-942_625_020) { emit ->
      emit("chat_group")
    }
  }

  /**
   * Upserts a robot row. Only robotId is non-null, matching the single !! read in selectAllRobots.
   */
  public fun insertOrReplaceRobot(
    robotId: String,
    nickname: String?,
    portrait: String?,
    menu: String?,
    top: String?,
    disturb: String?,
  ) {
    driver.execute(-887_658_118, """
        |INSERT OR REPLACE INTO chat_robot(robotId, nickname, portrait, menu, top, disturb)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(0, robotId)
          bindString(1, nickname)
          bindString(2, portrait)
          bindString(3, menu)
          bindString(4, top)
          bindString(5, disturb)
        }
    notifyQueries(-887_658_118) { emit ->
      emit("chat_robot")
    }
  }

  /**
   * Deletes the chat_robot row with this robotId.
   */
  public fun deleteRobot(robotId: String) {
    driver.execute(1_253_454_263, """DELETE FROM chat_robot WHERE robotId = ?""", 1) {
          bindString(0, robotId)
        }
    notifyQueries(1_253_454_263) { emit ->
      emit("chat_robot")
    }
  }

  /**
   * Clears chat_robot.
   */
  public fun deleteAllRobots() {
    driver.execute(-1_954_339_561, """DELETE FROM chat_robot""", 0)
    notifyQueries(-1_954_339_561) { emit ->
      emit("chat_robot")
    }
  }

  /**
   * Inserts a settings row, replacing on a uniqueness conflict. Every value may be null.
   * selectConfig returns every chat_config row, so the number of rows stored here is what callers
   * get back.
   */
  public fun insertOrReplaceConfig(
    audio: String?,
    notice: String?,
    personalizedPush: String?,
  ) {
    driver.execute(2_118_280_754, """
        |INSERT OR REPLACE INTO chat_config(audio, notice, personalizedPush)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, audio)
          bindString(1, notice)
          bindString(2, personalizedPush)
        }
    notifyQueries(2_118_280_754) { emit ->
      emit("chat_config")
    }
  }

  /**
   * Empties chat_config, after which selectConfig returns no rows.
   */
  public fun deleteAllConfig() {
    driver.execute(1_911_538_960, """DELETE FROM chat_config""", 0)
    notifyQueries(1_911_538_960) { emit ->
      emit("chat_config")
    }
  }

  /**
   * Upserts a phone entry; a null token is bound as NULL.
   */
  public fun insertOrReplacePhone(phone: String, token: String?) {
    driver.execute(-889_701_250, """
        |INSERT OR REPLACE INTO chat_phone(phone, token)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
          bindString(0, phone)
          bindString(1, token)
        }
    notifyQueries(-889_701_250) { emit ->
      emit("chat_phone")
    }
  }

  /**
   * Deletes the chat_phone row with this phone value.
   */
  public fun deletePhone(phone: String) {
    driver.execute(1_251_411_131, """DELETE FROM chat_phone WHERE phone = ?""", 1) {
          bindString(0, phone)
        }
    notifyQueries(1_251_411_131) { emit ->
      emit("chat_phone")
    }
  }

  /**
   * Upserts a conversation group. sortOrder controls its position in selectAllConvGroups.
   */
  public fun insertOrReplaceConvGroup(
    groupId: String,
    groupName: String?,
    sortOrder: Long?,
    createTime: String?,
    current: String,
  ) {
    driver.execute(174_567_099, """
        |INSERT OR REPLACE INTO conversation_group(groupId, groupName, sortOrder, createTime, current)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, groupId)
          bindString(1, groupName)
          // A null sortOrder is stored as NULL, which places the group first in the ascending
          // ORDER BY of selectAllConvGroups.
          bindLong(2, sortOrder)
          bindString(3, createTime)
          bindString(4, current)
        }
    notifyQueries(174_567_099) { emit ->
      emit("conversation_group")
    }
  }

  /**
   * Deletes one conversation group, identified by groupId within one current value.
   */
  public fun deleteConvGroup(groupId: String, current: String) {
    driver.execute(-1_866_592_136, """DELETE FROM conversation_group WHERE groupId = ? AND current = ?""", 2) {
          bindString(0, groupId)
          bindString(1, current)
        }
    notifyQueries(-1_866_592_136) { emit ->
      emit("conversation_group")
    }
  }

  /**
   * Removes all conversation groups for one current value.
   */
  public fun deleteAllConvGroupsByUser(current: String) {
    driver.execute(66_399_576, """DELETE FROM conversation_group WHERE current = ?""", 1) {
          bindString(0, current)
        }
    notifyQueries(66_399_576) { emit ->
      emit("conversation_group")
    }
  }

  /**
   * Query for selectDraftByConversationId that keeps conversation_id and rebinds it on every
   * execution. The row mapper goes to the Query base class, while execute receives the library's
   * result-wrapping mapper.
   */
  private inner class SelectDraftByConversationIdQuery<out T : Any>(
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers the listener on DraftEntity, the same name the draft write methods emit, so those
     * writes reach this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DraftEntity", listener = listener)
    }

    /**
     * Must use the same table name as addListener, or the listener would never be removed.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DraftEntity", listener = listener)
    }

    /**
     * Binds conversation_id to the single placeholder. The count 1 must equal the number of ? in
     * the SQL. The mapper passed in turns the cursor into the query result.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-329_684_078, """SELECT DraftEntity.conversation_id, DraftEntity.draft_text, DraftEntity.updated_at FROM DraftEntity WHERE conversation_id = ?""", mapper, 1) {
      bindString(0, conversation_id)
    }

    /**
     * Label used when the query is printed, made of the .sq file name and the query name.
     */
    override fun toString(): String = "PaopaoDatabase.sq:selectDraftByConversationId"
  }

  /**
   * Holds the conversation_id for selectConversationById and listens on ConversationCache, so
   * inserts, updates and deletes of conversations refresh it.
   */
  private inner class SelectConversationByIdQuery<out T : Any>(
    public val conversation_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ConversationCache", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ConversationCache", listener = listener)
    }

    /**
     * Selects the eight columns in the same order as selectAllConversations, but filtered to one
     * id and without ORDER BY.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_210_070_745, """SELECT ConversationCache.conversation_id, ConversationCache.show_name, ConversationCache.face_url, ConversationCache.latest_msg, ConversationCache.latest_msg_time, ConversationCache.unread_count, ConversationCache.is_pinned, ConversationCache.sync_time FROM ConversationCache WHERE conversation_id = ?""", mapper, 1) {
      bindString(0, conversation_id)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectConversationById"
  }

  /**
   * Keyed query for selectCacheByKey; it is notified whenever insertOrReplaceCache, deleteCache or
   * deleteAllCache emit KeyValueCache.
   */
  private inner class SelectCacheByKeyQuery<out T : Any>(
    public val cache_key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("KeyValueCache", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("KeyValueCache", listener = listener)
    }

    /**
     * Binds cache_key as the only argument.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_363_597_558, """SELECT KeyValueCache.cache_key, KeyValueCache.cache_value, KeyValueCache.updated_at FROM KeyValueCache WHERE cache_key = ?""", mapper, 1) {
      bindString(0, cache_key)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectCacheByKey"
  }

  /**
   * Holds current for selectAllChatMsg and listens on chat_msg. Any chat_msg write, including
   * writes for other current values, triggers a re-run.
   */
  private inner class SelectAllChatMsgQuery<out T : Any>(
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_msg", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_msg", listener = listener)
    }

    /**
     * Filters by current and orders by createTime. The SELECT list order defines the cursor
     * indices used in selectAllChatMsg.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(764_162_828, """SELECT chat_msg.chatId, chat_msg.nickname, chat_msg.portrait, chat_msg.msgId, chat_msg.msgType, chat_msg.content, chat_msg.chatTalk, chat_msg.current, chat_msg.createTime, chat_msg.source, chat_msg.groupId FROM chat_msg WHERE current = ? ORDER BY createTime""", mapper, 1) {
      bindString(0, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectAllChatMsg"
  }

  /**
   * Holds current and a nullable chatId for selectAllChatHis. Both are read again on each
   * execution, so the SQL text is rebuilt every time.
   */
  private inner class SelectAllChatHisQuery<out T : Any>(
    public val current: String,
    public val chatId: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_his", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_his", listener = listener)
    }

    /**
     * When chatId is null the comparison becomes IS, so NULL matches NULL. Because the SQL text
     * differs between the two cases, the identifier is null and no cached statement is reused.
     * current binds first and chatId second, following placeholder order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """SELECT chat_his.msgId, chat_his.syncId, chat_his.chatId, chat_his.current, chat_his.portrait, chat_his.nickname, chat_his.source, chat_his.msgType, chat_his.content, chat_his.chatTalk, chat_his.createTime, chat_his.status, chat_his.badger, chat_his.requestId, chat_his.readStatus, chat_his.readTime, chat_his.readUserIds FROM chat_his WHERE current = ? AND chatId ${ if (chatId == null) "IS" else "=" } ? ORDER BY createTime""", mapper, 2) {
      bindString(0, current)
      bindString(1, chatId)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectAllChatHis"
  }

  /**
   * Query behind selectAllFriends; it re-runs after any write that emits chat_friend.
   */
  private inner class SelectAllFriendsQuery<out T : Any>(
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_friend", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_friend", listener = listener)
    }

    /**
     * Selects all 23 friend columns for one current value, with no ORDER BY.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-575_029_352, """SELECT chat_friend.userId, chat_friend.groupId, chat_friend.portrait, chat_friend.nickname, chat_friend.userNo, chat_friend.remark, chat_friend.gender, chat_friend.intro, chat_friend.top, chat_friend.disturb, chat_friend.black, chat_friend.friendType, chat_friend.friendSource, chat_friend.isSystem, chat_friend.allowReceiveMsg, chat_friend.vipLevel, chat_friend.isVip, chat_friend.vipExpired, chat_friend.vipCurrentExp, chat_friend.vipNextExp, chat_friend.isPrettyNumber, chat_friend.riskLevel, chat_friend.current FROM chat_friend WHERE current = ?""", mapper, 1) {
      bindString(0, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectAllFriends"
  }

  /**
   * Query behind selectAllGroups, listening on chat_group.
   */
  private inner class SelectAllGroupsQuery<out T : Any>(
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_group", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_group", listener = listener)
    }

    /**
     * Selects all 42 columns for one current value, with no ORDER BY, so row order is whatever
     * SQLite returns.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(703_010_673, """SELECT chat_group.groupId, chat_group.groupName, chat_group.groupNo, chat_group.openimGroupId, chat_group.portrait, chat_group.notice, chat_group.noticeTop, chat_group.configMember, chat_group.configInvite, chat_group.configSpeak, chat_group.configTitle, chat_group.configAudit, chat_group.configMedia, chat_group.configAssign, chat_group.configNickname, chat_group.configPacket, chat_group.configAmount, chat_group.configScan, chat_group.configReceive, chat_group.privacyNo, chat_group.privacyScan, chat_group.privacyName, chat_group.canViewBusinessCard, chat_group.configPacketDelay, chat_group.configPacketDelayMinutes, chat_group.configReward, chat_group.configRewardAmount, chat_group.configRewardUserNo, chat_group.configRecall, chat_group.current, chat_group.memberTop, chat_group.memberDisturb, chat_group.memberType, chat_group.memberSpeak, chat_group.memberWhite, chat_group.memberRemark, chat_group.memberSize, chat_group.memberTotal, chat_group.maxMembers, chat_group.ownerIsVip, chat_group.isPrettyNumber, chat_group.isBanned FROM chat_group WHERE current = ?""", mapper, 1) {
      bindString(0, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectAllGroups"
  }

  /**
   * Holds groupId and current for selectGroupById; both are bound on each run.
   */
  private inner class SelectGroupByIdQuery<out T : Any>(
    public val groupId: String,
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_group", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_group", listener = listener)
    }

    /**
     * groupId is bound at 0 and current at 1, following the WHERE clause order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-3_554_419, """SELECT chat_group.groupId, chat_group.groupName, chat_group.groupNo, chat_group.openimGroupId, chat_group.portrait, chat_group.notice, chat_group.noticeTop, chat_group.configMember, chat_group.configInvite, chat_group.configSpeak, chat_group.configTitle, chat_group.configAudit, chat_group.configMedia, chat_group.configAssign, chat_group.configNickname, chat_group.configPacket, chat_group.configAmount, chat_group.configScan, chat_group.configReceive, chat_group.privacyNo, chat_group.privacyScan, chat_group.privacyName, chat_group.canViewBusinessCard, chat_group.configPacketDelay, chat_group.configPacketDelayMinutes, chat_group.configReward, chat_group.configRewardAmount, chat_group.configRewardUserNo, chat_group.configRecall, chat_group.current, chat_group.memberTop, chat_group.memberDisturb, chat_group.memberType, chat_group.memberSpeak, chat_group.memberWhite, chat_group.memberRemark, chat_group.memberSize, chat_group.memberTotal, chat_group.maxMembers, chat_group.ownerIsVip, chat_group.isPrettyNumber, chat_group.isBanned FROM chat_group WHERE groupId = ? AND current = ?""", mapper, 2) {
      bindString(0, groupId)
      bindString(1, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectGroupById"
  }

  /**
   * Holds a nullable openimGroupId and current for selectGroupByOpenIMId.
   */
  private inner class SelectGroupByOpenIMIdQuery<out T : Any>(
    public val openimGroupId: String?,
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chat_group", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chat_group", listener = listener)
    }

    /**
     * As in SelectAllChatHisQuery, a null openimGroupId turns = into IS and forces a null
     * identifier because the SQL text changes. openimGroupId is bound first, since it comes first
     * in the WHERE clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """SELECT chat_group.groupId, chat_group.groupName, chat_group.groupNo, chat_group.openimGroupId, chat_group.portrait, chat_group.notice, chat_group.noticeTop, chat_group.configMember, chat_group.configInvite, chat_group.configSpeak, chat_group.configTitle, chat_group.configAudit, chat_group.configMedia, chat_group.configAssign, chat_group.configNickname, chat_group.configPacket, chat_group.configAmount, chat_group.configScan, chat_group.configReceive, chat_group.privacyNo, chat_group.privacyScan, chat_group.privacyName, chat_group.canViewBusinessCard, chat_group.configPacketDelay, chat_group.configPacketDelayMinutes, chat_group.configReward, chat_group.configRewardAmount, chat_group.configRewardUserNo, chat_group.configRecall, chat_group.current, chat_group.memberTop, chat_group.memberDisturb, chat_group.memberType, chat_group.memberSpeak, chat_group.memberWhite, chat_group.memberRemark, chat_group.memberSize, chat_group.memberTotal, chat_group.maxMembers, chat_group.ownerIsVip, chat_group.isPrettyNumber, chat_group.isBanned FROM chat_group WHERE openimGroupId ${ if (openimGroupId == null) "IS" else "=" } ? AND current = ?""", mapper, 2) {
      bindString(0, openimGroupId)
      bindString(1, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectGroupByOpenIMId"
  }

  /**
   * Holds current for selectAllConvGroups and listens on conversation_group, so inserts and
   * deletes of conversation groups refresh it.
   */
  private inner class SelectAllConvGroupsQuery<out T : Any>(
    public val current: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("conversation_group", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("conversation_group", listener = listener)
    }

    /**
     * Orders by sortOrder ascending within one current value; rows with NULL sortOrder come first.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(570_254_661, """SELECT conversation_group.groupId, conversation_group.groupName, conversation_group.sortOrder, conversation_group.createTime, conversation_group.current FROM conversation_group WHERE current = ? ORDER BY sortOrder""", mapper, 1) {
      bindString(0, current)
    }

    override fun toString(): String = "PaopaoDatabase.sq:selectAllConvGroups"
  }
}
