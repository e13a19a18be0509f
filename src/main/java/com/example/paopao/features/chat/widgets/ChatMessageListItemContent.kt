/*
 * Renders one entry of a chat message list in Jetpack Compose, choosing a renderer from the
 * message's content type. ChatMessageListItemContent is built with the full entry list, shared
 * highlight state, selection state and callbacks, and its invoke draws the entry at a given index.
 * A time header becomes a divider. A message is wrapped in a rounded box, tinted when it is the
 * highlighted one, and then passed down a chain of content-type checks where the first match draws
 * and returns. Most bubble-style types go through BaseMessageItem with a per-type content slot and
 * closures that bind the row's message to the callbacks. ChatMessageItem turns a single message
 * and nullable callbacks into a one-entry instance and invokes it at index 0.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.paopao.features.chat.ChatListItem
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.widgets.message_type.BaseMessageItem
import com.example.paopao.features.chat.widgets.message_type.BusinessNotificationCard
import com.example.paopao.features.chat.widgets.message_type.GiftMessageItem
import com.example.paopao.features.chat.widgets.message_type.GiftNotificationCard
import com.example.paopao.features.chat.widgets.message_type.NotificationMessageItem
import com.example.paopao.features.chat.widgets.message_type.RedPacketClaimNotifyItem
import com.example.paopao.features.chat.widgets.message_type.SystemBroadcastCard
import com.example.paopao.openim.OpenIMMessageType
import dev.chrisbanes.haze.HazeState

/**
 * Holds everything a row needs, so one instance can be invoked once per index. highlightMsgId and
 * highlightAlpha together decide the row tint, and isMultiSelectMode and selectedMessageIds
 * together decide isSelected. onNewsNotificationClick and onSystemBroadcastClick may be null and
 * are passed on as null; every other callback is required. allPictureUrls and jumpToOrigin reach
 * only the final generic branch.
 */
