/*
 * Renders one chat message row around a caller-supplied bubble, covering the tap and long-press
 * behaviour and the floating menus for that row. Sent messages get a status label, an optional
 * retry icon and the user's own avatar on the right. Received messages get the avatar on the left,
 * an optional group-owner badge and a nickname line in groups. Taps are routed by mode and content
 * type, to selection, to the media handler, to card callbacks or to the message menu.
 * Long-pressing another member's avatar in a group opens a small popup, positioned by
 * AvatarMenuPositionProvider, that offers @ and transfer actions.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.window.PopupPositionProvider
import coil3.compose.AsyncImage
import com.example.paopao.api.AppConfigApi
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.core.util.LocalHapticTrigger
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.MessageMenuActionItem
import com.example.paopao.features.chat.widgets.MessageMenuPopup
import com.example.paopao.features.chat.widgets.buildMessageMenuItems
import com.example.paopao.openim.OpenIMMessageStatus
import com.example.paopao.openim.OpenIMMessageType
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CardSend
import io.github.melrilio.iconsax.outline.Danger
import io.github.melrilio.iconsax.outline.TickCircle
import io.github.melrilio.iconsax.outline.UserTag

/**
 * 通用消息容器：
 * - 发出消息：右对齐，气泡在左，头像在右
 * - 接收消息：左对齐，头像在左，气泡在右
 */
