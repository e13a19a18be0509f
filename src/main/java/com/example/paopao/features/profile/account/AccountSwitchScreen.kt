/*
 * Builds a Voyager screen that lists saved accounts, lets the user switch to one, add one or
 * delete one by swiping. Content collects three flows from AccountSwitchScreenModel (the account
 * list, the current account id and a switching flag) and calls refresh once when it first enters
 * composition. Each account card sits inside SwipeToDeleteRow; tapping the revealed button stores
 * the account in pendingDelete, which opens a confirm dialog that finally calls onDeleteAccount.
 * While switching is true, card and add-button clicks are disabled and a dimmed overlay with a
 * spinner covers the page. Avatar and name come from MineApi's cached user for each account id,
 * falling back to displayLabel.
 */
package com.example.paopao.features.profile.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.MineApi
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Add
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.TickCircle
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class AccountSwitchScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen across recompositions, so the
        // collected flows below keep their values instead of resetting.
        val model = rememberScreenModel { AccountSwitchScreenModel() }
        val accounts by model.accounts.collectAsState()
        val currentId by model.currentAccountId.collectAsState()
        val switching by model.switching.collectAsState()

        // The Unit key makes this run once each time Content enters composition, not on every
        // recomposition or list change.
        LaunchedEffect(Unit) { model.refresh() }

        // 待删除的账号：非空时弹出确认框
        var pendingDelete by remember { mutableStateOf<AccountManager.AccountInfo?>(null) }

        Box(Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(Modifier.fillMaxSize()) {
                AccountSwitchTopBar()
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                ) {
                    // Keying by accountId keeps each row's remembered swipe offset with its
                    // account when the list changes, so account ids must be unique or the
                    // LazyColumn will fail on the duplicate key.
                    items(accounts, key = { it.accountId }) { account ->
                        SwipeToDeleteRow(onRequestDelete = { pendingDelete = account }) {
                            // If currentId is null, no row matches, so no card shows the badge or
                            // tick.
                            val isCurrent = account.accountId == currentId
                            AccountRow(
                                account = account,
                                isCurrent = isCurrent,
                                enabled = !switching,
                                onClick = { model.onClickAccount(account.accountId) },
                            )
                        }
                        // The spacer is emitted inside each item, so there is also a 12dp gap
                        // between the last account and the add button.
                        Spacer(Modifier.height(12.dp))
                    }
                    // The add button is a separate trailing item, so it still shows when the
                    // account list is empty.
                    item {
                        AddAccountButton(
                            enabled = !switching,
                            onClick = model::onClickAddAccount,
                        )
                    }
                }
            }
            // The overlay is drawn after the Column inside the same Box, so it sits on top of the
            // list; clicks are blocked by the enabled flags passed to the rows and the add button.
            if (switching) {
                Box(
                    Modifier.fillMaxSize().background(Color(0x33000000)),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(color = Color.White) }
            }
        }

        // isCurrent is computed against currentId at the moment the dialog is composed, which
        // picks between the logout wording and the plain delete wording.
        pendingDelete?.let { account ->
            val isCurrent = account.accountId == currentId
            // onConfirm clears pendingDelete before calling the model, so the dialog closes on the
            // next recomposition whatever the deletion then does.
            IosConfirmDialog(
                title = if (isCurrent) "退出并删除当前账号" else "删除账号",
                message = if (isCurrent)
                    "这是当前账号，删除后将退出登录。\n确定删除「${account.displayLabel()}」吗？"
                else
                    "确定删除账号「${account.displayLabel()}」吗？\n本地缓存的登录信息将被清除。",
                confirmText = "删除",
                confirmColor = SettingsTheme.Danger.primary,
                onConfirm = {
                    pendingDelete = null
                    model.onDeleteAccount(account.accountId)
                },
                onDismiss = { pendingDelete = null },
            )
        }
    }
}


