/*
 * Shows a group's profile (info, members and topics) with a bottom action that either applies to
 * join or opens the group chat. Content creates a GroupProfileScreenModel from the constructor
 * values and recomposes from its profile, applying, applied and joined flows. Joining is delegated
 * to the model's applyJoin. Entering chat runs enterGroupChat, which chains lookups through
 * tryGetOneConversation, then synchronous lookups, then a built ID, and hands the result to a
 * callback that pushes ChatScreen.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.ChatScreen
import com.example.paopao.features.group.widgets.GroupProfileActionBar
import com.example.paopao.features.group.widgets.GroupProfileInfoSection
import com.example.paopao.features.group.widgets.GroupProfileMembersSection
import com.example.paopao.features.group.widgets.GroupProfileTopBar
import com.example.paopao.features.group.widgets.GroupProfileTopicsSection
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.openim.OpenIMConversationManager

/**
 * 群资料页 (Group Profile Screen)
 * 用于展示群聊的详细信息、成员和话题，并提供申请入群或进入群聊的操作。
 */
class GroupProfileScreen(
        private val groupID: String,
        private val groupName: String,
        private val faceURL: String = "",
        private val memberCount: Int = 0,
        private val introduction: String = "",
        private val isJoined: Boolean = false,
        /**
         * OpenIM群ID，非空时优先用于进入群聊
         */
        private val openimGroupId: String = ""
) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is remembered under the fixed tag "default", so the constructor values are
        // read only when it is first created. openimGroupId is not passed in; it is used only when
        // entering the chat.
        val screenModel =
                rememberScreenModel(
                        tag = "default"
                ) {
                    GroupProfileScreenModel(
                            groupID,
                            groupName,
                            faceURL,
                            memberCount,
                            introduction,
                            isJoined
                    )
                }

        // Each collected value recomposes the screen whenever the model emits, so the sections and
        // the action bar always reflect the model's latest state.
        val profile by screenModel.profile.collectAsState()
        val isApplying by screenModel.isApplying.collectAsState()
        val hasApplied by screenModel.hasApplied.collectAsState()
        val joined by screenModel.isJoined.collectAsState()

        // 群资料页面的根容器
        Column(
                modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.GroupProfile.screenBg)
        ) {
            // 顶栏
            GroupProfileTopBar(onBack = { navigator.pop() }, onMore = {})

            // weight(1f) gives the scrolling area only the height left after the top bar and
            // action bar, which keeps the action bar pinned at the bottom instead of scrolling
            // away.
            Box(modifier = Modifier.weight(1f)) {
                Column(
                        modifier =
                                Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState())
                                        .padding(bottom = 40.dp)
                ) {
                    GroupProfileInfoSection(profile = profile)
                    Spacer(Modifier.height(16.dp))
                    // 成员网格展示；开启审核时只有管理角色可管理成员
                    val canManageMembers =
                            if (profile.configAudit == "Y") {
                                // The role is lowercased before matching. For example, with
                                // configAudit "Y", "Owner" becomes "owner" and can manage, while
                                // "member" cannot. Any other configAudit value grants management
                                // to every role.
                                profile.memberType.lowercase() in
                                        listOf("master", "manager", "owner", "admin")
                            } else {
                                true
                            }

                    GroupProfileMembersSection(
                            members = profile.activeMembers,
                            onAddMember = {},
                            onViewAll = {},
                            onMemberClick = { member ->
                                // canViewBusinessCard == "N" 时开启了群成员保护，拦截并提示
                                if (profile.canViewBusinessCard == "N") {
                                    // Only the exact value "N" blocks the member profile. Any
                                    // other value, including empty, falls through to open
                                    // FriendProfileScreen.
                                    AppToast.show("已开启群成员保护，无法查看非好友资料")
                                } else {
                                    navigator.push(
                                            FriendProfileScreen(
                                                    peerUserID = member.userID,
                                                    faceURL = member.faceURL
                                            )
                                    )
                                }
                            },
                            showAddButton = canManageMembers
                    )
                    Spacer(Modifier.height(16.dp))
                    GroupProfileTopicsSection(topics = profile.topics)
                }
            }
            // 底部操作按钮（申请入群 / 进入群聊）
            // 1. 未入群 → 申请入群
            // 2. 已入群 → 进入群聊
            GroupProfileActionBar(
                    isJoined = joined,
                    isApplying = isApplying,
                    hasApplied = hasApplied,
                    onAction = {
                        if (joined) {
                            // === 已入群：跳入群聊 ===
                            // 群ID优先取 openimGroupId（OpenIM群ID），没有则取 profile.groupID
                            val groupIdForChat =
                                    openimGroupId.ifEmpty { profile.groupID }
                            // For example, with openimGroupId empty and profile.groupID "g1", the
                            // lookup uses "g1". If the resolved group ID comes back empty,
                            // ChatScreen also falls back to "g1".
                            enterGroupChat(groupIdForChat) { conversationID, realGid, chatSessionType ->
                                navigator.push(
                                        ChatScreen(
                                                conversationId = conversationID,
                                                showName = profile.groupName,
                                                faceURL = profile.faceURL,
                                                conversationType = chatSessionType,
                                                memberCount = profile.memberCount,
                                                groupId = realGid.ifEmpty { groupIdForChat }
                                        )
                                )
                            }
                        } else {
                            // === 未入群：申请入群 ===
                            screenModel.applyJoin()
                        }
                    }
            )
        }
    }

    /**
     * 按照 sessionType 依次获取群会话：先 type=3，再 type=2，
     * 都失败时回退到同步查询会话ID。
     * 结果通过 onReady(conversationID, groupID, sessionType) 回调。
     */
    private fun enterGroupChat(imGroupID: String, onReady: (String, String, Int) -> Unit) {
        // Lookups are nested inside callbacks, so type 2 is tried only after the type 3 attempt
        // has reported a miss.
        tryGetOneConversation(imGroupID, sessionType = 3) { info ->
            if (info != null && info.conversationID.isNotEmpty()) {
                AppLogger.d("GroupProfile") {
                    "enterGroupChat type=3 ok cid=${info.conversationID} gid=${info.groupID}"
                }
                // The session type passed on is the conversation's own conversationType rather
                // than the requested 3. An empty groupID in the result is replaced by the ID that
                // was queried.
                onReady(info.conversationID, info.groupID.ifEmpty { imGroupID }, info.conversationType)
            } else {
                tryGetOneConversation(imGroupID, sessionType = 2) { info2 ->
                    if (info2 != null && info2.conversationID.isNotEmpty()) {
                        AppLogger.d("GroupProfile") {
                            "enterGroupChat type=2 ok cid=${info2.conversationID} gid=${info2.groupID}"
                        }
                        onReady(info2.conversationID, info2.groupID.ifEmpty { imGroupID }, info2.conversationType)
                    } else {
                        // This is reached when both asynchronous lookups returned null or an empty
                        // conversationID.
                        AppLogger.w("GroupProfile") { "enterGroupChat 均失败，回退同步方法 imGroupID=$imGroupID" }
                        val chatSessionType = 3
                        // runCatching turns any thrown exception into an empty string, so a
                        // failing call moves on to the next fallback instead of aborting
                        // navigation.
                        val byGroup3 = runCatching {
                            OpenIMConversationManager.getConversationIDBySessionType(imGroupID, chatSessionType)
                        }.getOrDefault("")
                        if (byGroup3.isNotEmpty()) {
                            onReady(byGroup3, imGroupID, 3)
                        } else {
                            val byGroup2 = runCatching {
                                OpenIMConversationManager.getConversationIDBySessionType(imGroupID, 2)
                            }.getOrDefault("")
                            if (byGroup2.isNotEmpty()) {
                                onReady(byGroup2, imGroupID, 2)
                            } else {
                                // As a last resort, the conversation ID is built by prefixing
                                // "sg_" to the group ID, for example "sg_123", with session type
                                // 3. This means onReady is still reached on this path even when
                                // every lookup failed.
                                onReady("sg_$imGroupID", imGroupID, 3)
                            }
                        }
                    }
                }
            }
        }
    }

    // 根据特定 sourceID 查找会话信息
    private fun tryGetOneConversation(
        sourceID: String,
        sessionType: Int,
        onResult: (com.example.paopao.openim.OpenIMConversationInfo?) -> Unit
    ) {
        // The result arrives through the callback rather than as a return value, which is why
        // enterGroupChat nests its fallbacks inside onResult.
        com.example.paopao.openim.OpenIMConversationManager.getOneConversation(
            sourceID = sourceID,
            sessionType = sessionType,
            callback = object : com.example.paopao.openim.OpenIMLoginCallback {
                override fun onSuccess(data: String?) {
                    // Whatever the parser yields, including null, is forwarded. The caller treats
                    // null or an empty conversationID as a miss.
                    val info = com.example.paopao.openim.OpenIMConversationParser.parseConversation(data)
                    onResult(info)
                }
                override fun onError(code: Int, error: String) {
                    AppLogger.w("GroupProfile") { "getOneConversation 失败 sessionType=$sessionType: $code $error" }
                    // Errors are logged with the session type and then mapped to null, so the
                    // caller proceeds to its next fallback instead of stopping.
                    onResult(null)
                }
            }
        )
    }
}