class ChatMessageListItemContent(
    private val items: List<ChatListItem>,
    private val highlightAlpha: Animatable<Float, AnimationVector1D>,
    private val highlightMsgId: MutableState<String?>,
    private val selfFaceUrl: String,
    private val peerFaceUrl: String,
    private val groupOwnerID: String,
    private val isAdminOrOwner: Boolean,
    private val isMultiSelectMode: Boolean,
    private val selectedMessageIds: Set<String>,
    private val onToggleSelect: (MessageItemUI) -> Unit,
    private val onAtMention: (batchId: String, userId: String, nickname: String) -> Unit,
    private val onTransferTo: (batchId: String, userId: String, nickname: String) -> Unit,
    private val onAvatarClick: (batchId: String, userId: String, nickname: String) -> Unit,
    private val hazeState: HazeState?,
    private val onNewsNotificationClick: ((MessageItemUI) -> Unit)?,
    private val onNotificationClick: (MessageItemUI) -> Unit,
    private val onRetry: (MessageItemUI) -> Unit,
    private val onCopy: (MessageItemUI) -> Unit,
    private val onForward: (MessageItemUI) -> Unit,
    private val onQuote: (MessageItemUI) -> Unit,
    private val onFavorite: (MessageItemUI) -> Unit,
    private val onDelete: (MessageItemUI) -> Unit,
    private val onRevoke: (MessageItemUI) -> Unit,
    private val onMultiSelect: (MessageItemUI) -> Unit,
    private val onRedPacketClick: (MessageItemUI) -> Unit,
    private val onTransferClick: (MessageItemUI) -> Unit,
    private val onContactCardClick: (MessageItemUI) -> Unit,
    private val onLocationClick: (MessageItemUI) -> Unit,
    private val onSystemBroadcastClick: ((MessageItemUI) -> Unit)?,
    private val allPictureUrls: List<String>,
    private val onMessageRecordClick: (MessageItemUI) -> Unit,
    private val onRtcCallClick: (MessageItemUI) -> Unit,
    private val jumpToOrigin: (String) -> Unit
) {
    // Draws items[index]. The index must lie in 0 until items.size, or List.get throws
    // IndexOutOfBoundsException. For a message, the branches below run in order, and the first
    // match draws and returns from the Box. If a content type satisfies two checks, the earlier
    // one wins.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A time header draws only a divider with its label: no highlight box, no selection and no
        // callbacks.
        when (val listItem = items[index]) {
            is ChatListItem.TimeHeader -> TimeDivider(listItem.label)
            is ChatListItem.Msg -> {
                // contentType picks the branch below, and clientMsgID drives both the highlight
                // match and the selection lookup.
                val item = listItem.item
                // Content types shown as plain notification rows
                val isNotification = item.contentType == OpenIMMessageType.REVOKE || item.contentType == OpenIMMessageType.GROUP_SETTINGS_NOTICE || item.contentType >= OpenIMMessageType.NOTIFICATION_BEGIN

                // Sets the tint strength for this row: the current animated highlight value only
                // when this row is the highlighted message, otherwise 0, which leaves the
                // background fully transparent. Example: if highlightMsgId holds "a1" and
                // highlightAlpha.value is 0.3, row "a1" gets a 0.3 tint and every other row gets
                // 0. Reading the Animatable's value during composition makes the row recompose
                // while the animation runs.
                val alpha = if (item.clientMsgID == highlightMsgId.value) highlightAlpha.value else 0f
                // Modifier order matters here. clip comes before background, so the tint follows
                // the 12dp rounded corners. padding comes after background, so the 2dp vertical
                // gap sits inside the tinted area rather than outside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF6366F1).copy(alpha = alpha))
                        .padding(vertical = 2.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Gift messages draw their own item with no avatar wrapper, no selection and
                    // no action callbacks. The return@Box stops the chain; without it, later
                    // branches such as the generic bubble would draw the same message a second
                    // time.
                    if (item.contentType == OpenIMMessageType.GIFT_MESSAGE) {
                        GiftMessageItem(item)
                        return@Box
                    }
                    // Gift notification cards also bypass BaseMessageItem and take no callbacks.
                    if (item.contentType == OpenIMMessageType.GIFT_NOTIFICATION_CARD) {
                        GiftNotificationCard(item)
                        return@Box
                    }
                    // Message records use the shared bubble wrapper but pass only the selection
                    // and avatar callbacks, so the retry, copy, forward and other action
                    // parameters take BaseMessageItem's default values. Unlike the typed branches
                    // further down, no info field is checked before drawing.
                    if (item.contentType == OpenIMMessageType.MESSAGE_RECORD) {
                        // A message is selected only while multi-select is on and its ID is in the
                        // set. An ID that is in the set still reads as unselected when
                        // isMultiSelectMode is false.
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        // Binds this row's message, so BaseMessageItem can toggle selection with a
                        // call that takes no arguments.
                        val messageRecordToggleSelect = { onToggleSelect(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = messageRecordToggleSelect,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            // The record body is drawn inside the wrapper's content slot and
                            // receives onMessageRecordClick directly.
                            MessageRecordContent(item, onMessageRecordClick).Content()
                        }
                        return@Box
                    }
                    
                    // Business notifications need their info object. When businessNotificationInfo
                    // is null, this check fails and the message continues down the chain, ending
                    // at the notification row or the generic bubble instead.
                    if (item.contentType == OpenIMMessageType.BUSINESS_NOTIFICATION && item.businessNotificationInfo != null) {
                        // onNewsClick is null when no news handler was supplied; otherwise it is a
                        // no-argument lambda that calls the handler with this message.
                        // onNotificationClick is handed over unchanged and receives whichever
                        // message the card passes to it.
                        BusinessNotificationCard(
                            item = item,
                            onNewsClick = onNewsNotificationClick?.let { { it(item) } },
                            onNotificationClick = onNotificationClick
                        )
                        return@Box
                    }
                    
                    // Red packets render here only when redPacketInfo is present. A red packet
                    // message whose info is null falls through to the later checks and, unless it
                    // counts as a notification, ends in the generic bubble.
                    if (item.contentType == OpenIMMessageType.RED_PACKET_MESSAGE && item.redPacketInfo != null) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        // Retry and toggle-select close over this row's item. The
                        // copy-through-multi-select wrappers instead forward the message that
                        // BaseMessageItem hands them, so those handlers act on the message the
                        // wrapper supplies, not directly on item.
                        val redPacketRetry = { onRetry(item) }
                        val redPacketCopy = { msg: MessageItemUI -> onCopy(msg) }
                        val redPacketForward = { msg: MessageItemUI -> onForward(msg) }
                        val redPacketQuote = { msg: MessageItemUI -> onQuote(msg) }
                        val redPacketFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                        val redPacketDelete = { msg: MessageItemUI -> onDelete(msg) }
                        val redPacketRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                        val redPacketMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                        val redPacketToggleSelect = { onToggleSelect(item) }
                        // Tapping the packet body reports this row's message to onRedPacketClick.
                        val redPacketClick = { onRedPacketClick(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            onRetry = redPacketRetry,
                            onCopy = redPacketCopy,
                            onForward = redPacketForward,
                            onQuote = redPacketQuote,
                            onFavorite = redPacketFavorite,
                            onDelete = redPacketDelete,
                            onRevoke = redPacketRevoke,
                            onMultiSelect = redPacketMultiSelect,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = redPacketToggleSelect,
                            onRedPacketClick = redPacketClick,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            // The packet body comes from an instance that is created and invoked
                            // in place each time this slot composes.
                            ChatMessageListRedPacketContent(item)()
                        }
                        return@Box
                    }
                    
                    // Transfers use the same wiring as red packets, gated on transferInfo. The
                    // only difference is that onTransferClick replaces onRedPacketClick.
                    if (item.contentType == OpenIMMessageType.TRANSFER_MESSAGE && item.transferInfo != null) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        val transferRetry = { onRetry(item) }
                        val transferCopy = { msg: MessageItemUI -> onCopy(msg) }
                        val transferForward = { msg: MessageItemUI -> onForward(msg) }
                        val transferQuote = { msg: MessageItemUI -> onQuote(msg) }
                        val transferFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                        val transferDelete = { msg: MessageItemUI -> onDelete(msg) }
                        val transferRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                        val transferMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                        val transferToggleSelect = { onToggleSelect(item) }
                        val transferClick = { onTransferClick(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            onRetry = transferRetry,
                            onCopy = transferCopy,
                            onForward = transferForward,
                            onQuote = transferQuote,
                            onFavorite = transferFavorite,
                            onDelete = transferDelete,
                            onRevoke = transferRevoke,
                            onMultiSelect = transferMultiSelect,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = transferToggleSelect,
                            onTransferClick = transferClick,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            // TransferMessageContent is drawn through its Content() method rather
                            // than invoke.
                            TransferMessageContent(item).Content()
                        }
                        return@Box
                    }
                    
                    // Contact cards are gated on contactCardInfo and wire onContactCardClick. A
                    // null info sends the message down the chain, as with the other typed
                    // branches.
                    if (item.contentType == OpenIMMessageType.CONTACT_CARD_MESSAGE && item.contactCardInfo != null) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        val contactCardRetry = { onRetry(item) }
                        val contactCardCopy = { msg: MessageItemUI -> onCopy(msg) }
                        val contactCardForward = { msg: MessageItemUI -> onForward(msg) }
                        val contactCardQuote = { msg: MessageItemUI -> onQuote(msg) }
                        val contactCardFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                        val contactCardDelete = { msg: MessageItemUI -> onDelete(msg) }
                        val contactCardRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                        val contactCardMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                        val contactCardToggleSelect = { onToggleSelect(item) }
                        val contactCardClick = { onContactCardClick(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            onRetry = contactCardRetry,
                            onCopy = contactCardCopy,
                            onForward = contactCardForward,
                            onQuote = contactCardQuote,
                            onFavorite = contactCardFavorite,
                            onDelete = contactCardDelete,
                            onRevoke = contactCardRevoke,
                            onMultiSelect = contactCardMultiSelect,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = contactCardToggleSelect,
                            onContactCardClick = contactCardClick,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            ContactCardContent36(item)()
                        }
                        return@Box
                    }
                    
                    // Locations are gated on locationInfo and wire onLocationClick. All other
                    // callbacks match the red packet branch.
                    if (item.contentType == OpenIMMessageType.LOCATION && item.locationInfo != null) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        val locationRetry = { onRetry(item) }
                        val locationCopy = { msg: MessageItemUI -> onCopy(msg) }
                        val locationForward = { msg: MessageItemUI -> onForward(msg) }
                        val locationQuote = { msg: MessageItemUI -> onQuote(msg) }
                        val locationFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                        val locationDelete = { msg: MessageItemUI -> onDelete(msg) }
                        val locationRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                        val locationMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                        val locationToggleSelect = { onToggleSelect(item) }
                        val locationClick = { onLocationClick(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            onRetry = locationRetry,
                            onCopy = locationCopy,
                            onForward = locationForward,
                            onQuote = locationQuote,
                            onFavorite = locationFavorite,
                            onDelete = locationDelete,
                            onRevoke = locationRevoke,
                            onMultiSelect = locationMultiSelect,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = locationToggleSelect,
                            onLocationClick = locationClick,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            LocationContent47(item)()
                        }
                        return@Box
                    }
                    
                    // Call records, like message records, are not gated on an info field and pass
                    // only the selection and avatar callbacks, so the action-menu parameters fall
                    // back to BaseMessageItem's defaults.
                    if (item.contentType == OpenIMMessageType.RTC_CALL_RECORD) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        val rtcCallToggleSelect = { onToggleSelect(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = rtcCallToggleSelect,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            // onRtcCallClick goes to the call content, not to BaseMessageItem, so
                            // the content decides when it fires.
                            RtcCallContent49(item, onRtcCallClick)()
                        }
                        return@Box
                    }
                    
                    // Rewards are gated on rewardInfo and wire the full set of action callbacks.
                    // No type-specific click handler reaches either BaseMessageItem or the reward
                    // content.
                    if (item.contentType == OpenIMMessageType.REWARD_MESSAGE && item.rewardInfo != null) {
                        val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                        val rewardRetry = { onRetry(item) }
                        val rewardCopy = { msg: MessageItemUI -> onCopy(msg) }
                        val rewardForward = { msg: MessageItemUI -> onForward(msg) }
                        val rewardQuote = { msg: MessageItemUI -> onQuote(msg) }
                        val rewardFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                        val rewardDelete = { msg: MessageItemUI -> onDelete(msg) }
                        val rewardRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                        val rewardMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                        val rewardToggleSelect = { onToggleSelect(item) }
                        BaseMessageItem(
                            item = item,
                            selfFaceUrl = selfFaceUrl,
                            peerFaceUrl = peerFaceUrl,
                            groupOwnerID = groupOwnerID,
                            isAdminOrOwner = isAdminOrOwner,
                            onRetry = rewardRetry,
                            onCopy = rewardCopy,
                            onForward = rewardForward,
                            onQuote = rewardQuote,
                            onFavorite = rewardFavorite,
                            onDelete = rewardDelete,
                            onRevoke = rewardRevoke,
                            onMultiSelect = rewardMultiSelect,
                            isMultiSelectMode = isMultiSelectMode,
                            isSelected = isSelected,
                            onToggleSelect = rewardToggleSelect,
                            onAtMention = onAtMention,
                            onTransferTo = onTransferTo,
                            onAvatarClick = onAvatarClick,
                            hazeState = hazeState
                        ) {
                            // The reward body is created and invoked in place inside the wrapper's
                            // slot.
                            RewardMessageItemContent(item)()
                        }
                        return@Box
                    }
                    
                    // System broadcasts draw as a card with no selection or action callbacks. The
                    // click is null when onSystemBroadcastClick is null; otherwise it is a lambda
                    // bound to this message.
                    if (item.contentType == OpenIMMessageType.SYSTEM_BROADCAST) {
                        SystemBroadcastCard(
                            item = item,
                            onClick = onSystemBroadcastClick?.let { { it(item) } }
                        )
                        return@Box
                    }
                    
                    // A generic notification that carries systemBroadcastInfo reuses the broadcast
                    // card. Without that info it falls through, and it reaches the plain
                    // notification row only if isNotification holds for it.
                    if (item.contentType == OpenIMMessageType.NOTIFICATION && item.systemBroadcastInfo != null) {
                        SystemBroadcastCard(
                            item = item,
                            onClick = onSystemBroadcastClick?.let { { it(item) } }
                        )
                        return@Box
                    }
                    
                    // Red packet claim notices get their own row with no callbacks. Because this
                    // check comes before the isNotification fallback, it takes these messages even
                    // if their type also satisfies that test.
                    if (item.contentType == OpenIMMessageType.RED_PACKET_CLAIM_NOTIFY) {
                        RedPacketClaimNotifyItem(item)
                        return@Box
                    }
                    
                    // This is the catch-all for the types flagged above. Revokes, group settings
                    // notices and any type at or above NOTIFICATION_BEGIN that no earlier branch
                    // took are drawn as a plain notification row with no callbacks.
                    if (isNotification) {
                        NotificationMessageItem(item)
                        return@Box
                    }
                    
                    // Everything else becomes a standard bubble with the full action set. That
                    // includes typed messages whose info field was null, unless they were flagged
                    // as notifications.
                    val isSelected = isMultiSelectMode && selectedMessageIds.contains(item.clientMsgID)
                    val messageRetry = { onRetry(item) }
                    val messageCopy = { msg: MessageItemUI -> onCopy(msg) }
                    val messageForward = { msg: MessageItemUI -> onForward(msg) }
                    val messageQuote = { msg: MessageItemUI -> onQuote(msg) }
                    val messageFavorite = { msg: MessageItemUI -> onFavorite(msg) }
                    val messageDelete = { msg: MessageItemUI -> onDelete(msg) }
                    val messageRevoke = { msg: MessageItemUI -> onRevoke(msg) }
                    val messageMultiSelect = { msg: MessageItemUI -> onMultiSelect(msg) }
                    val messageToggleSelect = { onToggleSelect(item) }
                    // Only this branch passes allPictureUrls, so the picture list is available
                    // only to bubbles rendered by this generic path.
                    BaseMessageItem(
                        item = item,
                        selfFaceUrl = selfFaceUrl,
                        peerFaceUrl = peerFaceUrl,
                        groupOwnerID = groupOwnerID,
                        isAdminOrOwner = isAdminOrOwner,
                        onRetry = messageRetry,
                        onCopy = messageCopy,
                        onForward = messageForward,
                        onQuote = messageQuote,
                        onFavorite = messageFavorite,
                        onDelete = messageDelete,
                        onRevoke = messageRevoke,
                        onMultiSelect = messageMultiSelect,
                        isMultiSelectMode = isMultiSelectMode,
                        isSelected = isSelected,
                        onToggleSelect = messageToggleSelect,
                        onAtMention = onAtMention,
                        onTransferTo = onTransferTo,
                        onAvatarClick = onAvatarClick,
                        hazeState = hazeState,
                        allPictureUrls = allPictureUrls
                    ) {
                        // The generic content receives jumpToOrigin, which no other branch passes
                        // on.
                        MessageItemContent(item, jumpToOrigin).Content()
                    }
                }
            }
        }
    }
}

