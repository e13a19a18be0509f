/*
 * Shows a group's members with a search box, and sends a tap on a member either to a confirmation
 * dialog or to a nickname editor, depending on the action passed in. Content reads members, query,
 * loading and operating state from a SelectGroupMembersScreenModel and filters the list locally.
 * Two remembered nullable targets hold the member picked for each dialog: setting one shows its
 * dialog, and clearing it hides it. Confirming calls performAction and pops the navigator from its
 * callback. Saving a nickname calls setMemberNickname and then refreshMembers. The private
 * composables below draw the top bar, search box, member rows and nickname dialog.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.ui.IosConfirmDialog
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1

/**
 * 群成员选择屏幕。
 *
 * 根据 [action] 展示不同交互：
 * - [MemberAction.KICK] — 点击成员触发踢人确认
 * - [MemberAction.SET_ADMIN] — 点击成员确认设为管理员
 * - [MemberAction.TRANSFER_OWNER] — 点击成员确认转让群主
 */
class SelectGroupMembersScreen(
    private val groupId: String,
    val action: MemberAction,
    /** 当前操作者的在群角色，传给 ScreenModel。 */
    private val currentMemberType: String = "",
) : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager navigator is in the composition. The navigator is
        // used both for the back button and for the pops after a confirmed action.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel builds the model once for this screen and keeps it across
        // recompositions, so the constructor values are captured only on the first run.
        val screenModel = rememberScreenModel {
            SelectGroupMembersScreenModel(groupId, action, currentMemberType)
        }

        // collectAsState is called without an initial value, so these are StateFlows. Any emission
        // from them recomposes Content, including a change to isOperating, which the row click
        // handler reads.
        val members by screenModel.members.collectAsState()
        val searchQuery by screenModel.searchQuery.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val isOperating by screenModel.isOperating.collectAsState()

        // ── 过滤搜索 ────────────────────────────────────────────────────────
        val filtered = remember(members, searchQuery) {
            // A blank query returns the same list unchanged. Otherwise the query is trimmed and
            // lowercased, so "  Ann " becomes "ann" and matches a nickname "Joanna" or any userId
            // containing "ann", ignoring case.
            if (searchQuery.isBlank()) members
            else {
                val q = searchQuery.trim().lowercase()
                members.filter {
                    it.nickname.lowercase().contains(q) || it.userId.lowercase().contains(q)
                }
            }
        }

        // ── 确认弹窗 / 昵称编辑的状态 ──────────────────────────────────────
        var confirmTarget by remember { mutableStateOf<GroupMemberItemUI?>(null) }
        // The row click handler sets only one of the two targets, chosen by action, so only one
        // dialog is opened from a single tap.
        var nicknameTarget by remember { mutableStateOf<GroupMemberItemUI?>(null) }

        // ── 标题 ────────────────────────────────────────────────────────────
        val title = when (action) {
            // This when is exhaustive over MemberAction, like the three whens in the confirm
            // dialog. A new MemberAction value needs a branch in each of them before the code
            // compiles.
            MemberAction.KICK -> "移出成员"
            MemberAction.SET_ADMIN -> "设置管理员"
            MemberAction.TRANSFER_OWNER -> "转让群主"
            MemberAction.EDIT_NICKNAME -> "管理群昵称"
            MemberAction.MUTE -> "选择成员"
        }

        // ── UI ──────────────────────────────────────────────────────────────
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            BgGradientStart, BgGradientMid, BgGradientEnd,
                        ),
                        startY = 0f, endY = 800f,
                    ),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 导航栏
            MembersTopBar(title = title, onBackClick = { navigator.pop() })

            // 搜索框
            MembersSearchBar(
                value = searchQuery,
                onValueChange = { screenModel.updateQuery(it) },
            )

            // ── 列表区域 ────────────────────────────────────────────────
            Box(modifier = Modifier.weight(1f)) {
                when {
                    // The spinner appears only while loading with no members yet. A reload that
                    // already has members keeps the list on screen.
                    isLoading && members.isEmpty() -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFF4DD9D9),
                            strokeWidth = 3.dp,
                        )
                    }

                    // The not-found text appears only when a search is active. An empty member
                    // list with a blank query falls to the else branch and shows an empty
                    // LazyColumn.
                    filtered.isEmpty() && searchQuery.isNotBlank() -> {
                        Text(
                            text = "没有找到 \"$searchQuery\" 相关成员",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFF999999),
                            fontSize = 14.sp,
                        )
                    }

                    else -> {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // Rows are keyed by userId, so each row keeps its identity while
                            // filtering changes the list. LazyColumn throws if two members share a
                            // userId.
                            items(
                                items = filtered,
                                key = { it.userId },
                            ) { member ->
                                MemberItemRow(
                                    member = member,
                                    onClick = {
                                        if (!member.isActionable || isOperating) return@MemberItemRow
                                        if (action == MemberAction.EDIT_NICKNAME) {
                                            // Taps do nothing for members whose isActionable is
                                            // false, or while isOperating is true. EDIT_NICKNAME
                                            // opens the nickname editor, and every other action
                                            // opens the confirm dialog.
                                            nicknameTarget = member
                                        } else {
                                            confirmTarget = member
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }

        // ── 操作确认弹窗 ────────────────────────────────────────────
        confirmTarget?.let { target ->
            val title = when (action) {
                // This title shadows the screen title above. EDIT_NICKNAME never reaches this
                // dialog, because its taps set nicknameTarget instead.
                MemberAction.KICK -> "移出成员"
                MemberAction.SET_ADMIN -> "设置管理员"
                MemberAction.TRANSFER_OWNER -> "转让群主"
                MemberAction.EDIT_NICKNAME -> ""
                MemberAction.MUTE -> ""
            }
            val message = when (action) {
                MemberAction.KICK -> "确定要将 ${target.nickname} 移出群聊吗？"
                MemberAction.SET_ADMIN -> "确定要将 ${target.nickname} 设为管理员吗？"
                MemberAction.TRANSFER_OWNER -> "确定要将群主转让给 ${target.nickname} 吗？转让后你将变为普通成员。"
                MemberAction.EDIT_NICKNAME -> ""
                MemberAction.MUTE -> ""
            }
            // The confirm button colour depends on the action: red for removing, blue for admin,
            // orange for owner transfer.
            val confirmColor = when (action) {
                MemberAction.KICK -> AccentRed
                MemberAction.SET_ADMIN -> AccentBlue
                MemberAction.TRANSFER_OWNER -> AccentOrange
                MemberAction.EDIT_NICKNAME -> AccentCyan
                MemberAction.MUTE -> AccentCyan
            }

            // onConfirm clears confirmTarget before calling performAction. This closes the dialog
            // at once, so the same member cannot be confirmed twice from it.
            IosConfirmDialog(
                title = title,
                message = message,
                confirmColor = confirmColor,
                onConfirm = {
                    confirmTarget = null
                    screenModel.performAction(userId = target.userId) {
                        // The callback pops this screen. For TRANSFER_OWNER it pops a second time,
                        // leaving the screen below as well.
                        navigator.pop()
                        if (action == MemberAction.TRANSFER_OWNER) {
                            // 转让后再多返回一级
                            navigator.pop()
                        }
                    }
                },
                onDismiss = { confirmTarget = null },
            )
        }

        // ── 昵称编辑弹窗 ────────────────────────────────────────────
        nicknameTarget?.let { target ->
            NicknameEditDialog(
                member = target,
                onDismiss = { nicknameTarget = null },
                onSave = { nickname ->
                    val member = nicknameTarget!!
                    nicknameTarget = null
                    screenModel.setMemberNickname(member.userId, nickname) {
                        // The list is reloaded after the nickname is saved so that the edited name
                        // appears. The `!!` above holds, because the dialog is composed only while
                        // nicknameTarget is non-null.
                        screenModel.refreshMembers()
                    }
                },
            )
        }
    }
}

/** 顶部栏：返回 + 标题 */
@Composable
private fun MembersTopBar(title: String, onBackClick: () -> Unit) {
    // statusBarsPadding pushes the bar below the system status bar, since the screen's gradient
    // fills the whole window.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back button is a 36dp rounded tile whose whole area handles the click, not just the
        // 20dp icon.
        Box(
            Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF5F5F7)).clickable { onBackClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(Iconsax.Outline.ArrowLeft2, "返回", Modifier.size(20.dp), TextPrimary)
        }
        Spacer(Modifier.width(12.dp))
        Text(title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** 搜索框（昵称 / ID） */
@Composable
private fun MembersSearchBar(value: String, onValueChange: (String) -> Unit) {
    // The modifier order matters. The first padding is the outer margin, clip and background shape
    // the field, the border follows the same 16dp corners, and the last padding insets the icon
    // and text.
    Row(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceWhite)
            .border(1.dp, DividerColor, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Iconsax.Outline.SearchNormal1, "搜索", Modifier.size(18.dp), TextTertiary)
        Spacer(Modifier.width(10.dp))
        Box(Modifier.weight(1f)) {
            // BasicTextField has no placeholder of its own. The hint is drawn underneath it in the
            // same Box, and only while the value is empty.
            if (value.isEmpty()) {
                Text("搜索成员", color = TextTertiary, fontSize = 14.sp)
            }
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = TextPrimary, fontSize = 14.sp),
                cursorBrush = SolidColor(AccentCyan),
                singleLine = true
            )
        }
        // The clear icon shows only when there is text. Tapping it sends an empty string through
        // onValueChange, which resets the model's query and so the filter.
        if (value.isNotEmpty()) {
            Icon(
                Iconsax.Outline.CloseCircle, "清除",
                Modifier.size(18.dp).clickable { onValueChange("") },
                TextSecondary
            )
        }
    }
}

