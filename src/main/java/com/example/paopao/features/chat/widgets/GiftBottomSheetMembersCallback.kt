/*
 * Receives the result of a group-member load and writes it into state shared with the caller. On
 * success the parsed member list replaces the current one. Both outcomes clear the loading flag.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.MutableState
import com.example.paopao.core.config.AppConfig
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

/**
 * 群成员加载回调——解析为可选目标对象列表
 */
class GiftBottomSheetMembersCallback(
    private val members: MutableState<List<OpenIMGroupMembersInfo>>,
    private val loadingMembers: MutableState<Boolean>,
) : OpenIMLoginCallback {
    override fun onSuccess(data: String?) {
        members.value = OpenIMGroupParser.parseGroupMemberList(data)
        loadingMembers.value = false
    }

    override fun onError(code: Int, error: String) {
        if (AppConfig.App.debug) {
            println("🟡 [GiftBottomSheet] " + "加载群成员失败 code=$code $error")
        }
        // On error the previous member list is kept, and only the loading flag is reset.
        loadingMembers.value = false
    }
}
