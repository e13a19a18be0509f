/*
 * Defines the SQLite schema and the database entry point for the app's local chat data, on top of
 * SQLDelight. PaopaoDatabaseImpl takes one SqlDriver and uses it both for transactions and for the
 * query object it exposes. The nested Schema object creates eleven tables at schema version 1. The
 * two KClass extensions at the end give callers that schema and new database instances without
 * naming the internal class. The driver has to be set up with this schema before queries run
 * against it.
 */
package com.example.paopao.db.composeApp

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.example.paopao.db.PaopaoDatabase
import com.example.paopao.db.PaopaoDatabaseQueries
import kotlin.Unit
import kotlin.reflect.KClass

@Suppress("WRONG_MODIFIER_TARGET","REDUNDANT_MODALITY_MODIFIER","UNCHECKED_CAST","RemoveRedundantQualifierName", "REDUNDANT_CALL_OF_CONVERSION_METHOD", "ABSTRACT_MODIFIER_IN_INTERFACE")
internal class PaopaoDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), PaopaoDatabase {
  /**
   * Built on the same driver passed to TransacterImpl, so queries run inside transaction blocks
   * use that driver's connection.
   */
  public override val paopaoDatabaseQueries: PaopaoDatabaseQueries = PaopaoDatabaseQueries(driver)

  /**
   * QueryResult.Value means the schema runs synchronously: each driver.execute below finishes
   * before the next one starts.
   */
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // With one version, every database this schema creates has exactly the tables listed in
    // create.
    public override val version: Long
      get() = 1