/** 成员行：头像 + 昵称 + 角色标签；不可操作的成员置灰 */
@Composable
private fun MemberItemRow(member: GroupMemberItemUI, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area also receives taps. Every row is
    // clickable, and the caller's handler decides whether a tap does anything.
    Row(
        Modifier.fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The gradient's two colours come from the pair that avatarGradientFor returns for the
        // nickname, so the same nickname always gets the same colours. A non-blank portrait covers
        // the gradient.
        Box(
            Modifier.size(40.dp).clip(CircleShape)
                .background(Brush.linearGradient(
                    ContactColors.avatarGradientFor(member.nickname).let { listOf(it.first, it.second) }
                )),
            contentAlignment = Alignment.Center
        ) {
            if (member.portrait.isNotBlank()) {
                AsyncImage(
                    model = member.portrait, contentDescription = member.nickname,
                    modifier = Modifier.fillMaxSize().clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            } else {
                // With no portrait, the first character of the nickname is shown. An empty
                // nickname gives empty text over the gradient.
                Text(
                    member.nickname.take(1), color = ContactColors.avatarText,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // Members that cannot be acted on are drawn at 45% alpha, matching the click guard in
        // Content that ignores them.
        Text(
            member.nickname,
            Modifier.weight(1f),
            color = TextPrimary.copy(alpha = if (member.isActionable) 1f else 0.45f),
            fontSize = 15.sp, fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
        if (member.roleLabel.isNotEmpty()) {
            // Only the exact label "群主" gets the orange style. Any other non-empty label uses
            // blue, and an empty label shows no tag at all.
            val (bgColor, textColor) = if (member.roleLabel == "群主") {
                Pair(Color(0xFFFFF7ED), AccentOrange)
            } else {
                Pair(Color(0xFFEFF6FF), AccentBlue)
            }
            Box(
                Modifier.clip(RoundedCornerShape(10.dp))
                    .background(bgColor)
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text(member.roleLabel, color = textColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** 群昵称编辑弹窗；留空保存即清空昵称 */
@Composable
private fun NicknameEditDialog(
    member: GroupMemberItemUI,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // The text is keyed on userId, so opening the dialog for another member starts from that
    // member's nickname rather than the last typed text. onSave receives the text untrimmed.
    var text by remember(member.userId) { mutableStateOf(member.nickname) }
    // Tapping outside the dialog or pressing back calls onDismiss, which clears nicknameTarget in
    // Content without saving.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("修改群昵称", fontSize = 17.sp, fontWeight = FontWeight.SemiBold) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                singleLine = true,
                placeholder = { Text("输入群昵称") }
            )
        },
        confirmButton = {
            TextButton(onClick = { onSave(text) }) { Text("保存", color = AccentCyan) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消", color = TextSecondary) }
        }
    )
}
