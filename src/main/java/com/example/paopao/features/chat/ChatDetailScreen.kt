/*
 * Compose screen for chat settings with one peer: it shows the peer's avatar, name, remark and ID,
 * and lets the user pin, mute, block, report, clear or delete. Content keeps all values in local
 * remembered state, which starts at defaults. A LaunchedEffect then fills that state from the
 * local chat database, the OpenIM friendship lookup and FriendApi. Each toggle goes through a
 * small sync helper, which changes the state first and then calls the backend in the screen's
 * coroutine scope. Confirmation dialogs and a floating top bar are drawn in a Box over the
 * scrolling settings column.
 */
package com.example.paopao.features.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import com.example.paopao.api.FriendApi
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.features.chat.search.MessageSearchScreen
import com.example.paopao.features.profile.settings.InformScreen
import com.example.paopao.features.profile.settings.ReportTarget
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMFriendshipManager
import com.example.paopao.openim.OpenIMLoginCallback
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.ArrowRight3
import io.github.melrilio.iconsax.outline.CardPos
import io.github.melrilio.iconsax.outline.Copy
import io.github.melrilio.iconsax.outline.Crown1
import io.github.melrilio.iconsax.outline.Danger
import io.github.melrilio.iconsax.outline.Edit2
import io.github.melrilio.iconsax.outline.MessageText1
import io.github.melrilio.iconsax.outline.NotificationBing
import io.github.melrilio.iconsax.outline.Profile2User
import io.github.melrilio.iconsax.outline.ProfileRemove
import io.github.melrilio.iconsax.outline.Trash
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Voyager screen for one peer, with all constructor values defaulting to empty or false.
 * isSystemAccount skips all remote loading and switches the header to a single-row layout.
 */
