/*
 * Deletes each selected message locally one at a time and records which ones succeed. A failure on
 * one message is caught and logged, so the remaining messages are still processed. Only when at
 * least one deletion succeeds does it prune the in-memory list, show a toast and leave
 * multi-select mode. onDone always receives the count, even when it is zero.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.flow.update

/**
 * 批量删除选中的消息。
 *
 * 底层循环调用 [ChatScreenModel.suspendDeleteFromLocal]，有成功项时从 _messages 中移除删除成功的消息。
 *
 * @param selected 要删除的消息列表
 * @param model 聊天页面的 ChatScreenModel
 * @param onDone 全部处理完成后的回调，传入成功删除的数量
 */
private suspend fun batchDeleteMessages(
    selected: List<MessageItemUI>,
    model: ChatScreenModel,
    onDone: (successCount: Int) -> Unit
) {
    var successCount = 0
    val deletedMessages = mutableListOf<MessageItemUI>()
    selected.forEach { msg ->
        try {
            val conversationId = model.conversationID
            val clientMsgID = msg.clientMsgID
            model.suspendDeleteFromLocal(conversationId, clientMsgID)
            successCount++
            deletedMessages.add(msg)
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [ChatSM] 批量删除失败: ${msg.clientMsgID}")
            }
        }
    }
    // For example, 3 selected with 1 failing removes 2 from the list and the toast reports 2; if
    // every deletion fails, the list and selection mode are left untouched.
    if (successCount > 0) {
        // 从内存 UI 列表中移除选中的消息
        model._messages.update { list ->
            val ids = deletedMessages.map { m -> m.clientMsgID }.toSet()
            // Only IDs whose local deletion succeeded are removed.
            list.filter { it.clientMsgID !in ids }
        }
        AppToast.show("已删除 $successCount 条消息")
        model.exitMultiSelectMode()
    }
    onDone(successCount)
}
