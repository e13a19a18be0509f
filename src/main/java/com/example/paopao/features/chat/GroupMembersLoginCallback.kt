/*
 * Parses the OpenIM member reply and stores it in the model's group member list. It then rechecks
 * the user's own mute state against that list. Errors are only logged, when debug is on.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

class GroupMembersLoginCallback(private val model: ChatScreenModel) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        val list = OpenIMGroupParser.parseGroupMemberList(data)
        model._groupMembers.value = list
        // Runs after the list is stored, so the mute check sees the list that was just published.
        model.refreshSelfMuteFromIM(list)
        if (AppConfig.App.debug) println("🟢 [ChatSM] " + "@面板 加载群成员 ${model._groupMembers.value.size} 人")
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) println("🟡 [ChatSM] " + "@面板 加载群成员失败 code=$code $error")
    }
}
