/*
 * Renders a conversation as a lazy column of time dividers and message bubbles, keeping only
 * whitelisted content types and every type from NOTIFICATION_BEGIN up. Three effects share one
 * LazyListState: one scrolls to the last item when the item count changes, one resolves an
 * external anchor ID to an index and scrolls to it, and one flashes a tinted backdrop behind the
 * message whose ID is in highlightMsgId. Quote taps go through jumpToOrigin, which also sets
 * highlightMsgId, so both jump paths end in the same flash. Action callbacks pass unchanged to
 * ChatMessageItem.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.chat.ChatListItem
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.buildChatListItems
import com.example.paopao.openim.OpenIMMessageType
import dev.chrisbanes.haze.HazeState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * ChatMessageList —— 聊天消息列表（纯渲染层）
 *
 * 按 contentType 白名单过滤消息后渲染；支持点击引用跳转原消息并闪烁高亮、
 * 外部锚点消息定位高亮，以及新消息加入时自动滚动到底部。
 *
 * @param messages 消息列表
 * @param selfFaceUrl 自己头像
 * @param peerFaceUrl 对方头像
 * @param groupOwnerID 群主 ID（群聊权限）
 * @param isAdminOrOwner 是否管理员/群主
 * @param hazeState 背景渲染状态
 */