/**
 * One message row of [ChatMessageList]: renders [message] through [ChatMessageListItemContent],
 * with the list's callbacks and this row's selection state.
 */
@Composable
internal fun LazyItemScope.ChatMessageItem(
    message: MessageItemUI,
    selfFaceUrl: String,
    peerFaceUrl: String,
    groupOwnerID: String,
    isAdminOrOwner: Boolean,
    hazeState: HazeState?,
    onAnchorJump: (String) -> Unit,
    previewImageUrls: List<String>,
    onRetry: ((MessageItemUI) -> Unit)?,
    onCopy: ((MessageItemUI) -> Unit)?,
    onForward: ((MessageItemUI) -> Unit)?,
    onQuote: ((MessageItemUI) -> Unit)?,
    onFavorite: ((MessageItemUI) -> Unit)?,
    onDelete: ((MessageItemUI) -> Unit)?,
    onRevoke: ((MessageItemUI) -> Unit)?,
    onMultiSelect: ((MessageItemUI) -> Unit)?,
    isMultiSelectMode: Boolean,
    isSelected: Boolean,
    onToggleSelect: ((String) -> Unit)?,
    onMessageRecordClick: ((MessageItemUI) -> Unit)?,
    onRedPacketClick: ((MessageItemUI) -> Unit)?,
    onTransferClick: ((MessageItemUI) -> Unit)?,
    onContactCardClick: ((MessageItemUI) -> Unit)?,
    onLocationClick: ((MessageItemUI) -> Unit)?,
    onAtMention: ((String, String, String) -> Unit)?,
    onTransferTo: ((String, String, String) -> Unit)?,
    onAvatarClick: ((String, String, String) -> Unit)?,
    onRtcCallClick: ((MessageItemUI) -> Unit)?,
    onSystemBroadcastClick: ((MessageItemUI) -> Unit)?,
    onNewsNotificationClick: ((MessageItemUI) -> Unit)?,
    onNotificationClick: ((String) -> Unit)?,
) {
    // The list draws its own highlight around the row, so this row's highlight stays off.
    val highlightAlpha = remember { Animatable(0f) }
    // remember keeps the same state objects across recompositions of this row. Neither one is
    // written anywhere in this function.
    val highlightMsgId = remember { mutableStateOf<String?>(null) }
    // Wraps the single message as a one-entry list and draws it at index 0. selectedMessageIds is
    // rebuilt from isSelected: with isSelected true and multi-select on, the inner lookup finds
    // the ID and shows the row as selected; with multi-select off, it shows unselected. Each
    // nullable handler becomes a lambda that does nothing when the handler is null, except
    // onNewsNotificationClick and onSystemBroadcastClick, which stay null. onToggleSelect and
    // onNotificationClick reduce the message to a string: its clientMsgID, or its business
    // notification key, falling back to an empty string when the info or the key is null.
    ChatMessageListItemContent(
        items = listOf(ChatListItem.Msg(message)),
        highlightAlpha = highlightAlpha,
        highlightMsgId = highlightMsgId,
        selfFaceUrl = selfFaceUrl,
        peerFaceUrl = peerFaceUrl,
        groupOwnerID = groupOwnerID,
        isAdminOrOwner = isAdminOrOwner,
        isMultiSelectMode = isMultiSelectMode,
        selectedMessageIds = if (isSelected) setOf(message.clientMsgID) else emptySet(),
        onToggleSelect = { onToggleSelect?.invoke(it.clientMsgID) },
        onAtMention = { a, b, c -> onAtMention?.invoke(a, b, c) },
        onTransferTo = { a, b, c -> onTransferTo?.invoke(a, b, c) },
        onAvatarClick = { a, b, c -> onAvatarClick?.invoke(a, b, c) },
        hazeState = hazeState,
        onNewsNotificationClick = onNewsNotificationClick,
        onNotificationClick = { onNotificationClick?.invoke(it.businessNotificationInfo?.key ?: "") },
        onRetry = { onRetry?.invoke(it) },
        onCopy = { onCopy?.invoke(it) },
        onForward = { onForward?.invoke(it) },
        onQuote = { onQuote?.invoke(it) },
        onFavorite = { onFavorite?.invoke(it) },
        onDelete = { onDelete?.invoke(it) },
        onRevoke = { onRevoke?.invoke(it) },
        onMultiSelect = { onMultiSelect?.invoke(it) },
        onRedPacketClick = { onRedPacketClick?.invoke(it) },
        onTransferClick = { onTransferClick?.invoke(it) },
        onContactCardClick = { onContactCardClick?.invoke(it) },
        onLocationClick = { onLocationClick?.invoke(it) },
        onSystemBroadcastClick = onSystemBroadcastClick,
        allPictureUrls = previewImageUrls,
        onMessageRecordClick = { onMessageRecordClick?.invoke(it) },
        onRtcCallClick = { onRtcCallClick?.invoke(it) },
        jumpToOrigin = onAnchorJump,
    )(this, 0)
}