@Composable
fun AccountSwitchTopBar() {
    // The bar draws behind the status bar first and only then applies statusBarsPadding, so its
    // background fills the inset area while the content stays below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsTheme.TopBar.background)
            .statusBarsPadding()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back goes through AppNavigator.pop, the same navigator used by the rest of the app,
        // rather than through a local navigator.
        IconButton(
            onClick = { AppNavigator.pop() },
            modifier = Modifier.size(40.dp),
        ) {
            Icon(
                imageVector = Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = SettingsTheme.TopBar.iconColor,
            )
        }

        Text(
            text = "账号切换",
            modifier = Modifier.weight(1f),
            color = SettingsTheme.TopBar.titleText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )

        // This 40dp spacer mirrors the 40dp back button, so the weighted title is centred on the
        // screen and not just in the leftover space.
        Spacer(Modifier.width(40.dp))
    }
}

// ─── 左滑删除容器 ──────────────────────────────────────────────────────────────

@Composable
fun SwipeToDeleteRow(
    onRequestDelete: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val deleteButtonWidth = 80.dp
    // Converts the button width to pixels because drag deltas and the offset are in pixels; at
    // density 2.75, 80dp gives 220px.
    val deleteButtonPx = with(density) { deleteButtonWidth.toPx() }

    // The horizontal offset of the front card in pixels: 0 means closed and -deleteButtonPx means
    // fully open, with every value kept in that range.
    val offsetX = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    // Two stacked layers: a red layer the size of the card with the delete button at its end, and
    // the card in front that slides left to reveal it.
    Box(modifier = Modifier.fillMaxWidth()) {
        // 后层：删除按钮
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(12.dp))
                .background(SettingsTheme.Danger.primary),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Box(
                modifier = Modifier
                    .width(deleteButtonWidth)
                    .fillMaxHeight()
                    .clickable {
                        // Snapping the card shut before reporting the request means that
                        // cancelling the dialog later leaves the row closed.
                        scope.launch { offsetX.snapTo(0f) }
                        onRequestDelete()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "删除", color = Color.White, fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // 前层：卡片内容（可滑动）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                .pointerInput(Unit) {
                    // Each drag step adds its delta to the offset, clamped to the range from
                    // -deleteButtonPx to 0, so dragging right from closed does nothing and the
                    // card never slides further than the button width.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            val shouldDelete = offsetX.value < -deleteButtonPx / 2f
                            scope.launch {
                                // On release the card settles at whichever end is nearer: with a
                                // 220px button the threshold is -110px, so an offset of -130 opens
                                // fully to -220 while -90 springs back to 0.
                                offsetX.animateTo(
                                    if (shouldDelete) -deleteButtonPx else 0f,
                                    animationSpec = tween(200),
                                )
                            }
                        },
                        onDragCancel = {
                            val shouldDelete = offsetX.value < -deleteButtonPx / 2f
                            scope.launch {
                                // A cancelled gesture uses the same halfway rule as a normal
                                // release, so the card never stays stuck partway open.
                                offsetX.animateTo(
                                    if (shouldDelete) -deleteButtonPx else 0f,
                                    animationSpec = tween(200),
                                )
                            }
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            val newOffset = (offsetX.value + dragAmount)
                                .coerceIn(-deleteButtonPx, 0f)
                            scope.launch { offsetX.snapTo(newOffset) }
                        },
                    )
                },
        ) {
            content()
        }
    }
}

// ─── 单条账号卡片 ──────────────────────────────────────────────────────────────

