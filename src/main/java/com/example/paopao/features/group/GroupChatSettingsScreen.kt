/*
 * Renders the settings page for one group chat as a Voyager screen whose state lives in
 * GroupChatSettingsScreenModel. The model's chatGroup and members flows feed a column of section
 * widgets that scrolls beneath an overlaid top bar, and the scroll offset is turned into a
 * scrolled flag that is sent back to the model. Taps push another screen, show a toast, call a
 * model action, or raise one of four local dialog flags. Those dialogs are composed after the
 * layout, and a true value on the model's finish flow pops the screen.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.features.chat.search.MessageSearchScreen
import com.example.paopao.features.group.management.GroupManagementScreen
import com.example.paopao.features.group.members.AllMembersScreen
import com.example.paopao.features.group.widgets.ChatSettingsSection
import com.example.paopao.features.group.widgets.ContributionSection
import com.example.paopao.features.group.widgets.GroupInfoSection
import com.example.paopao.features.group.widgets.GroupSettingsTopBar
import com.example.paopao.features.group.widgets.MembersSection
import com.example.paopao.features.group.widgets.MenuSection
import com.example.paopao.features.group.widgets.NicknameSection
import com.example.paopao.features.group.widgets.SettingsActionButton
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.features.profile.settings.GroupRedPacketRecordScreen
import com.example.paopao.features.profile.settings.InformScreen
import com.example.paopao.features.profile.settings.ReportTarget
import com.example.paopao.features.tips.RewardRecordScreen
import kotlinx.coroutines.flow.collectLatest

/**
 * groupId keys every model call and pushed screen; conversationID may be left blank, and then the
 * history entry calls showTodo instead of opening message search.
 */
