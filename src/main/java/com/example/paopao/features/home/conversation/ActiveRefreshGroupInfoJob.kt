/*
 * Hands the proactive refresh step to the screen model, which reloads group info from the server.
 */
package com.example.paopao.features.home.conversation

/**
 * 主动刷新时从服务端拉取群信息。
 */
internal class ActiveRefreshGroupInfoJob(
    private val model: ConversationListScreenModel,
) {
    suspend fun run() {
        model.refreshGroupInfoFromServer()
    }
}
