/*
 * Handles the result of sending a text message: on success it merges the sent message into the
 * model, clears the input and the draft, and scrolls to the bottom.
 */
package com.example.paopao.features.chat.readonly

import androidx.compose.ui.text.input.TextFieldValue

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.OpenIMMessageSendCallback

internal class SendTextSendCallback(
    private val model: ReadOnlyChatScreenModel,
    private val onSuccessScrollToBottom: () -> Unit
) : OpenIMMessageSendCallback {
    override fun onProgress(progress: Long) {}
    override fun onSuccess(data: String?) {
        // If the result does not parse, this returns early and leaves the input, the draft and the
        // scroll position unchanged.
        val ui = OpenIMMessageParser.parseMessage(data)?.toUI(model.currentUserID, model.isGroup) ?: return
        // If two items share a clientMsgID, distinctBy keeps the one already in the list and drops
        // the newly added one.
        model._messages.value = (model._messages.value + ui).distinctBy { it.clientMsgID }.sortedBy { it.sendTime }
        model._inputText.value = TextFieldValue("")
        model.clearDraft()
        onSuccessScrollToBottom()
    }
    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [ReadOnlyChatSM] sendMessage 失败: $code $error")
        }
    }
}
