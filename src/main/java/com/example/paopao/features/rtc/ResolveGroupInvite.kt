/*
 * Hands the invited group's ID to GroupCallManager, which reads the group's info from the local
 * database.
 */
package com.example.paopao.features.rtc

// ======================== 解析群邀请通知 ========================

/**
 * 收到邀请后从本地 DB 解析群信息
 */
suspend fun resolveGroupInvite(groupID: String) {
    GroupCallManager.resolveGroupInfoFromLocalDB(groupID)
}
