/*
 * Lets an operator pick several group members and apply one batch action, mute or set-as-admin,
 * chosen by the MemberAction passed in. The member list, search query and loading and operating
 * flags come as state flows from SelectGroupMembersScreenModel. The selection itself is a local
 * state map keyed by user ID, and it persists when a search filter hides rows. Tapping the
 * floating bottom bar opens either a duration picker or a confirmation dialog. Confirming hands
 * the selected IDs to the model's batch call, and the screen pops from the callback given to that
 * call. This file also declares the internal color constants that SelectFriendsScreen uses.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1
import io.github.melrilio.iconsax.outline.TickCircle

/**
 * An 80dp trailing spacer lets the last rows scroll clear of the floating bottom bar instead of
 * staying hidden behind it.
 */
private val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
}

/**
 * Each preset pairs minutes with a display label. The list order is the order of rows in the
 * picker dialog, and the first entry, 10, matches the dialog's initial selection.
 */
private val MUTE_PRESETS = listOf(
    10 to "10分钟",
    30 to "30分钟",
    60 to "1小时",
    120 to "2小时",
    360 to "6小时",
    720 to "12小时",
    1440 to "24小时",
)

private fun formatMuteMinutes(minutes: Int): String {
    val preset = MUTE_PRESETS.find { it.first == minutes }
    if (preset != null) return preset.second
    return when {
        minutes < 60 -> "${minutes}分钟"
        minutes % 60 == 0 -> "${minutes / 60}小时"
        else -> "${minutes / 60}小时${minutes % 60}分钟"
    }
}

/**
 * These colors are internal, so they are reachable from other files in the module;
 * SelectFriendsScreen in this package reads several of them.
 */
internal val SurfaceWhite = Color(0xFFFFFFFF)
internal val TextPrimary = Color(0xFF1F2937)
internal val TextSecondary = Color(0xFF6B7280)
internal val TextTertiary = Color(0xFF9CA3AF)
internal val DividerColor = Color(0xFFF3F4F6)
internal val AccentCyan = Color(0xFF06B6D4)
internal val AccentBlue = Color(0xFF3B82F6)
internal val AccentOrange = Color(0xFFF97316)
internal val AccentRed = Color(0xFFEF4444)
internal val CheckboxBorder = Color(0xFFD1D5DB)
internal val CheckboxFill = Color(0xFF4F46E5)
internal val BottomBarBg = Color(0xFFF9FAFB)
internal val TopBarShadow = Color(0x08000000)
internal val BgColor = Color(0xFFF8FAFC)
internal val BgGradientStart = Color(0xFFFCFAFF)
internal val BgGradientMid = Color(0xFFF8FAFC)
internal val BgGradientEnd = Color(0xFFFFFFFF)

/**
 * 多选成员页面
 *
 * 设计要点：
 * - 多选列表：每行左侧圆形复选框，点击切换
 * - 顶部"已选 N"
 * - 底部全宽主按钮"禁言（N 人）"或"设置管理员（N 人）"
 * - 禁言：点击按钮 → 弹窗选择时长 → 批量禁言成功返回
 * - 设置管理员：点击按钮 → 确认框 → 批量设置成功返回
 */
