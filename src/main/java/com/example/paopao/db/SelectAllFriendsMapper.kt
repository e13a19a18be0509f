/*
 * Converts one 23-column result row into a Chat_friend, either from typed arguments or from an
 * untyped argument array. The array positions must follow the constructor order, because nothing
 * else links them.
 */
package com.example.paopao.db

import kotlin.jvm.functions.FunctionN

internal object SelectAllFriendsMapper : FunctionN<Any?> {
  /**
   * Twenty-three is above the 22-parameter limit of Function0 to Function22, so this object
   * implements FunctionN and must report its arity itself.
   */
  override val arity: Int
    get() = 23

  /**
   * Passes each value by position, so swapping two parameters of the same type would silently swap
   * Chat_friend fields without any compile error.
   */
  operator fun invoke(
    userId: String,
    faceUrl: String?,
    owner_userId: String?,
    nickname: String?,
    remark: String?,
    createTime: String?,
    addSource: String?,
    operatorUserId: String?,
    ex: String?,
    attachedInfo: String?,
    isPinned: String?,
    phoneNumber: String?,
    birthTime: String?,
    gender: Long,
    is_verified: Long,
    is_followed: Long,
    is_featured: Long,
    isBlacklisted: Long,
    isFriend: Long,
    isPraised: Long,
    isFav: Long,
    tags: String?,
    current_: String,
  ): Chat_friend = Chat_friend(
    userId,
    faceUrl,
    owner_userId,
    nickname,
    remark,
    createTime,
    addSource,
    operatorUserId,
    ex,
    attachedInfo,
    isPinned,
    phoneNumber,
    birthTime,
    gender,
    is_verified,
    is_followed,
    is_featured,
    isBlacklisted,
    isFriend,
    isPraised,
    isFav,
    tags,
    current_
  )

  override fun invoke(vararg args: Any?): Chat_friend {
    // A wrong count fails here with IllegalArgumentException before any cast runs.
    require(args.size == 23) { "Expected 23 arguments" }
    // Indices 13 to 20 go through Number.toLong(), so an Int 1 becomes 1L. A null there, or at
    // index 0 or 22, throws.
    return invoke(
      args[0] as String,
      args[1] as String?,
      args[2] as String?,
      args[3] as String?,
      args[4] as String?,
      args[5] as String?,
      args[6] as String?,
      args[7] as String?,
      args[8] as String?,
      args[9] as String?,
      args[10] as String?,
      args[11] as String?,
      args[12] as String?,
      (args[13] as Number).toLong(),
      (args[14] as Number).toLong(),
      (args[15] as Number).toLong(),
      (args[16] as Number).toLong(),
      (args[17] as Number).toLong(),
      (args[18] as Number).toLong(),
      (args[19] as Number).toLong(),
      (args[20] as Number).toLong(),
      args[21] as String?,
      args[22] as String
    )
  }
}
