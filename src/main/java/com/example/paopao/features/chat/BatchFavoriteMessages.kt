/*
 * Favorites each selected message through FavoriteApi, one request at a time, and counts a message
 * only when its response reports isSuccess. If anything succeeded, a count toast is shown and
 * multi-select mode ends; otherwise a failure toast is shown and the selection stays. onDone
 * receives the count in both cases.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.FavoriteApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiResponse
import com.example.paopao.core.ui.AppToast

/**
 * 批量收藏选中的消息。
 *
 * 底层循环调用 [FavoriteApi.create]，有成功项时弹 Toast 并退出多选模式。
 *
 * @param selected 要收藏的消息列表
 * @param model 聊天页面的 ChatScreenModel
 * @param onDone 全部处理完成后的回调，传入成功收藏的数量
 */
private suspend fun batchFavoriteMessages(
    selected: List<MessageItemUI>,
    model: ChatScreenModel,
    onDone: (successCount: Int) -> Unit
) {
    var successCount = 0
    selected.forEach { msg ->
        try {
            val req = model.buildFavoriteRequest(msg)
            val resp: ApiResponse = FavoriteApi.create(req)
            // An unsuccessful response is simply not counted, whereas a thrown exception is also
            // logged in debug builds.
            if (resp.isSuccess) successCount++
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 批量收藏失败: ${msg.clientMsgID}")
            }
        }
    }
    if (successCount > 0) {
        AppToast.show("已收藏 $successCount 条消息")
        model.exitMultiSelectMode()
    } else {
        AppToast.show("收藏失败")
    }
    onDone(successCount)
}