    // The CREATE TABLE statements have no IF NOT EXISTS, so create must run only on an empty
    // database. A second run fails at DraftEntity, the first table. No table references another,
    // so the order of the statements does not matter. The null identifier stops statement caching,
    // and 0 is the parameter count.
    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // trimMargin strips everything up to and including each '|'. For example, "          |
      // conversation_id" becomes "    conversation_id".
      driver.execute(null, """
          |CREATE TABLE DraftEntity (
          |    conversation_id TEXT NOT NULL PRIMARY KEY,
          |    draft_text      TEXT NOT NULL DEFAULT '',
          |    updated_at      INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // Every column is NOT NULL with a default, so an insert that gives only conversation_id
      // stores '' texts and zero counts. Pin state is an integer, where 0 means not pinned by
      // default.
      driver.execute(null, """
          |CREATE TABLE ConversationCache (
          |    conversation_id  TEXT NOT NULL PRIMARY KEY,
          |    show_name        TEXT NOT NULL DEFAULT '',
          |    face_url         TEXT NOT NULL DEFAULT '',
          |    latest_msg       TEXT NOT NULL DEFAULT '',
          |    latest_msg_time  INTEGER NOT NULL DEFAULT 0,
          |    unread_count     INTEGER NOT NULL DEFAULT 0,
          |    is_pinned        INTEGER NOT NULL DEFAULT 0,
          |    sync_time        INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE KeyValueCache (
          |    cache_key   TEXT NOT NULL PRIMARY KEY,
          |    cache_value TEXT NOT NULL DEFAULT '',
          |    updated_at  INTEGER NOT NULL DEFAULT 0
          |)
          """.trimMargin(), 0)
      // The composite key lets one chatId appear once for each distinct current value. A second
      // insert with the same (chatId, current) pair breaks the key.
      driver.execute(null, """
          |CREATE TABLE chat_msg (
          |    chatId     TEXT NOT NULL,
          |    nickname   TEXT,
          |    portrait   TEXT,
          |    msgId      TEXT,
          |    msgType    TEXT,
          |    content    TEXT,
          |    chatTalk   TEXT,
          |    current    TEXT NOT NULL,
          |    createTime TEXT,
          |    source     TEXT,
          |    groupId    TEXT,
          |    PRIMARY KEY (chatId, current)
          |)
          """.trimMargin(), 0)
      // The 'unread' default applies only when readStatus is left out of an INSERT. An explicit
      // NULL is stored as NULL.
      driver.execute(null, """
          |CREATE TABLE chat_his (
          |    msgId       TEXT NOT NULL,
          |    syncId      TEXT,
          |    chatId      TEXT,
          |    current     TEXT NOT NULL,
          |    portrait    TEXT,
          |    nickname    TEXT,
          |    source      TEXT,
          |    msgType     TEXT,
          |    content     TEXT,
          |    chatTalk    TEXT,
          |    createTime  TEXT,
          |    status      TEXT,
          |    badger      TEXT,
          |    requestId   TEXT,
          |    readStatus  TEXT DEFAULT 'unread',
          |    readTime    TEXT,
          |    readUserIds TEXT,
          |    PRIMARY KEY (msgId, current)
          |)
          """.trimMargin(), 0)
      // allowReceiveMsg defaults to 1, unlike the other integer flags, which default to 0. An
      // insert that omits it therefore allows messages.
      driver.execute(null, """
          |CREATE TABLE chat_friend (
          |    userId       TEXT NOT NULL,
          |    groupId      TEXT,
          |    portrait     TEXT,
          |    nickname     TEXT,
          |    userNo       TEXT,
          |    remark       TEXT,
          |    gender       TEXT,
          |    intro        TEXT,
          |    top          TEXT,
          |    disturb      TEXT,
          |    black        TEXT,
          |    friendType   TEXT,
          |    friendSource TEXT,
          |    isSystem     INTEGER NOT NULL DEFAULT 0,
          |    allowReceiveMsg INTEGER NOT NULL DEFAULT 1,
          |    vipLevel     INTEGER NOT NULL DEFAULT 0,
          |    isVip        INTEGER NOT NULL DEFAULT 0,
          |    vipExpired   INTEGER NOT NULL DEFAULT 0,
          |    vipCurrentExp INTEGER NOT NULL DEFAULT 0,
          |    vipNextExp   INTEGER NOT NULL DEFAULT 0,
          |    isPrettyNumber INTEGER NOT NULL DEFAULT 0,
          |    riskLevel TEXT DEFAULT '',
          |    current      TEXT NOT NULL,
          |    PRIMARY KEY (userId, current)
          |)
          """.trimMargin(), 0)
      // Most flags here are TEXT with string defaults such as 'N' or '0', so callers compare
      // strings. maxMembers is the only INTEGER column.
      driver.execute(null, """
          |CREATE TABLE chat_group (
          |    groupId              TEXT NOT NULL,
          |    groupName            TEXT,
          |    groupNo              TEXT,
          |    openimGroupId        TEXT,
          |    portrait             TEXT,
          |    notice               TEXT,
          |    noticeTop            TEXT,
          |    configMember         TEXT,
          |    configInvite         TEXT,
          |    configSpeak          TEXT,
          |    configTitle          TEXT,
          |    configAudit          TEXT,
          |    configMedia          TEXT,
          |    configAssign         TEXT,
          |    configNickname       TEXT,
          |    configPacket         TEXT,
          |    configAmount         TEXT,
          |    configScan           TEXT,
          |    configReceive        TEXT,
          |    privacyNo            TEXT,
          |    privacyScan          TEXT,
          |    privacyName          TEXT,
          |    canViewBusinessCard  TEXT,
          |    configPacketDelay    TEXT DEFAULT 'N',
          |    configPacketDelayMinutes TEXT DEFAULT '',
          |    configReward         TEXT DEFAULT 'N',
          |    configRewardAmount   TEXT DEFAULT '',
          |    configRewardUserNo   TEXT DEFAULT '',
          |    configRecall         TEXT DEFAULT '0',
          |    current              TEXT NOT NULL,
          |    memberTop            TEXT,
          |    memberDisturb        TEXT,
          |    memberType           TEXT,
          |    memberSpeak          TEXT,
          |    memberWhite          TEXT,
          |    memberRemark         TEXT,
          |    memberSize           TEXT,
          |    memberTotal          TEXT,
          |    maxMembers           INTEGER DEFAULT 0,
          |    ownerIsVip           TEXT DEFAULT '0',
          |    isPrettyNumber       TEXT DEFAULT '0',
          |    isBanned             TEXT DEFAULT '0',
          |    PRIMARY KEY (groupId, current)
          |)
          """.trimMargin(), 0)
      // Keyed by robotId alone, with no current column, so a robot row is shared across all
      // current values.
      driver.execute(null, """
          |CREATE TABLE chat_robot (
          |    robotId   TEXT NOT NULL PRIMARY KEY,
          |    nickname  TEXT,
          |    portrait  TEXT,
          |    menu      TEXT,
          |    top       TEXT,
          |    disturb   TEXT
          |)
          """.trimMargin(), 0)
      // Has no primary key, so nothing in the schema limits this table to one row.
      driver.execute(null, """
          |CREATE TABLE chat_config (
          |    audio             TEXT,
          |    notice            TEXT,
          |    personalizedPush  TEXT DEFAULT 'Y'
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE chat_phone (
          |    phone TEXT NOT NULL PRIMARY KEY,
          |    token TEXT
          |)
          """.trimMargin(), 0)
      // sortOrder is a nullable INTEGER, so ordering queries must handle rows without a value.
      driver.execute(null, """
          |CREATE TABLE conversation_group (
          |    groupId    TEXT NOT NULL,
          |    groupName  TEXT,
          |    sortOrder  INTEGER,
          |    createTime TEXT,
          |    current    TEXT NOT NULL,
          |    PRIMARY KEY (groupId, current)
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Executes no SQL and ignores the callbacks, whatever oldVersion and newVersion are.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}

/**
 * Lets callers write PaopaoDatabase::class.schema to hand the schema to a driver.
 */
public val KClass<PaopaoDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = PaopaoDatabaseImpl.Schema

/**
 * Each call builds a new database object, with its own PaopaoDatabaseQueries, over the given
 * driver.
 */
public fun KClass<PaopaoDatabase>.newInstance(driver: SqlDriver): PaopaoDatabase =
    PaopaoDatabaseImpl(driver)
