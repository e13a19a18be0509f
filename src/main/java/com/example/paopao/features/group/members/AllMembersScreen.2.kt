/*
 * Shows a group's member list with a search bar, a loading state, confirmation dialogs and per-row
 * swipe actions. State is read from viewModel.state and every user intent goes back through a
 * viewModel method. One-shot effects from viewModel.effects appear as snackbars. While
 * state.pendingAction is set, the matching dialog is shown. Each row works out its own action
 * buttons from the permission flags and slides its foreground left with an Animatable offset to
 * reveal them. The id of the open row lives in state, so the screen can close a row from outside
 * it.
 */
package com.example.paopao.features.group.members

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.features.contacts.widgets.ContactColors
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Colors and sizes used only in this file; the other colors referenced here come from elsewhere in
 * the package.
 */
private val TextMuted = Color(0xFFBDC4CF)
private val DividerColor = Color(0xFFF0F0F3)
/**
 * Width of each revealed action button; the full reveal distance is this times the button count,
 * so three buttons give 192.dp.
 */
private val ActionBtnWidth = 64.dp

// ===========================================================================
// 主屏幕
// ===========================================================================

@Composable
fun AllMembersScreen(
    groupId: String,
    onBack: () -> Unit,
    viewModel: AllMembersViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new state emission, which drives dialogs, the
    // list and the search text.
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on groupId, so init runs once per group and runs again only if a different groupId is
    // passed.
    LaunchedEffect(groupId) { viewModel.init(groupId) }

    // Keyed on Unit, so the effect collector starts once and is cancelled when the screen leaves
    // composition. showSnackbar suspends until the snackbar is dismissed, so later effects wait
    // and are shown one at a time.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is AllMembersEffect.ShowToast -> {
                    snackbarHostState.showSnackbar(effect.message)
                }
            }
        }
    }

    // 确认弹窗
    when (val action = state.pendingAction) {
        is MemberAction.Kick -> {
            // Stays composed as long as state.pendingAction remains a Kick. Both buttons go back
            // to the view model instead of changing local state.
            ConfirmDialog(
                title = "移出群聊",
                message = "确定将「${action.targetNickname}」移出群聊？\n被踢出后无法再次进入。",
                confirmText = "移出",
                confirmColor = AccentRed,
                onConfirm = { viewModel.confirmAction() },
                onDismiss = { viewModel.cancelAction() },
            )
        }
        is MemberAction.Mute -> {
            // Muting needs a duration, so it uses a picker instead of a yes/no dialog, and the
            // chosen seconds go to confirmMute rather than confirmAction.
            MuteDurationDialog(
                nickname = action.targetNickname,
                onPick = { seconds -> viewModel.confirmMute(seconds) },
                onDismiss = { viewModel.cancelAction() },
            )
        }
        is MemberAction.Unmute -> {
            // The unmute, set-admin and cancel-admin dialogs differ from kick only in text and
            // button color; all of them confirm through confirmAction.
            ConfirmDialog(
                title = "解除禁言",
                message = "解除「${action.targetNickname}」的禁言？\n解禁后该用户可正常发言。",
                confirmText = "解除禁言",
                confirmColor = Color(0xFF2196F3),
                onConfirm = { viewModel.confirmAction() },
                onDismiss = { viewModel.cancelAction() },
            )
        }
        is MemberAction.SetAdmin -> {
            ConfirmDialog(
                title = "设为管理员",
                message = "确定将「${action.targetNickname}」设为管理员？\n管理员可踢人和管理禁言。",
                confirmText = "确认设置",
                confirmColor = Color(0xFF2196F3),
                onConfirm = { viewModel.confirmAction() },
                onDismiss = { viewModel.cancelAction() },
            )
        }
        is MemberAction.CancelAdmin -> {
            ConfirmDialog(
                title = "取消管理员",
                message = "确定取消「${action.targetNickname}」的管理员？",
                confirmText = "取消管理",
                confirmColor = AccentOrange,
                onConfirm = { viewModel.confirmAction() },
                onDismiss = { viewModel.cancelAction() },
            )
        }
        // A null pendingAction means no dialog is shown.
        null -> {}
    }

    // 渐变背景
    Scaffold(
        containerColor = Color.Transparent,
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { paddingValues ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(BgGradientStart, BgGradientMid, BgGradientEnd),
                        startY = 0f, endY = Float.POSITIVE_INFINITY
                    )
                )
        ) {
            // The top bar count uses allMembers, not filteredMembers, so the total stays the same
            // while a search narrows the list.
            Column(Modifier.fillMaxSize()) {
                MembersTopBar(
                    title = "全部成员",
                    count = state.allMembers.size,
                    onBack = onBack,
                )

                // The search bar is controlled: it shows state.searchQuery, and each edit goes
                // through updateSearchQuery, which is also what filteredMembers follows.
                MembersSearchBar(
                    query = state.searchQuery,
                    onQueryChange = { viewModel.updateSearchQuery(it) },
                )

                // Cross-fades between the spinner and the list when isLoading flips, fading in
                // over 200 ms and out over 150 ms.
                AnimatedContent(
                    targetState = state.isLoading,
                    transitionSpec = {
                        fadeIn(tween(200)) togetherWith fadeOut(tween(150))
                    },
                    contentAlignment = Alignment.Center,
                ) { isLoading ->
                    if (isLoading) {
                        Box(Modifier.fillMaxSize(), Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(color = AccentPurple, strokeWidth = 2.dp)
                                Spacer(Modifier.height(12.dp))
                                Text("加载中...", fontSize = 13.sp, color = TextTertiary)
                            }
                        }
                    } else {
                        // Remembered inside the non-loading branch, so a reload that switches
                        // isLoading to true and back creates a new list state, and the list starts
                        // again at the top.
                        val listState = rememberLazyListState()
                        // The 120.dp bottom padding leaves empty space below the last row.
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                top = 2.dp, bottom = 120.dp
                            ),
                        ) {
                            // 群主置顶区
                            item(key = "_owner_section") {
                                // A fixed header item with an orange bar, the label 群主 and a
                                // hard-coded count badge of 1. It is drawn even while searching.
                                Column {
                                    Row(
                                        Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Box(
                                            Modifier
                                                .size(3.dp, 13.dp)
                                                .clip(RoundedCornerShape(2.dp))
                                                .background(AccentOrange)
                                        )
                                        Spacer(Modifier.width(8.dp))
                                        Text("群主", fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = TextSecondary)
                                        Spacer(Modifier.width(4.dp))
                                        Box(
                                            Modifier.clip(RoundedCornerShape(9.dp)).background(Color(0xFFFFF3EE)).padding(horizontal = 6.dp, vertical = 1.dp)
                                        ) { Text("1", fontSize = 10.sp, color = AccentOrange) }
                                    }
                                }
                            }

                            // Rows are keyed by userId, so each row keeps its remembered swipe
                            // offset when filtering moves it. LazyColumn throws if two members
                            // share a userId.
                            items(state.filteredMembers, key = { it.userId }) { member ->
                                val expanded = state.swipedMemberId == member.userId

                                // expanded is true only for the row whose id equals
                                // swipedMemberId, so at most one row counts as open. Admin changes
                                // are offered only to the owner: set-admin only for non-muted
                                // "normal" members, cancel-admin only for "manager" members. Each
                                // action builds a MemberAction that carries the nickname the
                                // dialogs display, and passes it to performAction instead of
                                // acting directly.
                                MemberRow(
                                    member = member,
                                    query = state.searchQuery,
                                    expanded = expanded,
                                    showSwipe = state.showSwipeGesture,
                                    canKick = state.canKick(member),
                                    canSetAdmin = state.isOwner && member.memberType == "normal" && !member.isMuted(),
                                    canCancelAdmin = state.isOwner && member.memberType == "manager",
                                    canMute = state.canMute(member),
                                    isMuted = member.isMuted(),
                                    onExpandChange = { viewModel.expandSwipe(member.userId, it) },
                                    onCollapse = { viewModel.collapseSwipe() },
                                    onKick = { viewModel.performAction(MemberAction.Kick(member.userId, member.nickname)) },
                                    onSetAdmin = { viewModel.performAction(MemberAction.SetAdmin(member.userId, member.nickname)) },
                                    onCancelAdmin = { viewModel.performAction(MemberAction.CancelAdmin(member.userId, member.nickname)) },
                                    onMute = { viewModel.performAction(MemberAction.Mute(member.userId, member.nickname)) },
                                    onUnmute = { viewModel.performAction(MemberAction.Unmute(member.userId, member.nickname)) },
                                    onClick = { viewModel.collapseSwipe() },
                                )
                            }

                            // 搜索无结果
                            if (state.searchQuery.isNotBlank() && state.filteredMembers.isEmpty()) {
                                // The empty placeholder appears only for a non-blank query with no
                                // matches; an empty member list with no query shows no
                                // placeholder.
                                item("_empty") {
                                    Box(Modifier.fillMaxWidth().padding(vertical = 60.dp), Alignment.Center) {
                                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                            Box(
                                                Modifier.size(56.dp).clip(RoundedCornerShape(18.dp))
                                                    .background(Color(0xFFEDE0F5)).padding(14.dp),
                                                contentAlignment = Alignment.Center,
                                            ) {
                                                Icon(Iconsax.Outline.SearchNormal1, null, Modifier.size(24.dp), tint = TextSecondary.copy(alpha = 0.5f))
                                            }
                                            Spacer(Modifier.height(14.dp))
                                            Text("未找到成员", fontSize = 15.sp, color = TextTertiary, fontWeight = FontWeight.Medium)
                                            Spacer(Modifier.height(4.dp))
                                            Text("换个关键词试试", fontSize = 12.sp, color = TextMuted)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

// ===========================================================================
// 成员行 — 核心组件
// ===========================================================================

@Composable
private fun MemberRow(
    member: AllMemberItemUI,
    query: String,
    expanded: Boolean,
    showSwipe: Boolean,
    canKick: Boolean,
    canSetAdmin: Boolean,
    canCancelAdmin: Boolean,
    canMute: Boolean,
    isMuted: Boolean,
    onExpandChange: (Boolean) -> Unit,
    onCollapse: () -> Unit,
    onKick: () -> Unit,
    onSetAdmin: () -> Unit,
    onCancelAdmin: () -> Unit,
    onMute: () -> Unit,
    onUnmute: () -> Unit,
    onClick: () -> Unit = {},
) {
    // A local holder for one revealed button: its label, the two ends of its vertical gradient and
    // its tap handler.
    data class Btn(val label: String, val gradStart: Color, val gradEnd: Color, val onClick: () -> Unit)

    // The order here is mute or unmute, set admin, cancel admin, kick. The button row is
    // end-aligned, so kick, when present, sits at the right edge and is the first button a swipe
    // reveals.
    val actions = buildList {
        if (canMute) {
            // A muted member gets an unmute button in place of mute, and either one appears only
            // when canMute is true.
            if (isMuted) add(Btn("解禁", Color(0xFF34D399), Color(0xFF10B981), onUnmute))
            else add(Btn("禁言", Color(0xFFFBBF77), Color(0xFFF59E0B), onMute))
        }
        if (canSetAdmin) add(Btn("设管理", Color(0xFF818CF8), Color(0xFF6366F1), onSetAdmin))
        if (canCancelAdmin) add(Btn("取消管理", Color(0xFFA0AEC0), Color(0xFF64748B), onCancelAdmin))
        if (canKick) add(Btn("移出", Color(0xFFFB7185), Color(0xFFF43F5E), onKick))
    }
    // Swiping is enabled only when the screen allows the gesture and at least one button exists;
    // otherwise no buttons are drawn and no drag handler is attached.
    val showActions = showSwipe && actions.isNotEmpty()
    val density = LocalDensity.current

    // Maximum leftward travel in pixels. For example, two buttons are 128.dp, which is 384 px at
    // density 3.
    val totalWidthPx = with(density) { (ActionBtnWidth * actions.size).toPx() }
    // Offset 0 means closed and negative values move the foreground left. It is remembered without
    // a key, so it survives recomposition.
    val swipeOffset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    // This only closes the row, for example when another row opens or collapseSwipe clears the
    // open id. Opening comes only from the drag handler.
    LaunchedEffect(expanded) {
        if (!expanded && swipeOffset.value != 0f) {
            swipeOffset.animateTo(0f, tween(180))
        }
    }

    // The buttons are drawn first and the foreground second, so the white foreground covers the
    // buttons until it slides away.
    Box(
        Modifier
            .fillMaxWidth()
            .background(SurfaceWhite)
    ) {
        // 操作按钮 — 背后
        if (showActions) {
            // matchParentSize makes the button strip exactly as tall as the foreground, and
            // fillMaxHeight stretches each button to that height.
            Row(
                Modifier
                    .matchParentSize()
                    .padding(start = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (btn in actions) {
                    Box(
                        Modifier
                            .width(ActionBtnWidth)
                            .fillMaxHeight()
                            .background(
                                Brush.verticalGradient(listOf(btn.gradStart, btn.gradEnd)),
                            )
                            .clickable {
                                // Starts the close animation and calls the handler at once without
                                // waiting for it to finish. This path does not call
                                // onExpandChange.
                                scope.launch { swipeOffset.animateTo(0f, tween(180)) }
                                btn.onClick()
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(btn.label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = Color.White, letterSpacing = 0.3.sp)
                    }
                }
            }
        }

        // 成员内容 — 前景（可滑动 + 按下效果）
        Box(
            Modifier
                .fillMaxWidth()
                .offset { IntOffset(swipeOffset.value.roundToInt(), 0) }
                .background(SurfaceWhite)
                .clickable {
                    // When the row is even partly open, a tap closes it and reports the collapse
                    // instead of passing the click on.
                    if (swipeOffset.value < 0f) {
                        scope.launch { swipeOffset.animateTo(0f, tween(180)) }
                        onExpandChange(false)
                    } else {
                        onClick()
                    }
                }
                .then(
                    if (showActions) Modifier.pointerInput(actions.size) {
                        // Restarts the detector when the button count changes, so the captured
                        // totalWidthPx stays current. Each drag delta is consumed and added to the
                        // offset, clamped to the range from -totalWidthPx to 0, so the row can't
                        // move right of closed or past the buttons.
                        detectHorizontalDragGestures(
                            onDragEnd = {
                                val open = swipeOffset.value < -totalWidthPx / 2f
                                scope.launch {
                                    // On release, the row snaps open if it has been dragged past
                                    // half the reveal width. With 384 px, an offset of -200 is
                                    // below -192 and opens to -384, while -150 closes to 0. The
                                    // result is reported through onExpandChange.
                                    swipeOffset.animateTo(if (open) -totalWidthPx else 0f, tween(180))
                                }
                                onExpandChange(open)
                            },
                            onDragCancel = {
                                val open = swipeOffset.value < -totalWidthPx / 2f
                                scope.launch {
                                    // A cancelled drag settles by the same half-width rule as a
                                    // finished one, so an interrupted swipe never stays half open.
                                    swipeOffset.animateTo(if (open) -totalWidthPx else 0f, tween(180))
                                }
                                onExpandChange(open)
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                change.consume()
                                val newValue = (swipeOffset.value + dragAmount).coerceIn(-totalWidthPx, 0f)
                                scope.launch { swipeOffset.snapTo(newValue) }
                            },
                        )
                    } else Modifier
                ),
        ) {
            // The foreground is shifted by swipeOffset rounded to whole pixels. The value is read
            // inside the offset lambda, so animation frames move the content without recomposing
            // MemberContent.
            MemberContent(member = member, query = query, isMuted = isMuted)
        }
    }

    // 底部分割线
    Box(
        Modifier
            .fillMaxWidth()
            .padding(start = 72.dp)
            .height(0.5.dp)
            .background(DividerColor)
    )
}