class GroupChatSettingsScreen(
    private val groupId: String,
    private val conversationID: String = ""
) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions, so the flows
        // collected below are not recreated on each frame.
        val model = rememberScreenModel { GroupChatSettingsScreenModel(groupId, conversationID) }
        val group by model.chatGroup.collectAsState()
        val members by model.members.collectAsState()

        val listState = rememberScrollState()
        // listState.value is the scroll offset in pixels. derivedStateOf makes readers recompose
        // only when the offset crosses 60, not on every scrolled pixel. For example, moving from
        // 10 to 59 changes nothing, and reaching 61 flips the flag to true.
        val isHeaderScrolled by remember {
            derivedStateOf { listState.value > 60 }
        }
        // Keyed on the boolean, so the effect restarts and reports to the model only when the flag
        // flips.
        LaunchedEffect(isHeaderScrolled) {
            model.updateHeaderScrolled(isHeaderScrolled)
        }

        // Leave the screen when the model signals finish
        LaunchedEffect(Unit) {
            // collectLatest runs for as long as the screen is composed. onFinishHandled is called
            // before pop, so the model learns the signal was consumed while this screen is still
            // on the stack.
            model.finish.collectLatest { finished ->
                if (finished) {
                    model.onFinishHandled()
                    navigator.pop()
                }
            }
        }

        // Dialog states
        var clearHistoryDialog by remember { mutableStateOf(false) }
        var exitDialog by remember { mutableStateOf(false) }
        var remarkDialog by remember { mutableStateOf(false) }
        var groupNoticeDialog by remember { mutableStateOf(false) }

        // memberType is compared as a raw string. Only "master" counts as owner, and that switches
        // both the exit button label and the exit dialog text to dissolving the group.
        val isMaster = group.memberType == "master"
        val exitTitle = if (isMaster) "解散群聊" else "退出群聊"

        // Children of the Box are stacked in order, so the top bar composed after the Column is
        // drawn over the scrolling content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF9FAFB))
                .systemBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(listState)
                    .padding(horizontal = 12.dp)
            ) {
                // Reserves room at the top so the first section is not hidden under the overlaid
                // top bar at scroll zero.
                Spacer(modifier = Modifier.height(60.dp))

                // Members section
                MembersSection(
                    members = members,
                    chatGroup = group,
                    onMember = { m ->
                        if (group.canViewBusinessCard == "N") {
                            // Only the exact value "N" blocks profile viewing; any other value,
                            // including empty, opens the profile.
                            AppToast.show("已开启群成员保护，无法查看非好友资料")
                        } else {
                            navigator.push(FriendProfileScreen(m.userId, m.nickname, m.portrait))
                        }
                    },
                    onInvite = {
                        navigator.push(SelectFriendsScreen(groupId))
                    },
                    onKick = {
                        navigator.push(
                            SelectGroupMembersScreen(
                                groupId,
                                action = MemberAction.KICK,
                                currentMemberType = group.memberType
                            )
                        )
                    },
                    onViewAll = {
                        navigator.push(AllMembersScreen(groupId, group.memberType, group.canViewBusinessCard))
                    },
                    onSetAdmin = {
                        navigator.push(AllMembersScreen(groupId, group.memberType, group.canViewBusinessCard))
                    }
                )

                SectionSpacer()

                GroupInfoSection(
                    chatGroup = group,
                    onQr = {
                        navigator.push(GroupQrCodeScreen(group.groupId, group.groupName, group.portrait, group.groupNo))
                    },
                    onNoticeView = {
                        groupNoticeDialog = true
                    },
                    onManage = {
                        navigator.push(GroupManagementScreen(groupId))
                    },
                    onCopyNo = {
                        val gno = group.groupNo.takeIf { it.isNotBlank() } ?: group.groupId.takeIf { it.isNotBlank() }.orEmpty()
                        if (gno.isNotBlank()) {
                            PlatformClipboard.copy(gno)
                            AppToast.show("已复制群号: $gno")
                        }
                    }
                )

                SectionSpacer()

                NicknameSection(
                    chatGroup = group,
                    onEdit = {
                        remarkDialog = true
                    }
                )

                SectionSpacer()

            // The contribution card is composed unconditionally, but the gap after it is added
            // only when configReward is "Y"; otherwise the menu card follows it directly.
            ContributionSection(
                chatGroup = group,
                onClick = {
                    navigator.push(RewardRecordScreen(groupId))
                }
            )

            if (group.configReward == "Y") {
                SectionSpacer()
            }

                MenuSection(
                    onHistory = {
                        if (conversationID.isNotBlank()) {
                            // Message search needs a conversation id, which is why a blank
                            // conversationID routes to showTodo.
                            navigator.push(MessageSearchScreen(conversationID, isGroup = true))
                        } else {
                            model.showTodo()
                        }
                    },
                    onRedPacket = {
                        navigator.push(GroupRedPacketRecordScreen(groupId))
                    },
                    onInvite = {
                        if (group.configAudit == "Y" && group.memberType != "master" && group.memberType != "manager") {
                            AppToast.show("已开启进群审批，仅群主/管理员可邀请")
                        } else {
                            navigator.push(SelectFriendsScreen(groupId))
                        }
                    }
                )

                SectionSpacer()

                // The switch values are passed straight to the model, which owns persisting the
                // top and do-not-disturb state.
                ChatSettingsSection(
                    chatGroup = group,
                    onTop = { checked -> model.setTop(checked) },
                    onDisturb = { checked -> model.setDisturb(checked) }
                )

                SectionSpacer()

                SettingsActionButton(
                    text = "举报群聊",
                    onClick = {
                        navigator.push(InformScreen(ReportTarget.Group(groupId)))
                    },
                    textColor = Color(0xFFE53935)
                )

                SectionSpacer()

                SettingsActionButton(
                    text = "清空聊天记录",
                    onClick = { clearHistoryDialog = true },
                    textColor = Color(0xFFE53935)
                )

                SectionSpacer()

                SettingsActionButton(
                    text = exitTitle,
                    onClick = { exitDialog = true },
                    textColor = Color(0xFFE53935)
                )

                Spacer(modifier = Modifier.height(40.dp))
            }

            GroupSettingsTopBar(
                scrolled = isHeaderScrolled,
                title = group.groupName,
                onBack = { navigator.pop() }
            )
        }

        // Clear history dialog
        if (clearHistoryDialog) {
            // Each confirm handler clears its flag before calling the model, so the dialog leaves
            // composition at once whatever the model call does.
            IosConfirmDialog(
                title = "提示",
                content = "确定要清空该群的聊天记录吗？",
                confirmColor = Color(0xFFE53935),
                onConfirm = {
                    clearHistoryDialog = false
                    model.clearHistory()
                },
                onDismiss = { clearHistoryDialog = false }
            )
        }

        // Exit / dismiss dialog
        if (exitDialog) {
            // Owner and member both confirm into model.logout; only the title and warning text
            // differ with isMaster.
            IosConfirmDialog(
                title = exitTitle,
                content = if (isMaster) "解散后该群的所有成员将被移出，确定继续？" else "退出后将不再接收该群消息，确定继续？",
                confirmColor = Color(0xFFE53935),
                onConfirm = {
                    exitDialog = false
                    model.logout()
                },
                onDismiss = { exitDialog = false }
            )
        }

        // Group nickname change dialog
        if (remarkDialog) {
            // The dialog starts from the current memberRemark and limits input to 20 characters.
            // Its clear button sends an empty remark, after which the dialog closes itself through
            // onDismiss.
            BeautifulInputDialog(
                title = "修改群内昵称",
                initialValue = group.memberRemark,
                placeholder = "请输入群内昵称",
                maxLength = 20,
                onDismiss = { remarkDialog = false },
                onConfirm = { newVal ->
                    remarkDialog = false
                    model.setMemberRemark(newVal)
                },
                onNeutral = {
                    model.setMemberRemark("")
                }
            )
        }

        // Group announcement dialog
        if (groupNoticeDialog) {
            // An empty notice is replaced by placeholder text, and both callbacks only close the
            // dialog without touching the model.
            IosConfirmDialog(
                title = "群公告",
                content = group.notice.ifEmpty { "暂无群公告" },
                cancelText = null,
                onConfirm = { groupNoticeDialog = false },
                onDismiss = { groupNoticeDialog = false }
            )
        }
    }
}