@Composable
fun BaseMessageItem(
    item: MessageItemUI,
    selfFaceUrl: String = "",
    peerFaceUrl: String = "",
    groupOwnerID: String = "",
    isAdminOrOwner: Boolean = false,
    /** 重试发送回调（仅 status=3 时有效） */
    onRetry: (() -> Unit)? = null,
    onCopy: ((MessageItemUI) -> Unit)? = null,
    onForward: ((MessageItemUI) -> Unit)? = null,
    onQuote: ((MessageItemUI) -> Unit)? = null,
    onFavorite: ((MessageItemUI) -> Unit)? = null,
    onDelete: ((MessageItemUI) -> Unit)? = null,
    onRevoke: ((MessageItemUI) -> Unit)? = null,
    onMultiSelect: ((MessageItemUI) -> Unit)? = null,
    /** 多选模式：是否处于多选模式 */
    isMultiSelectMode: Boolean = false,
    /** 多选模式：当前消息是否被选中 */
    isSelected: Boolean = false,
    /** 多选模式：切换选中状态 */
    onToggleSelect: (() -> Unit)? = null,
    /** 红包点击回调 */
    onRedPacketClick: (() -> Unit)? = null,
    /** 转账点击回调 */
    onTransferClick: (() -> Unit)? = null,
    /** 名片点击回调 */
    onContactCardClick: (() -> Unit)? = null,
    /** 位置卡片点击回调 */
    onLocationClick: (() -> Unit)? = null,
    /** 群聊：@Ta 回调（userID, nickname, faceURL） */
    onAtMention: ((String, String, String) -> Unit)? = null,
    /** 群聊：转账-转Ta 回调（userID, nickname, faceURL） */
    onTransferTo: ((String, String, String) -> Unit)? = null,
    /** 接收方头像点击回调（userID, nickname, faceURL） */
    onAvatarClick: ((String, String, String) -> Unit)? = null,
    /** Haze 状态：传入后长按菜单使用 hazeEffect 玻璃样式 */
    hazeState: HazeState? = null,
    /** 消息列表中所有图片 URL */
    allPictureUrls: List<String> = emptyList(),
    content: @Composable () -> Unit,
) {
    // The State object is kept, not only its delegate, so the same state can be handed to
    // MessageTapHandler in the media branch; showMenu below reads and writes that same state.
    val showMenuState = remember { mutableStateOf(false) }
    var showMenu by showMenuState
    var showSenderMenu by remember { mutableStateOf(false) }
    // True only for the four text-like types TEXT, AT_TEXT, ADVANCED_TEXT and QUOTED_MESSAGE; any
    // other content type, pictures and voice included, gives false.
    val isMediaMessage = item.contentType == OpenIMMessageType.TEXT || item.contentType == OpenIMMessageType.AT_TEXT
            || item.contentType == OpenIMMessageType.ADVANCED_TEXT || item.contentType == OpenIMMessageType.QUOTED_MESSAGE
    // Managing a message is allowed for its sender, or when the caller says the current user is
    // group admin or owner.
    val canManage = item.isSelf || isAdminOrOwner

    // Keyed on the three flags, so the menu list is rebuilt only when one of them changes, not on
    // every recomposition.
    val menuItems = remember(item.isSelf, isMediaMessage, canManage) {
        buildMessageMenuItems(item.isSelf, isMediaMessage, canManage)
    }
    // Read once here so that gesture lambdas created later can fire haptics without touching a
    // CompositionLocal.
    val hapticTrigger = LocalHapticTrigger.current
    // Wrapped so the clickable modifiers always get a non-null lambda; with no onToggleSelect a
    // tap does nothing.
    val toggleSelect: () -> Unit = { onToggleSelect?.invoke() }
    // Closes the menu before dispatching, so the popup is gone even when the matching callback is
    // null or the id matches none of the cases.
    val onMenuAction: (String) -> Unit = { actionId ->
        showMenu = false
        when (actionId) {
            "copy" -> onCopy?.invoke(item)
            "forward" -> onForward?.invoke(item)
            "quote" -> onQuote?.invoke(item)
            "favorite" -> onFavorite?.invoke(item)
            "delete" -> onDelete?.invoke(item)
            "revoke" -> onRevoke?.invoke(item)
            "multi_select" -> onMultiSelect?.invoke(item)
        }
    }

    // 多选模式下点击切换选中；否则按消息类型分发点击，其他消息弹出操作菜单
    val tapModifier = if (isMultiSelectMode) {
        // Checked first, so in multi-select mode no tap on the bubble ever previews media, opens a
        // card or shows the menu; it only toggles selection, with no ripple.
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = toggleSelect,
        )
    } else if (item.contentType == OpenIMMessageType.PICTURE || item.contentType == OpenIMMessageType.VOICE || item.contentType == OpenIMMessageType.VIDEO) {
        // 图片 / 语音 / 视频：点击预览或播放，长按弹出菜单
        Modifier.pointerInput(item.clientMsgID, MessageTapHandler(hapticTrigger, showMenuState, item, allPictureUrls, null, null, null, null))
    } else {
        // clientMsgID 与消息本身作为 key
        Modifier.pointerInput(item.clientMsgID, item) {
            // The gesture coroutine restarts when the message changes (e.g. a transfer once
            // claimed), so onTap reads the current item flags and click callbacks.
            detectTapGestures(
                onTap = {
                    hapticTrigger()
                    when {
                        // Order matters: the first field that is set and has a callback wins. A
                        // message carrying both transferInfo and redPacketInfo goes to
                        // onTransferClick. If transferInfo is set but onTransferClick is null, the
                        // check falls through to the later branches and can end at the menu.
                        item.transferInfo != null && onTransferClick != null -> onTransferClick.invoke()
                        item.redPacketInfo != null && onRedPacketClick != null -> onRedPacketClick.invoke()
                        item.locationInfo != null && onLocationClick != null -> onLocationClick.invoke()
                        item.contactCardInfo != null && onContactCardClick != null -> onContactCardClick.invoke()
                        else -> showMenu = true
                    }
                },
            )
        }
    }

    // Sent and received rows are laid out separately; each branch builds its own bubble Box and
    // menu popup.
    if (item.isSelf) {
        // 发出消息：Spacer weight 把气泡和头像挤到右侧
        // 多选模式：checkbox + 气泡
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = if (isMultiSelectMode) Alignment.CenterVertically else Alignment.Top,
        ) {
            // The checkbox sits in its own clickable Box, so tapping it toggles selection like
            // tapping the bubble does.
            if (isMultiSelectMode) {
                Box(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = toggleSelect,
                    ),
                ) { SelectCheckbox(isSelected) }
                // Keeps a fixed gap between the checkbox and the weighted spacer that follows.
                Spacer(Modifier.width(10.dp))
            }
            // Takes all leftover width, which pushes the bubble and avatar to the right edge.
            Spacer(Modifier.weight(1f))
            // 气泡 + 菜单
            Box {
                // The width cap is applied before tapModifier, so the tap area covers the status
                // label above the bubble as well as the bubble.
                Column(
                    modifier = Modifier.widthIn(max = 280.dp).then(tapModifier),
                    horizontalAlignment = Alignment.End,
                ) {
                    // 状态标签：发送中/已读/未读
                    when (item.status) {
                        // A sending message shows only this label; the read-receipt logic below is
                        // skipped.
                        OpenIMMessageStatus.SENDING -> {
                            Text(
                                text = "发送中",
                                fontSize = 10.sp,
                                color = ChatTheme.SentBubble.readStatusText,
                            )
                            Spacer(Modifier.height(2.dp))
                        }
                        // A failed message shows no label; the retry icon in the row below marks
                        // the failure.
                        OpenIMMessageStatus.FAILED -> { // Failed：不显示标签
                        }
                        else -> {
                            // 只有单聊且允许显示已读回执时才显示已读/未读
                            val canShowReadReceipt = remember { AppConfigApi.canShowReadReceipt() }
                            // The config value comes from a keyless remember, so it is read once
                            // while this branch stays composed. Group messages never show read or
                            // unread.
                            if (!item.isGroup && canShowReadReceipt) {
                                // Read shows text plus a tick icon; unread shows text only.
                                if (item.isRead) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            text = "已读",
                                            fontSize = 10.sp,
                                            color = ChatTheme.SentBubble.readStatusText,
                                        )
                                        Spacer(Modifier.width(2.dp))
                                        Icon(
                                            imageVector = Iconsax.Outline.TickCircle,
                                            contentDescription = null,
                                            modifier = Modifier.size(12.dp),
                                            tint = ChatTheme.SentBubble.readStatusText,
                                        )
                                    }
                                } else {
                                    Text(
                                        text = "未读",
                                        fontSize = 10.sp,
                                        color = ChatTheme.SentBubble.readStatusText,
                                    )
                                }
                                // Added only when a label was drawn, so messages without a receipt
                                // line get no extra gap.
                                Spacer(Modifier.height(2.dp))
                            }
                        }
                    }
                    // 发送失败时在气泡左侧显示重新发送按钮，Row 跟随内容宽度
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon is clipped to a circle before clickable, so the press ripple
                        // stays round. A null onRetry makes the tap a no-op.
                        if (item.status == OpenIMMessageStatus.FAILED) {
                            Icon(
                                imageVector = Iconsax.Outline.Danger,
                                contentDescription = "重新发送",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clip(CircleShape)
                                    .clickable { onRetry?.invoke() },
                                tint = ChatTheme.MessageError.retryIcon,
                            )
                            Spacer(Modifier.width(4.dp))
                        }
                        // The caller's bubble comes after the optional retry icon, so the icon
                        // sits on the bubble's left.
                        content()
                    }
                }
                // Placed in the same Box as the bubble column so the popup is anchored to the
                // bubble; the sent side passes true here, the received side false.
                if (showMenu) {
                    MessageMenuPopup(
                        menuItems,
                        true,
                        hazeState,
                        { showMenu = false },
                        onMenuAction,
                    )
                }
            }
            // Fixed gap between the bubble and the avatar.
            Spacer(Modifier.width(8.dp))
            // 自己的头像：优先用传入的 selfFaceUrl，没有再用 senderFaceUrl
            val avatarUrl = if (selfFaceUrl.isNotBlank()) selfFaceUrl else item.senderFaceUrl
            // 自己的头像在多选模式下也可点击选中
            val avatarClick = if (isMultiSelectMode) Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = toggleSelect,
            ) else Modifier
            // The gradient background shows through when there is no image or while the image
            // loads. Selection clicking is added only in multi-select mode.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(ChatTheme.Avatar.myGradient)
                    .then(avatarClick),
                contentAlignment = Alignment.Center,
            ) {
                // A blank URL, from both selfFaceUrl and senderFaceUrl being blank, falls back to
                // a text glyph.
                if (avatarUrl.isNotBlank()) {
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = "我的头像",
                        modifier = Modifier.size(36.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // Text placeholder used when no avatar URL is available.
                    Text(
                        text = "我",
                        color = ChatTheme.Avatar.textColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    } else {
        // 接收消息：头像 + 可选昵称行 + 气泡（左对齐）
        // 多选模式：checkbox + 其他
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = if (isMultiSelectMode) Alignment.CenterVertically else Alignment.Top,
        ) {
            // Unlike the sent side, this checkbox has no click wrapper of its own.
            if (isMultiSelectMode) {
                SelectCheckbox(isSelected)
                Spacer(Modifier.width(10.dp))
            }
            // 单聊时 senderFaceUrl 为空则用 peerFaceUrl
            val senderFaceUrl = if (item.isGroup) item.senderFaceUrl else item.senderFaceUrl.ifBlank { peerFaceUrl }
            // The blank check on groupOwnerID stops a blank owner id from matching a blank
            // senderUserID. For example, owner "" and sender "" gives false rather than true.
            val isGroupOwner = item.isGroup && groupOwnerID.isNotBlank() && item.senderUserID == groupOwnerID
            // 头像框 + 群主徽章 + 头像长按菜单
            Box {
                // Draws a 2dp amber ring inside the 36dp avatar only for the group owner. It is
                // applied before clip, so the ring follows the circle.
                val avatarBorder = if (isGroupOwner) Modifier.border(2.dp, Color(0xFFF59E0B), CircleShape) else Modifier
                // Three cases: in multi-select a tap toggles selection; for another member in a
                // group, tap and long press are handled; in one-to-one chats the avatar has no
                // handler.
                val senderClick = if (isMultiSelectMode) {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = toggleSelect,
                    )
                } else if (item.isGroup && !item.isSelf) {
                    // 群聊他人头像：点击打开资料，长按弹出 @Ta / 转账菜单
                    Modifier.pointerInput(item.senderUserID) {
                        // Keyed on senderUserID, so the gesture coroutine restarts when the sender
                        // changes. Tap opens the profile callback; long press fires haptics and
                        // shows the sender menu.
                        detectTapGestures(
                            onTap = {
                                onAvatarClick?.invoke(item.senderUserID, item.senderNickname, item.senderFaceUrl)
                            },
                            onLongPress = {
                                hapticTrigger()
                                showSenderMenu = true
                            },
                        )
                    }
                } else Modifier
                // Modifier order is size, optional owner border, circle clip, background, then
                // click handling, so the click area is the clipped 36dp circle.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .then(avatarBorder)
                        .clip(CircleShape)
                        .background(ChatTheme.Avatar.otherBg)
                        .then(senderClick),
                    contentAlignment = Alignment.Center,
                ) {
                    // In one-to-one chats senderFaceUrl already fell back to peerFaceUrl; in
                    // groups only the sender's own URL counts.
                    if (senderFaceUrl.isNotBlank()) {
                        AsyncImage(
                            model = senderFaceUrl,
                            contentDescription = item.senderNickname.ifBlank { "对方头像" },
                            modifier = Modifier.size(36.dp).clip(CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Shows the nickname's first character, or "?" when the nickname is empty.
                        Text(
                            text = item.senderNickname.firstOrNull()?.toString() ?: "?",
                            color = ChatTheme.Avatar.textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                // 右下角"群主"徽章
                if (isGroupOwner) {
                    // Aligned to the avatar's bottom-end corner and nudged 1dp outward. The white
                    // border separates the badge from the avatar image.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(x = 1.dp, y = 1.dp)
                            .border(1.dp, Color.White, RoundedCornerShape(3.dp))
                            .background(Color(0xFFF59E0B), RoundedCornerShape(3.dp))
                            .padding(horizontal = 3.dp, vertical = 0.5.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The explicit lineHeight keeps the 8sp label tight inside its small
                        // padded box.
                        Text(
                            text = "群主",
                            color = Color.White,
                            fontSize = 8.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 10.sp,
                        )
                    }
                }
                // 头像长按菜单（Popup，不占用布局空间）
                if (showSenderMenu) {
                    // Each action closes the menu itself before calling out. Availability is
                    // decided by whether the matching outer callback is non-null.
                    AvatarLongPressMenu(
                        senderNickname = item.senderNickname,
                        showAtMention = onAtMention != null,
                        showTransferTo = onTransferTo != null,
                        hazeState = hazeState,
                        onDismiss = { showSenderMenu = false },
                        onAtMention = {
                            showSenderMenu = false
                            onAtMention?.invoke(item.senderUserID, item.senderNickname, item.senderFaceUrl)
                        },
                        onTransferTo = {
                            showSenderMenu = false
                            onTransferTo?.invoke(item.senderUserID, item.senderNickname, item.senderFaceUrl)
                        },
                    )
                }
            }
            // Fixed gap between the avatar and the bubble column.
            Spacer(Modifier.width(8.dp))
            // 气泡 + 长按菜单（菜单相对气泡定位）
            // 群聊时气泡上方显示昵称
            Box {
                // Received bubbles are capped at 260dp, narrower than the 280dp used for sent
                // ones. The @ highlight comes before tapModifier, so the padded tint area is
                // tappable too.
                Column(
                    modifier = Modifier
                        .widthIn(max = 260.dp)
                        .then(
                            if (item.isAtSelf && !item.isSelf) {
                                // 被 @ 时给气泡加淡色圆角底色
                                Modifier
                                    .drawBehind {
                                        // The corner radius here is given in pixels (4f), not dp,
                                        // because drawRoundRect works in the draw scope's pixel
                                        // units.
                                        drawRoundRect(
                                            color = Color(0xFF576B95).copy(alpha = 0.08f),
                                            cornerRadius = CornerRadius(4f, 4f),
                                        )
                                    }
                                    .padding(horizontal = 6.dp, vertical = 4.dp)
                            } else Modifier
                        )
                        .then(tapModifier),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 群聊时在气泡上方显示昵称，带 VIP / 漂亮号信息
                    if (item.isGroup) {
                        // Blank nicknames show a generic member label. A single line with ellipsis
                        // keeps long names from widening the column beyond its cap.
                        VipNicknameText(
                            nickname = item.senderNickname.ifBlank { "群成员" },
                            isVip = item.senderIsVip,
                            vipLevel = item.senderVipLevel,
                            isPrettyNumber = item.senderIsPrettyNumber,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The gap is added only with the nickname, so one-to-one bubbles start
                        // flush at the top.
                        Spacer(Modifier.height(2.dp))
                    }
                    // Caller-supplied bubble body, rendered under the optional nickname.
                    content()
                }
                // Same menu as the sent side, anchored to the received bubble, with the flag
                // argument false.
                if (showMenu) {
                    MessageMenuPopup(
                        menuItems,
                        false,
                        hazeState,
                        { showMenu = false },
                        onMenuAction,
                    )
                }
            }
        }
    }
}

/** 多选 checkbox：小圆圈，选中时为蓝底白勾 */
@Composable
private fun SelectCheckbox(selected: Boolean) {
    // The clip comes first, so both the filled and the outlined backgrounds are circular.
    // Unselected gets a white fill with a grey 1.5dp ring.
    Box(
        modifier = Modifier
            .size(22.dp)
            .clip(CircleShape)
            .then(
                if (selected) Modifier.background(Color(0xFF576B95))
                else Modifier.background(Color.White).border(1.5.dp, Color(0xFFD1D5DB), CircleShape)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Only the selected state draws the tick; unselected is an empty circle.
        if (selected) {
            Icon(
                imageVector = Iconsax.Outline.TickCircle,
                contentDescription = "已选择",
                modifier = Modifier.size(14.dp),
                tint = Color.White,
            )
        }
    }
}

/** 头像长按菜单定位：优先显示在头像上方，空间不足时显示在下方；水平居中并限制在窗口内。 */
private class AvatarMenuPositionProvider(private val margin: Int, private val arrowHeight: Int) : PopupPositionProvider {
    /**
     * Places the popup above the anchor when it fits, otherwise below, and centres it horizontally
     * inside the window margins. All values are pixels.
     */
    override fun calculatePosition(
        anchorBounds: androidx.compose.ui.unit.IntRect,
        windowSize: androidx.compose.ui.unit.IntSize,
        layoutDirection: androidx.compose.ui.unit.LayoutDirection,
        popupContentSize: androidx.compose.ui.unit.IntSize,
    ): androidx.compose.ui.unit.IntOffset {
        // Top edge if placed above, leaving room for the margin and arrow. Example: anchor top
        // 300, popup height 100, margin 6, arrow 8 gives 300 - 100 - 6 - 8 = 186.
        val yAbove = anchorBounds.top - popupContentSize.height - margin - arrowHeight
        // 水平居中，限制不越出左右边界
        val xCentered = anchorBounds.center.x - popupContentSize.width / 2
        // The upper bound is raised to at least margin, so coerceIn never gets min greater than
        // max when the popup is wider than the window minus both margins; in that case x becomes
        // margin. Example: centre 40, width 200 gives -60, clamped up to 6.
        val x = xCentered.coerceIn(margin, (windowSize.width - popupContentSize.width - margin).coerceAtLeast(margin))
        // Above is used only if the top stays at least margin from the window top. Example: anchor
        // top 50 gives yAbove -64, so y becomes anchor bottom + 14.
        val y = if (yAbove >= margin) yAbove else anchorBounds.bottom + margin + arrowHeight
        // The returned offset is the popup's top-left corner in window coordinates.
        return androidx.compose.ui.unit.IntOffset(x, y)
    }
}

/**
 * Shows the avatar long-press popup with up to two actions, @ mention and transfer. It returns
 * without showing anything when neither is enabled.
 */
@Composable
private fun AvatarLongPressMenu(
    senderNickname: String,
    showAtMention: Boolean,
    showTransferTo: Boolean,
    hazeState: HazeState? = null,
    onDismiss: () -> Unit,
    onAtMention: () -> Unit,
    onTransferTo: () -> Unit,
) {
    // Density converts the dp margins to the integer pixels the position provider works in.
    val density = LocalDensity.current
    // Recreated only when density changes. The arguments are the 6dp margin and the 8dp arrow
    // height, truncated to whole pixels.
    val positionProvider = remember(density) {
        AvatarMenuPositionProvider(
            with(density) { 6.dp.toPx().toInt() },
            with(density) { 8.dp.toPx().toInt() },
        )
    }
    // 昵称超过 8 字截断显示，避免菜单过长
    val rawName = senderNickname.ifBlank { "对方" }
    // Length counts UTF-16 chars. For example, "abcdefghij" (10) becomes "abcdefgh...", while an
    // 8-char name is kept whole. A blank nickname shows as the fallback label.
    val displayName = if (rawName.length > 8) rawName.take(8) + "..." else rawName

    // 构建菜单项：@Ta + 转账
    data class AvatarMenuAction(
        val id: String,
        val label: String,
        val icon: ImageVector,
        val color: Color,
        val onClick: () -> Unit,
    )
    // Each action first calls onDismiss, then its own callback, so the popup closes even if the
    // callback opens another screen.
    val actions = buildList {
        /**
         * The @ label embeds the truncated name, so the row width stays bounded.
         */
        if (showAtMention) add(AvatarMenuAction("at", "@$displayName", Iconsax.Outline.UserTag, Color(0xFF6366F1), { onDismiss(); onAtMention() }))
        /**
         * The transfer label is fixed and does not include the name.
         */
        if (showTransferTo) add(AvatarMenuAction("transfer", "转账", Iconsax.Outline.CardSend, Color(0xFFFFB84D), { onDismiss(); onTransferTo() }))
    }
    // With both flags false, the function returns early and no Popup is created.
    if (actions.isEmpty()) return

    // Focusable, so back press and outside taps go to onDismiss instead of the screen beneath.
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true, dismissOnBackPress = true, dismissOnClickOutside = true),
    ) {
        // 玻璃背景：有 hazeState 时用 hazeEffect 模糊，否则用半透明白色
        val bgModifier = if (hazeState != null) {
            // With a HazeState the background blurs the content behind the popup, with a light
            // noise and a 55% white tint.
            Modifier.hazeEffect(hazeState) {
                // Blur strength of the glass effect.
                blurRadius = 20.dp
                // Light grain over the blur.
                noiseFactor = 0.1f
                // A single white tint layered on the blurred content.
                tints = listOf(
                    HazeTint(
                        color = Color.White.copy(alpha = 0.55f),
                        blendMode = HazeTint.DefaultBlendMode,
                    )
                )
            }
        } else {
            // Without haze, a plain 65% white fill stands in for the glass look.
            Modifier.background(Color.White.copy(alpha = 0.65f))
        }
        // Shadow comes before clip, so the shadow is drawn outside the rounded shape. The extra
        // 35% white layer and the fainter 0.4 border apply only to the haze variant.
        Box(
            modifier = Modifier
                .shadow(
                    elevation = 28.dp,
                    shape = RoundedCornerShape(10.dp),
                    ambientColor = Color.Black.copy(alpha = 0.14f),
                    spotColor = Color.Black.copy(alpha = 0.22f),
                )
                .clip(RoundedCornerShape(10.dp))
                .then(bgModifier)
                .then(
                    if (hazeState != null) Modifier.background(Color.White.copy(alpha = 0.35f)) else Modifier
                )
                .border(
                    width = 0.5.dp,
                    color = Color.White.copy(alpha = if (hazeState != null) 0.4f else 0.55f),
                    shape = RoundedCornerShape(10.dp),
                ),
        ) {
            // 顶部高光渐变层
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0.0f to Color.White.copy(alpha = 0.22f),
                                0.35f to Color.White.copy(alpha = 0.04f),
                                1.0f to Color.Transparent,
                            )
                        )
                    )
            )
            // 菜单内容：每行最多 4 项
            Column {
                // Splits actions into rows of at most four. With only the two actions built above,
                // everything lands in one row.
                actions.chunked(4).forEachIndexed { rowIndex, rowActions ->
                    Row(
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each action becomes a MessageMenuActionItem with its icon, label, colour
                        // and click lambda.
                        rowActions.forEachIndexed { index, action ->
                            MessageMenuActionItem(action.icon, action.label, action.color, action.onClick)
                            // A thin vertical divider goes only between items, never after the
                            // last one in a row.
                            if (index < rowActions.lastIndex) {
                                // A 0.5dp by 44dp light-grey line.
                                Box(Modifier.width(0.5.dp).height(44.dp).background(Color(0xFFE8E8E8)))
                            }
                        }
                    }
                    // Recomputes the chunks to find the last row index; a horizontal divider goes
                    // only between rows, never after the last.
                    if (rowIndex < actions.chunked(4).lastIndex) {
                        // Horizontal separator inset 4dp from both sides.
                        Box(Modifier.padding(horizontal = 4.dp).height(0.5.dp).background(Color(0xFFE8E8E8)))
                    }
                }
            }
        }
    }
}