class ChatDetailScreen(
    private val peerUserID: String = "",
    private val showName: String = "",
    private val faceURL: String = "",
    private val conversationID: String = "",
    private val isSystemAccount: Boolean = false
) : Screen {

    @Composable
    override fun Content() {
        // Throws if the screen is shown outside a Voyager Navigator; it is used for back,
        // delete-then-pop and opening chat history.
        val navigator = LocalNavigator.currentOrThrow
        // None of this state comes from the constructor except the nickname seed. Until the
        // LaunchedEffect below fills the toggles, they show false.
        var isPinned by remember { mutableStateOf(false) }
        var isMuted by remember { mutableStateOf(false) }
        var isBlocked by remember { mutableStateOf(false) }
        var showClearDialog by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }
        var showRemarkDialog by remember { mutableStateOf(false) }
        var remarkDraft by remember { mutableStateOf("") }
        var currentRemark by remember { mutableStateOf("") }
        // Seeded with showName so the header has a name before the friend lookup returns; it is
        // replaced only by a non-blank nickname from OpenIM.
        var originalNickname by remember { mutableStateOf(showName) }
        var userNo by remember { mutableStateOf("") }
        var isVip by remember { mutableStateOf(false) }
        var vipLevel by remember { mutableStateOf(0L) }
        var isPrettyNumber by remember { mutableStateOf(false) }

        val scope = rememberCoroutineScope()
        // Display name precedence is remark, then OpenIM nickname, then showName. For example,
        // remark "" with nickname "Ann" gives "Ann", and a remark "Boss" wins over both.
        val titleName = currentRemark.ifBlank { originalNickname.ifBlank { showName } }

        // Keyed on peerUserID, so loading restarts only when the peer changes. A blank id or a
        // system account returns at once, leaving pin, mute, block and VIP at their defaults.
        LaunchedEffect(peerUserID) {
            if (peerUserID.isBlank()) return@LaunchedEffect
            if (isSystemAccount) return@LaunchedEffect

            if (conversationID.isNotBlank()) {
                // A null pin status from the database is treated as not pinned, and the lookup is
                // skipped when there is no conversation id.
                isPinned = ChatDatabaseManager.getInstance().getPinStatus(conversationID) ?: false
            }
            // Callback-based, so the remark and nickname may land before or after the FriendApi
            // results below. Errors are ignored and the current names stay.
            OpenIMFriendshipManager.getSpecifiedFriendsInfo(listOf(peerUserID), object : OpenIMLoginCallback {
                override fun onError(code: Int, error: String) {}

                override fun onSuccess(data: String?) {
                    // The `return` inside runCatching returns from onSuccess. Null data,
                    // unparsable JSON or an empty array therefore leaves both names unchanged.
                    val friend = runCatching { JSONArray(data ?: return).optJSONObject(0) }.getOrNull() ?: return
                    val remark = friend.optString("remark")
                    val nickname = friend.optString("nickname")
                    // Only non-blank values overwrite state, so an empty remark from the server
                    // never clears a remark already shown.
                    if (remark.isNotBlank()) currentRemark = remark
                    if (nickname.isNotBlank()) originalNickname = nickname
                }
            })
            try {
                // Server user ids are compared as strings to peerUserID; any exception keeps the
                // current isBlocked value.
                isBlocked = FriendApi.getBlackList().any { it.userId.toString() == peerUserID }
            } catch (e: Exception) {
                // 黑名单拉取失败时保持当前状态
            }
            // getInfo can set isBlocked to true but never back to false, so the peer counts as
            // blocked if either the black list or the info record says so. isMuted is always
            // overwritten from the disturb flag, and userNo only when the server gives a non-blank
            // one.
            runCatching {
                FriendApi.getInfo(peerUserID, true)
            }.onSuccess { info ->
                info?.let {
                    if (it.black == "Y") isBlocked = true
                    isMuted = it.disturb == "Y"
                    if (it.userNo.isNotBlank()) userNo = it.userNo
                    isVip = it.isVip
                    vipLevel = it.vipLevel
                    isPrettyNumber = it.isPrettyNumber
                }
            }
        }

        // Pinning updates the UI state and the local database at once, then tells the server in
        // the background. A failed setTop is swallowed and the local value stays as set.
        fun syncPin(pinned: Boolean) {
            isPinned = pinned
            if (conversationID.isNotBlank()) {
                ChatDatabaseManager.getInstance().updatePinStatus(conversationID, pinned)
            }
            scope.launch {
                runCatching { FriendApi.setTop(peerUserID, if (pinned) "Y" else "N") }
            }
        }

        // Mute is applied to state first and reverted if setDisturb fails. The OpenIM conversation
        // option is sent separately and does not wait for the server result.
        fun syncMute(muted: Boolean) {
            isMuted = muted
            scope.launch {
                runCatching { FriendApi.setDisturb(peerUserID, if (muted) "Y" else "N") }
                    .onFailure { isMuted = !muted }
            }
            // 同步 OpenIM 会话的消息接收选项
            if (conversationID.isNotBlank()) {
                // The first option value follows the toggle (2 when muted, 0 otherwise), while the
                // rest are passed unchanged each time. The callback ignores both outcomes.
                OpenIMConversationManager.setConversation(
                    conversationID,
                    if (muted) 2 else 0,
                    0,
                    30,
                    false,
                    true,
                    "",
                    object : OpenIMLoginCallback {
                        override fun onError(code: Int, error: String) {}
                        override fun onSuccess(data: String?) {}
                    }
                )
            }
        }

        // Returns early when the switch reports the value already held, so no duplicate add or
        // remove call is sent. Otherwise the state flips at once and is restored if the API call
        // throws.
        fun syncBlock(blocked: Boolean) {
            if (blocked == isBlocked) return
            isBlocked = blocked
            scope.launch {
                runCatching {
                    if (blocked) {
                        FriendApi.addBlack(peerUserID)
                    } else {
                        FriendApi.removeBlack(peerUserID)
                    }
                }.onFailure {
                    isBlocked = !blocked
                }
            }
        }

        // Input is trimmed, so "  Bob " is saved as "Bob". The dialog closes before the request,
        // and currentRemark changes only when setRemark succeeds; an all-space input is sent as ""
        // and clears the remark.
        fun saveRemark(input: String) {
            val remark = input.trim()
            val isClear = remark.isEmpty()
            showRemarkDialog = false
            scope.launch {
                runCatching { FriendApi.setRemark(peerUserID, remark) }
                    .onSuccess { currentRemark = if (isClear) "" else remark }
            }
        }

        val scrollState = rememberScrollState()
        // Top bar opacity follows scroll offset in pixels: 0 px gives 0, 100 px gives 0.5, and 200
        // px or more stays at 1.
        val alpha = (scrollState.value / 200f).coerceIn(0f, 1f)

        // Children are stacked in order, so the dialogs and then the top bar, drawn last, sit
        // above the scrolling column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ChatTheme.ChatDetail.pageBackground)
                .systemBarsPadding()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 16.dp)
            ) {
                // Leaves room for the floating top bar so the header starts below it.
                Spacer(modifier = Modifier.height(88.dp))

                if (isSystemAccount) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 48dp blank on the left balances the 48dp avatar on the right, so the
                        // centred name sits in the middle of the row.
                        Spacer(modifier = Modifier.size(48.dp))

                        VipNicknameText(
                            nickname = titleName.ifBlank { "未知用户" },
                            isVip = isVip && !isSystemAccount,
                            vipLevel = vipLevel,
                            isPrettyNumber = isPrettyNumber,
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            normalColor = ChatTheme.ChatDetail.titleText,
                            textAlign = TextAlign.Center
                        )

                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(ChatTheme.ChatDetail.avatarBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            if (faceURL.isNotBlank()) {
                                AsyncImage(
                                    model = faceURL,
                                    contentDescription = "${titleName}头像",
                                    modifier = Modifier.size(48.dp),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // Without an avatar URL the first character of the title is shown,
                                // e.g. "Ann" gives "A", and an empty title gives "?".
                                Text(
                                    text = titleName.firstOrNull()?.toString() ?: "?",
                                    color = ChatTheme.ChatDetail.avatarText,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                } else {
                    // Regular peers get a centred 80dp avatar above the name instead of the single
                    // row used for system accounts.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(80.dp)
                                .clip(CircleShape)
                                .background(ChatTheme.ChatDetail.avatarBackground),
                            contentAlignment = Alignment.Center
                        ) {
                            if (faceURL.isNotBlank()) {
                                AsyncImage(
                                    model = faceURL,
                                    contentDescription = "${titleName}头像",
                                    modifier = Modifier.size(80.dp),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Text(
                                    text = titleName.firstOrNull()?.toString() ?: "?",
                                    color = ChatTheme.ChatDetail.avatarText,
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        VipNicknameText(
                            nickname = titleName.ifBlank { "未知用户" },
                            isVip = isVip && !isSystemAccount,
                            vipLevel = vipLevel,
                            isPrettyNumber = isPrettyNumber,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            normalColor = ChatTheme.ChatDetail.titleText
                        )
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                SettingsCard {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Iconsax.Outline.Profile2User,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = ChatTheme.ChatDetail.infoIcon
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "昵称",
                                color = ChatTheme.ChatDetail.labelText,
                                fontSize = 12.sp
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // This row shows the nickname itself, not the remark-first title. A
                            // system account falls back to showName and anyone else to the unset
                            // placeholder.
                            VipNicknameText(
                                nickname = originalNickname.ifBlank { if (isSystemAccount) showName else "未设置" },
                                isVip = isVip && !isSystemAccount,
                                vipLevel = vipLevel,
                                isPrettyNumber = isPrettyNumber,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                normalColor = ChatTheme.ChatDetail.titleText
                            )
                        }
                    }

                    SettingsDivider()

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Iconsax.Outline.Edit2,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = ChatTheme.ChatDetail.infoIcon
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "备注",
                                color = ChatTheme.ChatDetail.labelText,
                                fontSize = 12.sp
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // The unset placeholder is drawn in the label colour so it reads
                            // differently from a real remark.
                            Text(
                                text = currentRemark.ifBlank { "未设置" },
                                color = if (currentRemark.isNotBlank()) {
                                    ChatTheme.ChatDetail.titleText
                                } else {
                                    ChatTheme.ChatDetail.labelText
                                },
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    SettingsDivider()

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Iconsax.Outline.CardPos,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = ChatTheme.ChatDetail.infoIcon
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "ID",
                                color = ChatTheme.ChatDetail.labelText,
                                fontSize = 12.sp
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // The ID falls back from the server's userNo to peerUserID, then to
                            // "--" when both are blank.
                            Text(
                                text = userNo.ifBlank { peerUserID }.ifBlank { "--" },
                                color = ChatTheme.ChatDetail.titleText,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                        Box(
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .clickable(onClick = {}),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Iconsax.Outline.Copy,
                                contentDescription = "复制",
                                modifier = Modifier.size(18.dp),
                                tint = ChatTheme.ChatDetail.copyIcon
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                SettingsCard {
                    // Opening clears remarkDraft and shows the dialog, whose text field is seeded
                    // from currentRemark rather than from the draft.
                    SettingsItem(
                        icon = Iconsax.Outline.Edit2,
                        title = "设置好友备注",
                        onClick = {
                            remarkDraft = ""
                            showRemarkDialog = true
                        }
                    )

                    SettingsDivider()

                    SettingsToggleItem(
                        icon = Iconsax.Outline.Crown1,
                        title = "消息置顶",
                        checked = isPinned,
                        onCheckedChange = { syncPin(it) }
                    )

                    SettingsDivider()

                    SettingsToggleItem(
                        icon = Iconsax.Outline.NotificationBing,
                        title = "消息免打扰",
                        checked = isMuted,
                        onCheckedChange = { syncMute(it) }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                SettingsCard {
                    SettingsItem(
                        icon = Iconsax.Outline.MessageText1,
                        title = "聊天记录",
                        onClick = {
                            if (conversationID.isNotBlank()) {
                                // With a blank conversation id the tap does nothing. Otherwise the
                                // search screen opens on the local navigator with false as its
                                // second argument.
                                navigator.push(MessageSearchScreen(conversationID, false))
                            }
                        }
                    )

                    SettingsDivider()

                    SettingsToggleItem(
                        icon = Iconsax.Outline.ProfileRemove,
                        title = "拉进黑名单",
                        checked = isBlocked,
                        onCheckedChange = { syncBlock(it) }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                SettingsCard {
                    DangerItem(
                        icon = Iconsax.Outline.Danger,
                        title = "举报用户",
                        onClick = {
                            val userId = peerUserID.toLongOrNull() ?: 0L
                            if (userId > 0L) {
                                // Only ids that parse to a positive Long can be reported;
                                // non-numeric or zero ids make the tap do nothing. This push goes
                                // through the app-wide navigator, not the local one.
                                AppNavigator.push(InformScreen(ReportTarget.User(userId)))
                            }
                        }
                    )

                    SettingsDivider()

                    DangerItem(
                        icon = Iconsax.Outline.Trash,
                        title = "清空消息",
                        onClick = { showClearDialog = true }
                    )

                    SettingsDivider()

                    DangerItem(
                        icon = Iconsax.Outline.ProfileRemove,
                        title = "删除用户",
                        onClick = { showDeleteDialog = true }
                    )
                }

                Spacer(modifier = Modifier.height(120.dp))
            }

            // Confirming hides the dialog first, then clears the OpenIM conversation when an id
            // exists. The result of the call is ignored, so the screen looks the same either way.
            if (showClearDialog) {
                IosConfirmDialog(
                    title = "提示",
                    message = "确定要清空聊天记录吗？",
                    confirmColor = Color(0xFFE53935),
                    onConfirm = {
                        showClearDialog = false
                        if (conversationID.isNotBlank()) {
                            OpenIMConversationManager.clearConversationAndDeleteAllMsg(
                                conversationID,
                                object : OpenIMLoginCallback {
                                    override fun onError(code: Int, error: String) {}
                                    override fun onSuccess(data: String?) {}
                                }
                            )
                        }
                    },
                    onCancel = { showClearDialog = false }
                )
            }

            // The screen pops only after delFriend succeeds; a failure leaves the user here with
            // the dialog already closed.
            if (showDeleteDialog) {
                IosConfirmDialog(
                    title = "删除用户",
                    message = "确定要删除该好友吗？删除后将无法恢复。",
                    confirmColor = Color(0xFFE53935),
                    onConfirm = {
                        showDeleteDialog = false
                        scope.launch {
                            runCatching { FriendApi.delFriend(peerUserID) }
                                .onSuccess { navigator.pop() }
                        }
                    },
                    onCancel = { showDeleteDialog = false }
                )
            }

            if (showRemarkDialog) {
                // Arguments are, in order, the initial text, the dismiss action and the confirm
                // action, which receives the raw, untrimmed text.
                RemarkInputDialog(
                    currentRemark,
                    { showRemarkDialog = false },
                    { saveRemark(it) }
                )
            }

            // Placed last so the back button stays clickable above the scrolled content.
            ChatDetailTopBar({ navigator.pop() }, alpha)
        }
    }
}

/** 设置分组卡片：白底圆角 */
@Composable
private fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes before clip and background, so the white rounded card sits inset inside that
    // padding. Together with the column's own 16dp, cards end up 32dp from the screen edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White),
        content = content
    )
}

@Composable
private fun SettingsDivider() {
    // The 54dp start inset equals the row padding, icon and spacer (20 + 22 + 12), so the line
    // starts under the title text of item rows.
    HorizontalDivider(modifier = Modifier.padding(start = 54.dp), color = ChatTheme.ChatDetail.divider)
}

/** 设置项：图标 + 标题 + 右箭头 */
@Composable
private fun SettingsItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // clickable is applied before padding, so the whole padded row is the tap target, not just the
    // text.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = ChatTheme.ChatDetail.settingsIcon)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = title, fontSize = 16.sp, color = ChatTheme.ChatDetail.titleText, modifier = Modifier.weight(1f))
        Icon(imageVector = Iconsax.Outline.ArrowRight3, contentDescription = null, modifier = Modifier.size(16.dp), tint = ChatTheme.ChatDetail.arrowIcon)
    }
}

/** 开关设置项：图标 + 标题 + 开关 */
@Composable
private fun SettingsToggleItem(icon: ImageVector, title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The row itself is not clickable; only the Switch changes the value, through onCheckedChange.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = ChatTheme.ChatDetail.settingsIcon)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = title, fontSize = 16.sp, color = ChatTheme.ChatDetail.titleText, modifier = Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedTrackColor = ChatTheme.ChatDetail.switchChecked,
                uncheckedTrackColor = ChatTheme.ChatDetail.switchUnchecked,
                checkedThumbColor = Color.White,
                uncheckedThumbColor = Color.White,
                uncheckedBorderColor = ChatTheme.ChatDetail.switchUnchecked
            )
        )
    }
}

/** 危险操作项：红色图标与文字 */
@Composable
private fun DangerItem(icon: ImageVector, title: String, onClick: () -> Unit) {
    // Unlike SettingsItem, there is no trailing arrow and the title takes no weight, so the text
    // sits right after the icon.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = ChatTheme.ChatDetail.dangerText)
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = title, fontSize = 16.sp, color = ChatTheme.ChatDetail.dangerText)
    }
}