class MultiMemberActionScreen(
    private val groupId: String,
    private val action: MemberAction,
    private val currentMemberType: String
) : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if this screen is composed outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow

        // ── ScreenModel ──
        val model = rememberScreenModel {
            // The model receives the action and the caller's member type once, when
            // rememberScreenModel first creates it.
            SelectGroupMembersScreenModel(groupId, action, currentMemberType)
        }

        // collectAsState subscribes to each model flow, so every emission recomposes this screen
        // with the new value.
        val members by model.members.collectAsState()
        val searchQuery by model.searchQuery.collectAsState()
        val isLoading by model.isLoading.collectAsState()
        val isOperating by model.isOperating.collectAsState()

        // The selection is a snapshot-state map from user ID to member item, so any change
        // recomposes the count badge and bottom bar. Storing the item, not just the ID, lets the
        // admin dialog show nicknames of members a search has filtered out. Because keys are
        // unique, selecting the same ID twice never double-counts.
        val selectedUserIds = remember { mutableStateMapOf<String, GroupMemberItemUI>() }

        // ── 搜索过滤 ──
        val filteredMembers = remember(members, searchQuery) {
            // A blank query returns the model's list unchanged. The filter is recomputed only when
            // members or searchQuery changes.
            if (searchQuery.isBlank()) members
            else {
                // Matching is a case-insensitive substring test on nickname or user ID after
                // trimming. For example, the query " Al " becomes "al" and matches nickname
                // "Alice" or ID "xal9".
                val q = searchQuery.trim().lowercase()
                members.filter {
                    it.nickname.lowercase().contains(q) || it.userId.lowercase().contains(q)
                }
            }
        }

        // ── 页面标题 ──
        val pageTitle = when (action) {
            MemberAction.MUTE -> "成员禁言"
            MemberAction.SET_ADMIN -> "设置管理员"
            else -> "选择成员"
        }

        // actionLabel appears only in the bottom button. For actions other than MUTE and
        // SET_ADMIN, the label is generic and the button's onAction falls into an empty branch.
        val actionLabel = when (action) {
            MemberAction.MUTE -> "禁言"
            MemberAction.SET_ADMIN -> "设置管理员"
            else -> "确定"
        }

        // ── 禁言时长选择 ──
        var showMuteDialog by remember { mutableStateOf(false) }
        // ── 设置管理员确认 ──
        var showAdminDialog by remember { mutableStateOf(false) }

        // The outer Box lets the bottom bar and the dialogs draw over the column without taking
        // layout space from it.
        Box(Modifier.fillMaxSize().background(SurfaceWhite)) {
            Column(Modifier.fillMaxSize()) {
                // ── 顶部栏 ──
                MembersTopBar(pageTitle, selectedUserIds.size) { navigator.pop() }

                // ── 搜索栏 ──
                MembersSearchBar(searchQuery) { model.updateQuery(it) }

                // ── 成员列表 ──
                Box(Modifier.weight(1f)) {
                    // Branch order matters. The spinner shows only while loading with no members
                    // yet, so a reload keeps the current list visible. The "not found" text needs
                    // a non-blank query that filters everything out. An empty list with no query
                    // falls through to an empty LazyColumn.
                    when {
                        isLoading && members.isEmpty() -> {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center),
                                color = AccentCyan,
                                strokeWidth = 3.dp
                            )
                        }
                        filteredMembers.isEmpty() && searchQuery.isNotBlank() -> {
                            Text(
                                "没有找到 \"$searchQuery\" 相关成员",
                                Modifier.align(Alignment.Center),
                                color = TextTertiary,
                                fontSize = 14.sp
                            )
                        }
                        else -> {
                            LazyColumn(Modifier.fillMaxSize()) {
                                // Rows are keyed by userId, so Compose tracks each row by member
                                // rather than by position when the filter changes. LazyColumn
                                // requires unique keys, so each userId must appear once in the
                                // list.
                                items(
                                    count = filteredMembers.size,
                                    key = { filteredMembers[it].userId }
                                ) { idx ->
                                    val m = filteredMembers[idx]
                                    // sel is read during composition. The toggle uses it to choose
                                    // between remove and add, and the map write triggers
                                    // recomposition, which recomputes sel.
                                    val sel = selectedUserIds.containsKey(m.userId)
                                    MultiSelectMemberRow(
                                        member = m,
                                        isSelected = sel,
                                        onToggle = {
                                            if (sel) selectedUserIds.remove(m.userId)
                                            else selectedUserIds[m.userId] = m
                                        }
                                    )
                                }
                                // This is the trailing spacer that keeps the last member above the
                                // overlaid bottom bar.
                                item(content = bottomSpacerItem)
                            }
                        }
                    }
                }
            }

            // ── 底部全宽操作按钮（浮层）──
            if (selectedUserIds.isNotEmpty()) {
                // The bar exists only while at least one member is selected. Aligning it to the
                // outer Box's bottom makes it float over the list.
                Box(Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
                    BottomActionBar(
                        selectedCount = selectedUserIds.size,
                        actionLabel = actionLabel,
                        isOperating = isOperating,
                        onAction = {
                            when (action) {
                                // These buttons only open a dialog; nothing is sent to the model
                                // until the dialog is confirmed.
                                MemberAction.MUTE -> showMuteDialog = true
                                MemberAction.SET_ADMIN -> showAdminDialog = true
                                else -> {}
                            }
                        }
                    )
                }
            }

            // ── 禁言时长选择对话框 ──
            if (showMuteDialog) {
                // The picker returns minutes, and multiplying by 60L gives the model seconds as a
                // Long; for example, the 1440 preset becomes 86400. The dialog is hidden before
                // the request starts. toList copies the current keys, so later selection changes
                // do not alter the request.
                MuteTimePickerDialog(
                    onDismiss = { showMuteDialog = false },
                    onConfirm = { minutes ->
                        showMuteDialog = false
                        model.batchMuteMembers(selectedUserIds.keys.toList(), minutes * 60L) {
                            // The pop happens only when the model invokes the completion callback,
                            // not right after batchMuteMembers returns.
                            navigator.pop()
                        }
                    }
                )
            }

            // ── 设置管理员确认对话框 ──
            if (showAdminDialog) {
                // The message names at most the first three members the map yields. With five
                // selected it reads like "A、B、C 等5人"; with three or fewer, all names are listed
                // and there is no suffix.
                val count = selectedUserIds.size
                val nameList = selectedUserIds.values.take(3).joinToString("、") { it.nickname }
                val suffix = if (count > 3) " 等${count}人" else ""
                IosConfirmDialog(
                    title = "设置管理员",
                    message = "确定要将 $nameList$suffix 设为管理员吗？",
                    confirmColor = AccentBlue,
                    onConfirm = {
                        showAdminDialog = false
                        model.batchSetAdmins(selectedUserIds.keys.toList()) {
                            // As with muting, the screen pops only from the model's completion
                            // callback.
                            navigator.pop()
                        }
                    },
                    onDismiss = { showAdminDialog = false }
                )
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  顶部栏
    // ═══════════════════════════════════════════════════════

    @Composable
    private fun MembersTopBar(title: String, selectedCount: Int, onBack: () -> Unit) {
        // statusBarsPadding comes first, which pushes the bar below the status bar. The shadow and
        // background then cover only the bar itself, not the status-bar area.
        Row(
            Modifier.fillMaxWidth().statusBarsPadding()
                .shadow(1.dp, spotColor = TopBarShadow)
                .background(SurfaceWhite)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF5F5F7)).clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(Iconsax.Outline.ArrowLeft2, "返回", Modifier.size(20.dp), TextPrimary)
            }
            Spacer(Modifier.width(12.dp))
            Text(title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)

            // The badge appears only for a positive count, so it vanishes when the last member is
            // deselected.
            if (selectedCount > 0) {
                Spacer(Modifier.width(8.dp))
                Box(
                    Modifier.clip(RoundedCornerShape(10.dp))
                        .background(AccentBlue.copy(alpha = 0.1f))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Text("已选 $selectedCount", color = AccentBlue, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  搜索栏（聚焦阴影 + 光晕）
    // ═══════════════════════════════════════════════════════

    @Composable
    private fun MembersSearchBar(query: String, onQueryChange: (String) -> Unit) {
        // Focus is tracked locally through onFocusChanged. It drives the border, icon color,
        // shadow and placeholder.
        var isFocused by remember { mutableStateOf(false) }
        // remember keeps one brush instance across recompositions instead of creating a new one
        // each time.
        val focusBrush = remember { SolidColor(AccentCyan) }

        // The border target is a strong tint when focused, a faint tint when unfocused but holding
        // text, and transparent otherwise. Changes between them animate over 250 ms.
        val borderColor by animateColorAsState(
            targetValue = when {
                isFocused -> AccentCyan.copy(alpha = 0.5f)
                query.isNotEmpty() -> AccentCyan.copy(alpha = 0.12f)
                else -> Color.Transparent
            },
            animationSpec = tween(250)
        )
        val iconColor by animateColorAsState(
            targetValue = if (isFocused) AccentCyan else TextTertiary,
            animationSpec = tween(250)
        )
        // The shadow elevation switches immediately; only the colors are animated.
        val shadowElevation = if (isFocused) 6.dp else 0.dp

        Box(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // shadow comes before clip, so the shadow is drawn outside the rounded shape rather
            // than clipped away.
            Row(
                Modifier.fillMaxWidth().shadow(
                    elevation = shadowElevation,
                    shape = RoundedCornerShape(16.dp),
                    ambientColor = AccentCyan.copy(alpha = 0.08f),
                    spotColor = AccentCyan.copy(alpha = 0.08f)
                ).clip(RoundedCornerShape(16.dp))
                    .background(SurfaceWhite)
                    .border(1.2.dp, borderColor, RoundedCornerShape(16.dp))
                    .padding(horizontal = 14.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Iconsax.Outline.SearchNormal1, "搜索", Modifier.size(18.dp), iconColor)
                Spacer(Modifier.width(10.dp))
                Box(Modifier.weight(1f)) {
                    // The placeholder hides as soon as the field gains focus, even while the query
                    // is still empty. SelectFriendsSearchBar, by contrast, checks only the query.
                    if (query.isEmpty() && !isFocused) {
                        Text("搜索成员", color = TextTertiary, fontSize = 14.sp)
                    }
                    // The text field shares this Box with the placeholder and draws over it at
                    // full width.
                    BasicTextField(
                        value = query,
                        onValueChange = onQueryChange,
                        modifier = Modifier.fillMaxWidth()
                            .onFocusChanged { isFocused = it.isFocused },
                        textStyle = TextStyle(color = TextPrimary, fontSize = 14.sp),
                        cursorBrush = focusBrush,
                        singleLine = true
                    )
                }
                // The clear button fades in over 200 ms when text appears and fades out over 150
                // ms when the text is cleared.
                AnimatedVisibility(
                    visible = query.isNotEmpty(),
                    enter = fadeIn(tween(200)),
                    exit = fadeOut(tween(150))
                ) {
                    // Clearing sends an empty string through the same onQueryChange path as
                    // typing, so the model's query and the filter update together.
                    Box(
                        Modifier.size(20.dp).clip(CircleShape)
                            .background(TextTertiary.copy(alpha = 0.15f))
                            .clickable { onQueryChange("") },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Iconsax.Outline.CloseCircle, "清除", Modifier.size(15.dp), TextSecondary)
                    }
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  多选成员行（带复选框）
    // ═══════════════════════════════════════════════════════

    @Composable
    fun MultiSelectMemberRow(
        member: GroupMemberItemUI,
        isSelected: Boolean,
        onToggle: () -> Unit
    ) {
        // Members with isActionable false cannot be toggled. Their row click is disabled, the name
        // is dimmed to 45% alpha and a "不可选" hint is shown.
        val isDisabled = !member.isActionable

        Row(
            Modifier.fillMaxWidth()
                .clickable(!isDisabled) { onToggle() }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ── 复选框 ──
            Box(
                Modifier.size(22.dp).clip(CircleShape).then(
                    if (isSelected) Modifier.background(CheckboxFill)
                    else Modifier.background(Color.White).border(1.5.dp, CheckboxBorder, CircleShape)
                ),
                contentAlignment = Alignment.Center
            ) {
                if (isSelected) {
                    Icon(Iconsax.Outline.TickCircle, "已选", Modifier.size(15.dp), Color.White)
                }
            }
            Spacer(Modifier.width(12.dp))

            // ── 头像 ──
            Box(
                Modifier.size(40.dp).clip(CircleShape)
                    .background(Brush.linearGradient(
                        ContactColors.avatarGradientFor(member.nickname).let { listOf(it.first, it.second) }
                    )),
                contentAlignment = Alignment.Center
            ) {
                // A blank portrait falls back to the nickname's first character over a gradient
                // derived from the nickname. An empty nickname gives an empty initial.
                if (member.portrait.isNotBlank()) {
                    AsyncImage(
                        model = member.portrait, contentDescription = member.nickname,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Text(
                        member.nickname.take(1), color = ContactColors.avatarText,
                        fontSize = 16.sp, fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(Modifier.width(12.dp))

            // ── 名字 ──
            Text(
                member.nickname,
                Modifier.weight(1f),
                color = TextPrimary.copy(alpha = if (isDisabled) 0.45f else 1f),
                fontSize = 15.sp, fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )

            // ── 角色标签 ──
            if (member.roleLabel.isNotEmpty()) {
                // The badge colors depend on an exact match of the role label. "群主" gets one color
                // pair, and every other non-empty label gets the other.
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
                    Text(
                        member.roleLabel, color = textColor,
                        fontSize = 11.sp, fontWeight = FontWeight.SemiBold
                    )
                }
            }

            if (isDisabled) {
                Spacer(Modifier.width(6.dp))
                Text("不可选", color = TextTertiary, fontSize = 11.sp)
            }
        }

        // ── 分割线 ──
        Box(
            Modifier.fillMaxWidth().padding(start = 70.dp)
                .height(0.5.dp).background(DividerColor)
        )
    }

    // ═══════════════════════════════════════════════════════
    //  底部操作栏（浮层全宽按钮）
    // ═══════════════════════════════════════════════════════

    @Composable
    private fun BottomActionBar(
        selectedCount: Int,
        actionLabel: String,
        isOperating: Boolean,
        onAction: () -> Unit
    ) {
        // The two padding calls combine to give 16dp on each side, 12dp on top and 8dp on the
        // bottom.
        Box(
            Modifier.fillMaxWidth()
                .shadow(8.dp, spotColor = Color(0x10000000))
                .background(BottomBarBg)
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 8.dp)
        ) {
            // While isOperating is true, the button is drawn at half alpha and its click is
            // disabled, so no second batch request can start from it during a running one.
            Box(
                Modifier.fillMaxWidth().height(48.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isOperating) AccentBlue.copy(alpha = 0.5f) else AccentBlue)
                    .clickable(enabled = !isOperating) { onAction() },
                contentAlignment = Alignment.Center
            ) {
                // Outside an operation, the label combines the action and the count; for example,
                // muting three members reads "禁言（3 人）".
                Text(
                    text = if (isOperating) "处理中..." else "${actionLabel}（${selectedCount} 人）",
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  禁言时长选择对话框
    // ═══════════════════════════════════════════════════════

    @Composable
    private fun MuteTimePickerDialog(
        onDismiss: () -> Unit,
        onConfirm: (minutes: Int) -> Unit
    ) {
        // The picker starts at 10 minutes. The dialog leaves composition whenever showMuteDialog
        // is false, so each opening starts again at 10.
        var muteMinutes by remember { mutableStateOf(10) }

        // usePlatformDefaultWidth = false lets the Surface's modifiers set the width. The padding
        // lies outside the Surface's background, so the visible card is at most 320 − 2 × 40 =
        // 240dp wide; on a 300dp window it is 220dp.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            Surface(
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp),
                shape = RoundedCornerShape(16.dp),
                color = Color.White
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(24.dp))

                    Text(
                        "选择禁言时长",
                        color = Color(0xFF111827),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(16.dp))

                    // Each preset row calls its own animateColorAsState. The fixed list keeps the
                    // call order stable across recompositions, so each animation stays with its
                    // row.
                    MUTE_PRESETS.forEach { (minutes, label) ->
                        val isSelected = minutes == muteMinutes
                        val bgColor by animateColorAsState(
                            targetValue = if (isSelected) Color(0xFFEEF2FF) else Color.Transparent,
                            animationSpec = tween(200)
                        )
                        Row(
                            Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(bgColor)
                                .clickable { muteMinutes = minutes }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                label,
                                Modifier.weight(1f),
                                color = if (isSelected) AccentBlue else Color(0xFF374151),
                                fontSize = 15.sp,
                                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                            )
                            if (isSelected) {
                                Text("✓", color = AccentBlue, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }

                    Spacer(Modifier.height(8.dp))

                    Box(Modifier.fillMaxWidth().height(0.5.dp).background(Color(0xFFE5E7EB)))

                    Row(
                        Modifier.fillMaxWidth().height(50.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            modifier = Modifier.weight(1f).fillMaxHeight()
                                .clickable { onDismiss() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("取消", color = Color(0xFF6B7280), fontSize = 16.sp)
                        }
                        Box(Modifier.width(0.5.dp).fillMaxHeight().background(Color(0xFFE5E7EB)))
                        Box(
                            modifier = Modifier.weight(1f).fillMaxHeight()
                                .clickable { onConfirm(muteMinutes) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("确定", color = AccentBlue, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