@Composable
fun ChatMessageList(
    messages: List<MessageItemUI>,
    selfFaceUrl: String,
    peerFaceUrl: String,
    groupOwnerID: String = "",
    isAdminOrOwner: Boolean = false,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    // 气泡快捷操作回调
    onRetry: ((MessageItemUI) -> Unit)? = null,
    onCopy: ((MessageItemUI) -> Unit)? = null,
    onForward: ((MessageItemUI) -> Unit)? = null,
    onQuote: ((MessageItemUI) -> Unit)? = null,
    onFavorite: ((MessageItemUI) -> Unit)? = null,
    onDelete: ((MessageItemUI) -> Unit)? = null,
    onRevoke: ((MessageItemUI) -> Unit)? = null,
    onMultiSelect: ((MessageItemUI) -> Unit)? = null,
    // 多选模式
    isMultiSelectMode: Boolean = false,
    selectedMessageIds: Set<String> = emptySet(),
    onToggleSelect: ((String) -> Unit)? = null,
    // 子组件点击回调（由页面层接入对应路由/弹窗）
    onMessageRecordClick: ((MessageItemUI) -> Unit)? = null,
    onRedPacketClick: ((MessageItemUI) -> Unit)? = null,
    onTransferClick: ((MessageItemUI) -> Unit)? = null,
    onContactCardClick: ((MessageItemUI) -> Unit)? = null,
    onLocationClick: ((MessageItemUI) -> Unit)? = null,
    // 群成员交互
    onAtMention: ((String, String, String) -> Unit)? = null,
    onTransferTo: ((String, String, String) -> Unit)? = null,
    onAvatarClick: ((String, String, String) -> Unit)? = null,
    // RTC 通话记录卡片点击回调
    onRtcCallClick: ((MessageItemUI) -> Unit)? = null,
    // 系统广播卡片点击回调
    onSystemBroadcastClick: ((MessageItemUI) -> Unit)? = null,
    // 新闻橱窗富事件卡片点击回调
    onNewsNotificationClick: ((MessageItemUI) -> Unit)? = null,
    // 通知分类卡片点击回调
    onNotificationClick: ((String) -> Unit)? = null,

    hazeState: HazeState? = null,
    /** 新消息加入时是否自动平滑滚动到底部（默认 true） */
    autoScrollToBottom: Boolean = true,
    /** 外部高亮锚点消息 ID：
     * 列表滚到对应消息并闪烁高亮。
     * 与上次已处理的锚点相同则不再处理（去重）；置空时重置去重记录。 */
    externalHighlightMsgID: String = "",
    /** 高亮动画完成回调：调用方若需主动清空 externalHighlightMsgID，在此设置 */
    onHighlightConsumed: (() -> Unit)? = null,
    /** 找到高亮消息后跳转到屏幕中部。默认 false，直接平滑滚动到该条消息。 */
    centerHighlightedItem: Boolean = false
) {
    // 白名单内的 contentType 与 >= 1000 的类型才进入列表（包级常量，避免每次重组重新创建 Set）
    val listItems: List<com.example.paopao.features.chat.ChatListItem> = remember(messages) {
        // Recomputed only when the messages key changes. Types outside the set and below
        // NOTIFICATION_BEGIN are dropped before buildChatListItems builds TimeHeader and Msg
        // entries, so every index found later refers to this filtered list, not to messages.
        buildChatListItems(
            messages.filter { it.contentType in DISPLAYABLE_CONTENT_TYPES || it.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN }
        )
    }

    // 会话内图片消息的非空显示地址，交给消息条目使用
    val imageUrls: List<String> = remember(messages) {
        // Built from the unfiltered messages in their original order. Pictures whose displayModel
        // is null or blank are skipped, so this list can be shorter than the number of picture
        // messages.
        messages.filter { it.contentType == OpenIMMessageType.PICTURE }
            .mapNotNull { it.pictureInfo?.displayModel }
            .filter { it.isNotBlank() }
    }

    val scope = rememberCoroutineScope()
    // 内部高亮 ID（仅显示）
    var highlightMsgId by remember { mutableStateOf("") }
    // One alpha is shared by the whole list; only the item whose clientMsgID equals highlightMsgId
    // paints with it.
    val highlightAlpha = remember { Animatable(0f) }
    // 高亮 ID 非空时闪烁 3 次，结束后清空高亮 ID
    LaunchedEffect(highlightMsgId) {
        // The loop below clears the ID when it finishes, which relaunches this effect with a blank
        // key and lands here, resetting the alpha to 0.
        if (highlightMsgId.isBlank()) {
            highlightAlpha.snapTo(0f)
        } else {
            delay(350) // 进入缓冲点，等 LazyList 完成滚动
            // Each cycle is 260 ms up to 0.42, 320 ms down and a 120 ms pause, so with the lead-in
            // the flash lasts about 350 + 3 × 700 = 2450 ms. A new non-blank highlightMsgId
            // cancels this loop and restarts it for the new ID.
            for (i in 0 until 3) {
                highlightAlpha.animateTo(0.42f, tween(260))
                highlightAlpha.animateTo(0f, tween(320))
                delay(120)
            }
            // 高亮已消费，清空 ID 并通知调用方
            highlightMsgId = ""
            // Reached only when the loop completes. If the key changes first, the coroutine is
            // cancelled, and neither the clearing nor this callback happens for the old ID.
            onHighlightConsumed?.invoke()
        }
    }

    // 点击引用时跳转到原消息并高亮
    val jumpToOrigin: (String) -> Unit = { originClientMsgID ->
        if (originClientMsgID.isNotBlank()) {
            // Searches the current filtered list. A quoted message that was filtered out or is not
            // loaded gives -1, and the tap does nothing.
            val idx = listItems.indexOfFirst {
                it is com.example.paopao.features.chat.ChatListItem.Msg && it.item.clientMsgID == originClientMsgID
            }
            if (idx >= 0) {
                // ✅ 高亮 ID 同时设置 —— 否则高亮循环无法触发
                highlightMsgId = originClientMsgID
                // This is an instant jump that puts the item at the top of the viewport, unlike
                // the animated scroll used for external anchors.
                scope.launch { listState.scrollToItem(idx) }
            }
        }
    }

    // 上次已处理的外部锚点，用于去重
    var lastHandledAnchor by remember { mutableStateOf("") }
    // Lets the polling loop below see list updates that arrive while it waits.
    val currentListItems by rememberUpdatedState(listItems)

    // 响应外部高亮锚点变化：定位到对应消息后交给内部高亮闪烁
    LaunchedEffect(externalHighlightMsgID) {
        val ext = externalHighlightMsgID
        if (AppConfig.App.debug) println("🟢 [ChatMessageList] highlight effect enter: anchor=[$ext], lastHandled=[$lastHandledAnchor], listItems=${listItems.size}, center=$centerHighlightedItem")
        // A blank anchor clears the dedup record, so the same ID sent again after a blank is
        // handled anew.
        if (ext.isBlank()) { lastHandledAnchor = ""; return@LaunchedEffect }
        // Skips an anchor equal to the last one that was found and scrolled to. For example, A,
        // then an ID that never resolves, then A again skips the second A.
        if (ext == lastHandledAnchor) return@LaunchedEffect

        // 等待锚点消息出现在列表数据中，最多约 1.5s
        var resolvedIdx = -1
        // Each attempt reads the latest list items. The effect is keyed only on
        // the anchor.
        for (attempt in 0 until 30) {
            resolvedIdx = currentListItems.indexOfFirst {
                it is com.example.paopao.features.chat.ChatListItem.Msg && it.item.clientMsgID == ext
            }
            if (resolvedIdx >= 0) break
            delay(50)
        }
        // After 30 attempts 50 ms apart, the anchor is given up. Nothing is scrolled or
        // highlighted, and lastHandledAnchor keeps its old value.
        if (resolvedIdx < 0) {
            if (AppConfig.App.debug) println("🟡 [ChatMessageList] highlight 锚点未找到：anchor=$ext，listItems=${listItems.size}")
            return@LaunchedEffect
        }
        // 等列表完成布局
        snapshotFlow { listState.layoutInfo.totalItemsCount }
            .filter { it > 0 }
            .first()
        try {
            if (!centerHighlightedItem) {
                // On the default path, an animated scroll puts the target at the top of the
                // viewport.
                listState.animateScrollToItem(resolvedIdx)
            } else {
                // The list jumps first so the target gets measured, because its real height is
                // needed for the centering offset.
                listState.scrollToItem(resolvedIdx)
                // 等目标条目进入可见区域后再计算居中偏移
                snapshotFlow {
                    val info = listState.layoutInfo
                    // True only when the viewport has a size and the target index is visible. The
                    // following first() waits for that with no timeout.
                    info.viewportEndOffset > 0 && info.visibleItemsInfo.any { it.index == resolvedIdx }
                }
                    .filter { it }
                    .first()
                val layoutInfo = listState.layoutInfo
                val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == resolvedIdx }
                val viewport = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
                // 160 px is used only if the item left the visible set between the wait and this
                // read.
                val itemSize = itemInfo?.size ?: 160
                // A negative offset moves the item down from the top edge by half the free space.
                // For example, a 1000 px viewport and a 200 px item give (1000 - 200) / 2 = 400,
                // so the offset is -400 and the item is centered. An item taller than the viewport
                // gets 0 and is top-aligned.
                val offset = -((viewport - itemSize) / 2).coerceAtLeast(0)
                if (AppConfig.App.debug) println("🟢 [ChatMessageList] highlight scroll: idx=$resolvedIdx, viewport=$viewport, item=$itemSize, offset=$offset")
                listState.animateScrollToItem(resolvedIdx, offset)
            }
        } catch (e: Exception) {
            // Cancellation, for example from a new anchor relaunching this effect, must propagate.
            // Other scroll failures are only logged, and the highlight below still runs.
            if (e is CancellationException) throw e
            if (AppConfig.App.debug) println("🟡 [ChatMessageList] highlight scroll 异常: ${e.message}")
        }
        // Recorded only after a successful lookup, so an anchor that was not found never blocks
        // itself later.
        lastHandledAnchor = ext
        // Hands off to the flash effect. If that same ID is already flashing, the unchanged state
        // does not restart it.
        highlightMsgId = ext
    }

    // 新消息滚动：列表条数变化且布局已跟上后平滑滚动到底部
    LaunchedEffect(listItems.size) {
        // Keyed on the item count only. Any count change, including deletions, scrolls to the
        // bottom, while edits that keep the size do not. This also runs on first composition with
        // a non-empty list.
        if (autoScrollToBottom && listItems.isNotEmpty()) {
            // Waits until the layout reports at least as many items as the new data, so lastIndex
            // exists when it is scrolled to.
            snapshotFlow { listState.layoutInfo.totalItemsCount }
                .filter { it >= listItems.size }
                .first()
            listState.animateScrollToItem(listItems.lastIndex)
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        state = listState,
        contentPadding = PaddingValues(top = 8.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keys come from each ChatListItem, so item state follows its message across inserts.
        // LazyColumn throws if two entries share a key.
        items(
            items = listItems,
            key = { it.key }
        ) { listItem ->
            when (listItem) {
                is com.example.paopao.features.chat.ChatListItem.TimeHeader -> {
                    TimeDivider(listItem.label)
                }
                is com.example.paopao.features.chat.ChatListItem.Msg -> {
                    val msgItem = listItem.item
                    // 每条消息容器：支持 alpha 闪烁层
                    val isHighlighted = msgItem.clientMsgID == highlightMsgId
                    val baseHl = highlightAlpha.value
                    // 浅橙色高亮底色
                    val flHl = androidx.compose.ui.graphics.Color(0xFFF8C84A)
                    Box(modifier = if (isHighlighted) Modifier.background(flHl.copy(alpha = baseHl), androidx.compose.foundation.shape.RoundedCornerShape(12.dp)) else Modifier) {
                        ChatMessageItem(
                            message = msgItem,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            hazeState = hazeState,
                            onAnchorJump = jumpToOrigin,
                            previewImageUrls = imageUrls,
                            // 气泡快捷操作
                            onRetry = onRetry,
                            onCopy = onCopy,
                            onForward = onForward,
                            onQuote = onQuote,
                            onFavorite = onFavorite,
                            onDelete = onDelete,
                            onRevoke = onRevoke,
                            onMultiSelect = onMultiSelect,
                            // 多选模式
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = msgItem.clientMsgID in selectedMessageIds,
                            onToggleSelect = onToggleSelect,
                            // 子组件点击回调
                            onMessageRecordClick = onMessageRecordClick,
                            onRedPacketClick = onRedPacketClick,
                            onTransferClick = onTransferClick,
                            onContactCardClick = onContactCardClick,
                            onLocationClick = onLocationClick,
                            // 群成员交互
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            // RTC 通话
                            onRtcCallClick = onRtcCallClick,
                            // 系统广播卡片
                            onSystemBroadcastClick = onSystemBroadcastClick,
                            // 新闻橱窗富事件卡片
                            onNewsNotificationClick = onNewsNotificationClick,
                            // 通知分类卡片
                            onNotificationClick = onNotificationClick,
                        )
                    }
                }
            }
        }
    }
}

// 直接作为气泡渲染的 contentType 白名单
private val DISPLAYABLE_CONTENT_TYPES = setOf(
    OpenIMMessageType.TEXT,
    OpenIMMessageType.PICTURE,
    OpenIMMessageType.VOICE,
    OpenIMMessageType.VIDEO,
    OpenIMMessageType.FILE,
    OpenIMMessageType.AT_TEXT,
    OpenIMMessageType.MERGER,
    OpenIMMessageType.CARD,
    OpenIMMessageType.LOCATION,
    OpenIMMessageType.QUOTE,
    OpenIMMessageType.FACE,
    OpenIMMessageType.ADVANCED_TEXT,
    OpenIMMessageType.REVOKE,
    OpenIMMessageType.GROUP_SETTINGS_NOTICE,
    OpenIMMessageType.GIFT_MESSAGE,
    OpenIMMessageType.GIFT_NOTIFICATION_CARD,
    OpenIMMessageType.QUOTED_MESSAGE,
    OpenIMMessageType.MESSAGE_RECORD,
    OpenIMMessageType.BUSINESS_NOTIFICATION,
    OpenIMMessageType.RED_PACKET_MESSAGE,
    OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY,
    OpenIMMessageType.TRANSFER_MESSAGE,
    OpenIMMessageType.CONTACT_CARD_MESSAGE,
    OpenIMMessageType.REWARD_MESSAGE,
    OpenIMMessageType.RTC_CALL_RECORD,
    OpenIMMessageType.SYSTEM_BROADCAST,
)