/** 备注输入弹窗：确认时回传输入内容 */
@Composable
private fun RemarkInputDialog(currentRemark: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // remember has no key, so the text is read from currentRemark once when the dialog enters
    // composition. Because the caller removes the dialog when it is hidden, each opening starts
    // from the current remark.
    var text by remember { mutableStateOf(currentRemark) }
    // Confirm calls onConfirm and then onDismiss; with saveRemark as onConfirm, both end up
    // setting the dialog flag to false.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("设置好友备注") },
        text = { OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true) },
        confirmButton = { TextButton(onClick = { onConfirm(text); onDismiss() }) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/** 悬浮顶栏：返回按钮常驻，背景随滚动由透明渐变为页面底色 */
@Composable
private fun ChatDetailTopBar(onBack: () -> Unit, alpha: Float) {
    // Only the background alpha changes with scroll. At alpha 0.5 the page colour shows at half
    // opacity behind the back button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ChatTheme.ChatDetail.pageBackground.copy(alpha = alpha))
            .systemBarsPadding()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 40dp size, clip and clickable come before the 8dp padding, so the tap area is the
        // full 40dp circle while the icon draws at 24dp.
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "返回",
            tint = ChatTheme.ChatDetail.backIcon,
            modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack).padding(8.dp)
        )
    }
}