/** 两个设置卡片之间的间隔 */
@Composable
private fun SectionSpacer() {
    // 12.dp gap used between every pair of cards on the settings page.
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * 单行输入弹窗：确定提交修剪后的文字，「清空」调用 onNeutral 后关闭，取消只关闭。
 */
@Composable
private fun BeautifulInputDialog(
    title: String,
    initialValue: String,
    placeholder: String,
    maxLength: Int,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    onNeutral: () -> Unit
) {
    // remember has no key, so initialValue is read only when the dialog first enters composition.
    // A later change to it while the dialog is open does not reset the text; reopening starts
    // fresh because the dialog leaves composition when closed.
    var text by remember { mutableStateOf(initialValue) }
    // Any edit that would exceed maxLength is dropped whole rather than truncated: with 18
    // characters typed and a 5-character paste, 23 exceeds 20 and the text stays unchanged.
    // Confirm sends the text with outer whitespace trimmed, so "  Ann " is submitted as "Ann", and
    // the dialog stays open until the caller closes it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { if (it.length <= maxLength) text = it },
                singleLine = true,
                placeholder = { Text(placeholder) }
            )
        },
        confirmButton = { TextButton(onClick = { onConfirm(text.trim()) }) { Text("确定") } },
        dismissButton = {
            Row {
                // onNeutral runs before onDismiss, so the cleared value is handed to the caller
                // before the dialog is closed.
                TextButton(onClick = { onNeutral(); onDismiss() }) { Text("清空") }
                TextButton(onClick = onDismiss) { Text("取消") }
            }
        }
    )
}