@Composable
fun AccountRow(
    account: AccountManager.AccountInfo,
    isCurrent: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Modifier order matters: the shadow is drawn outside, then the clip makes the background and
    // the click ripple follow the 12dp rounded corners, and with enabled false the click is
    // ignored.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 1.dp,
                shape = RoundedCornerShape(12.dp),
                spotColor = SettingsTheme.Base.cardShadow,
            )
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground)
            .border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))
            .clickable(enabled = enabled, onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 头像
            AccountAvatar(account)

            Spacer(Modifier.width(12.dp))

            // The weight gives the text column all space left after the avatar, which pushes the
            // tick icon to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = displayName(account),
                        color = SettingsTheme.Text.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // The badge and the tick icon below both depend on isCurrent, so the current
                    // account is marked twice.
                    if (isCurrent) {
                        Spacer(Modifier.width(8.dp))
                        CurrentBadge()
                    }
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = account.loginTypeLabel(),
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 12.sp,
                )
            }

            if (isCurrent) {
                Icon(
                    imageVector = Iconsax.Outline.TickCircle,
                    contentDescription = "当前账号",
                    modifier = Modifier.size(20.dp),
                    tint = SettingsTheme.Button.activeBackground,
                )
            }
        }
    }
}

@Composable
private fun AccountAvatar(account: AccountManager.AccountInfo) {
    // Uses the same cached lookup as displayName, so the initial shown here agrees with the name
    // beside it.
    val localUser = MineApi.getCachedLocalUserOf(account.accountId)
    val portrait = localUser?.portrait?.takeIf { it.isNotBlank() }
    val nickname = localUser?.nickname?.takeIf { it.isNotBlank() } ?: account.displayLabel()
    // Takes the first character of the nickname or label, uppercased: "alice" gives "A"; "?"
    // appears only when the fallback label itself is empty.
    val initial = nickname.firstOrNull()?.uppercaseChar()?.toString() ?: "?"

    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(SettingsTheme.Base.divider)
            .border(1.dp, SettingsTheme.TopBar.border, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // A blank portrait was already turned into null above, so blank URLs fall through to the
        // initial instead of an empty image.
        if (portrait != null) {
            AsyncImage(
                model = portrait,
                contentDescription = "头像",
                modifier = Modifier.fillMaxSize().clip(CircleShape),
            )
        } else {
            Text(
                text = initial,
                color = SettingsTheme.Text.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun CurrentBadge() {
    // The badge background is the active colour at 12% alpha with the text at full strength,
    // giving a tint in the same hue.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(SettingsTheme.Button.activeBackground.copy(alpha = 0.12f))
            .padding(horizontal = 6.dp, vertical = 2.dp),
    ) {
        Text(
            text = "当前",
            color = SettingsTheme.Button.activeBackground,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

// ─── 添加账号按钮 ──────────────────────────────────────────────────────────────

@Composable
fun AddAccountButton(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Disabled together with the account rows while switching is true, so no new account flow can
    // start during a switch.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Button.activeBackground)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Iconsax.Outline.Add,
                contentDescription = "添加账号",
                modifier = Modifier.size(20.dp),
                tint = SettingsTheme.Button.text,
            )
            Spacer(Modifier.width(6.dp))
            Text(
                "添加账号",
                color = SettingsTheme.Button.text,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

// ─── 扩展 ──────────────────────────────────────────────────────────────────────

private fun displayName(account: AccountManager.AccountInfo): String {
    // The cached nickname wins when it is not blank; otherwise the stored label from displayLabel
    // is used.
    val user = MineApi.getCachedLocalUserOf(account.accountId)
    return user?.nickname?.takeIf { it.isNotBlank() } ?: account.displayLabel()
}

/**
 * Chooses the first non-blank value in order: phone, then displayName, then accountId; for example
 * an empty phone and displayName "Tom" gives "Tom".
 */
fun AccountManager.AccountInfo.displayLabel(): String = when {
    phone.isNotBlank() -> phone
    displayName.isNotBlank() -> displayName
    else -> accountId
}

/**
 * The four known login codes get readable labels; any other code, including an empty one, is shown
 * as it is.
 */
private fun AccountManager.AccountInfo.loginTypeLabel(): String = when (loginType) {
    "WECHAT" -> "微信登录"
    "APPLE" -> "Apple 登录"
    "SMS_CODE" -> "手机验证码"
    "PASSWORD" -> "密码登录"
    else -> loginType
}
