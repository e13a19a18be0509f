/*
 * Renders one conversation, either one-to-one or group, from a ChatScreenModel that Content
 * creates once per screen key and reads through its StateFlows. User actions go back to the model
 * as calls, or become pushes of other screens onto the Voyager navigator. Panel visibility, voice
 * recording and the red packet being opened are held in local remembered state. Overlays declared
 * after the main Column inside the root Box draw above it. The model is also kept on the screen so
 * handleEmojiUpload can send a picked photo, which works only after Content has composed at least
 * once.
 */
package com.example.paopao.features.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.api.ChatExtensionManager
import com.example.paopao.core.media.AudioRecorder
import com.example.paopao.core.util.PlatformUrlLauncher
import com.example.paopao.features.chat.contactcard.ContactCardPickerScreen
import com.example.paopao.features.chat.emoji.EmojiPanel
import com.example.paopao.features.chat.widgets.AtMemberSheet
import com.example.paopao.features.chat.widgets.ChatBottomBar
import com.example.paopao.features.chat.widgets.GiftBottomSheet
import com.example.paopao.features.chat.widgets.PlusDrawer
import com.example.paopao.features.chat.widgets.PlusDrawerItem
import com.example.paopao.features.chat.widgets.VoiceRecordOverlay
import com.example.paopao.features.chat.widgets.VoiceRecordState
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CardSend
import io.github.melrilio.iconsax.outline.Gallery
import io.github.melrilio.iconsax.outline.MoneyTick
import io.github.melrilio.iconsax.outline.Profile2User
import io.github.melrilio.iconsax.outline.call
import io.github.melrilio.iconsax.outline.location
import com.example.paopao.features.chat.widgets.ChatMessageList
import com.example.paopao.features.chat.widgets.ChatTopBar
import com.example.paopao.features.chat.widgets.SystemAccountInputBar
import com.example.paopao.features.chat.widgets.picker.IosStyleImagePickerSheet
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService
import com.example.paopao.features.forward.ForwardScreen
import com.example.paopao.features.group.GroupChatSettingsScreen
import com.example.paopao.features.locationdisplay.LocationDisplayScreen
import com.example.paopao.features.locationdisplay.LocationMarker
import com.example.paopao.features.notification.NewsNotificationDetailScreen
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.features.rtc.CallScreen
import com.example.paopao.features.rtc.GroupCallManager
import com.example.paopao.features.rtc.GroupCallScreen
import com.example.paopao.features.rtc.RtcCallManager
import com.example.paopao.api.model.CallType
import com.example.paopao.features.redpacket.RedPacketDetailScreen
import com.example.paopao.features.redpacket.RedPacketOpenDialog
import com.example.paopao.features.redpacket.RedPacketScreen
import com.example.paopao.features.reward.RewardSheet
import com.example.paopao.features.transfer.TransferReceiptScreen
import com.example.paopao.features.transfer.TransferScreen
import kotlinx.coroutines.launch

/**
 * 聊天页（单聊 / 群聊）。
 * conversationType: 1 单聊，2/3 群聊；groupId 为群聊的群 ID，draftText 为会话草稿。
 */
class ChatScreen(
    val conversationId: String,
    val peerUserId: String = "",
    val groupId: String = "",
    val showName: String = "",
    val faceURL: String = "",
    val conversationType: Int = 1,
    val draftText: String = "",
    val memberCount: Int = 0,
) : Screen {

    /**
     * Voyager keys remembered screen models by this value, so it depends only on conversationId;
     * conversation "c1" gives "ChatScreen_c1".
     */
    override val key: String = "ChatScreen_$conversationId"

    // Set while the screen is composed; the picked photo for an emoji upload goes to the model.
    private var model: ChatScreenModel? = null

    /** 相册选图作为表情上传：以图片消息发出 */
    internal suspend fun handleEmojiUpload(photo: PhotoItem) {
        // Before the first composition the model is null and the call does nothing; afterwards the
        // photo is sent as a one-element batch of image messages.
        model?.sendImageMessages(listOf(photo))
    }

    /**
     * Builds the whole chat UI: it creates or reuses the screen model, collects its state, keeps
     * local panel flags, and wires every widget callback either to a model call or to a navigator
     * push.
     */
    @Composable
    override fun Content() {
        // Throws if no Voyager Navigator is present in the composition, so this screen must be
        // shown inside one.
        val navigator = LocalNavigator.currentOrThrow
        // Coroutines launched here for camera, location, voice and call steps are cancelled when
        // Content leaves composition.
        val scope = rememberCoroutineScope()
        val focusManager = LocalFocusManager.current
        // The factory runs only when no model exists yet for this screen key; later recompositions
        // get the same instance, with its messages and input state intact.
        val screenModel = rememberScreenModel {
            ChatScreenModel(
                conversationID = conversationId,
                peerUserID = peerUserId,
                peerGroupID = groupId,
                showName = showName,
                faceURL = faceURL,
                conversationType = conversationType,
                initialDraftText = draftText,
                memberCount = memberCount,
            )
        }
        // Reassigned on every composition so handleEmojiUpload reaches the same model that drives
        // the UI.
        model = screenModel

        // Each collected flow triggers recomposition when it changes; the delegated values are
        // read-only snapshots of the model's state.
        val messages by screenModel.messages.collectAsState()
        val inputText by screenModel.inputText.collectAsState()
        val quotedMessage by screenModel.quotedMessage.collectAsState()
        val selfFaceUrl by screenModel.selfFaceUrl.collectAsState()
        val displayName by screenModel.displayName.collectAsState()
        val displayFaceURL by screenModel.displayFaceURL.collectAsState()
        val peerSubtitle by screenModel.peerSubtitle.collectAsState()
        val isPeerVip by screenModel.isPeerVip.collectAsState()
        val peerVipLevel by screenModel.peerVipLevel.collectAsState()
        val isGroupOwnerVip by screenModel.isGroupOwnerVip.collectAsState()
        val isPeerPrettyNumber by screenModel.isPeerPrettyNumber.collectAsState()
        val isGroupPrettyNumber by screenModel.isGroupPrettyNumber.collectAsState()
        val isNotificationAccount by screenModel.isNotificationAccount.collectAsState()
        val shouldShowInputBar by screenModel.shouldShowInputBar.collectAsState()
        val groupOwnerID by screenModel.groupOwnerID.collectAsState()
        val isAdminOrOwner by screenModel.isAdminOrOwner.collectAsState()
        val isMultiSelectMode by screenModel.isMultiSelectMode.collectAsState()
        val selectedMessageIds by screenModel.selectedMessageIds.collectAsState()
        val isMuted by screenModel.isMuted.collectAsState()
        val muteReason by screenModel.muteReason.collectAsState()
        val isBlockedByPeer by screenModel.isBlockedByPeer.collectAsState()
        val blockedHintMessage by screenModel.blockedHintMessage.collectAsState()
        val isKickedFromGroup by screenModel.isKickedFromGroup.collectAsState()
        val kickedHintMessage by screenModel.kickedHintMessage.collectAsState()
        val showAnnouncement by screenModel.showAnnouncementDialog.collectAsState()
        val showAtPicker by screenModel.showAtPicker.collectAsState()
        val showGroupCallBanner by screenModel.showGroupCallBanner.collectAsState()
        val groupCallBannerText by screenModel.groupCallBannerText.collectAsState()

        // The group branches below test chatType as the model computed it, not conversationType
        // directly.
        val isGroup = screenModel.chatType == ChatType.GROUP
        // Plain remember, not rememberSaveable, so these panel flags reset to false when Content
        // is recomposed from scratch.
        val showImagePicker = remember { mutableStateOf(false) }
        val showEmojiPanel = remember { mutableStateOf(false) }
        val showPlusDrawer = remember { mutableStateOf(false) }
        val showGiftSheet = remember { mutableStateOf(false) }
        val showReward = remember { mutableStateOf(false) }
        val showCallDrawer = remember { mutableStateOf(false) }
        // Holds the message whose red packet dialog is open; null means no dialog is shown.
        val openRedPacket = remember { mutableStateOf<MessageItemUI?>(null) }
        // 语音录制
        val audioRecorder = remember { AudioRecorder() }
        // Handed to the start step, then read on release as the file path sent with the voice
        // message.
        val currentVoicePath = remember { mutableStateOf("") }
        // Gates both the recording overlay and the release handler; a release arriving while this
        // is false is ignored.
        val isRecording = remember { mutableStateOf(false) }
        // Updated as the finger moves; the state passed on release decides between cancelling and
        // sending.
        val voiceRecordState = remember { mutableStateOf(VoiceRecordState.RECORDING) }

        // 离开页面时保存草稿
        DisposableEffect(Unit) {
            // Keyed on Unit, so this effect runs once; onDispose saves the draft whenever the
            // screen leaves composition, for example on back navigation.
            onDispose { screenModel.saveDraft() }
        }
        // Keyed on the flag value, so the helper restarts on every toggle, both opening and
        // closing; it gets the state object to read the current value.
        LaunchedEffect(showImagePicker.value) {
            clearFocusWhenImagePickerShown(focusManager, showImagePicker)
        }
        // Each panel flag below follows the same pattern, with its own helper.
        LaunchedEffect(showEmojiPanel.value) { clearFocusWhenEmojiPanelShown(focusManager, showEmojiPanel) }
        LaunchedEffect(showPlusDrawer.value) { clearFocusWhenPlusDrawerShown(focusManager, showPlusDrawer) }
        LaunchedEffect(showGiftSheet.value) { clearFocusWhenGiftPopupShown(focusManager, showGiftSheet) }
        LaunchedEffect(showReward.value) { clearFocusWhenRewardShown(focusManager, showReward) }
        LaunchedEffect(showCallDrawer.value) { clearFocusWhenCallDrawerShown(focusManager, showCallDrawer) }

        // The root Box lets the recording overlay, sheets and dialogs declared after the Column
        // draw on top of it.
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5))) {
            // Top bar, optional call banner, message list, bottom bar and inline panels are
            // stacked vertically; the list takes the remaining height.
            Column(modifier = Modifier.fillMaxSize()) {
                ChatTopBar(
                    chatType = screenModel.chatType,
                    userName = displayName,
                    groupName = if (isGroup) displayName else "",
                    faceURL = displayFaceURL,
                    subtitle = peerSubtitle,
                    onBack = { navigator.pop() },
                    onAvatarClick = {
                        if (!isGroup && peerUserId.isNotBlank()) {
                            // Only in one-to-one chats with a non-blank peer ID; in groups the
                            // title avatar tap does nothing.
                            navigator.push(FriendProfileScreen(peerUserId, displayName, displayFaceURL))
                        }
                    },
                    onMore = {
                        if (isGroup) {
                            // Group settings are opened with both the group ID and this
                            // conversation's ID.
                            navigator.push(GroupChatSettingsScreen(groupId, conversationId))
                        } else {
                            // The one-to-one detail screen receives the current display name and
                            // face, and whether the peer is a notification account.
                            navigator.push(
                                ChatDetailScreen(
                                    peerUserID = peerUserId,
                                    showName = displayName,
                                    faceURL = displayFaceURL,
                                    conversationID = conversationId,
                                    isSystemAccount = isNotificationAccount,
                                )
                            )
                        }
                    },
                    // 单聊：通话按钮弹出通话方式面板（语音 / 视频）
                    onVideoCall = { scope.launch { showCallTypeDrawerSheet(showCallDrawer) } },
                    isNotificationAccount = isNotificationAccount,
                    onNoticeClick = { screenModel.showAnnouncementDialog() },
                    isPeerVip = isPeerVip,
                    peerVipLevel = peerVipLevel,
                    isGroupOwnerVip = isGroupOwnerVip,
                    isPeerPrettyNumber = isPeerPrettyNumber,
                    isGroupPrettyNumber = isGroupPrettyNumber,
                )

                // 群通话 Banner
                if (showGroupCallBanner) {
                    // Shown only while the model reports an active group call; tapping anywhere on
                    // the line joins that call.
                    Text(
                        text = groupCallBannerText,
                        color = Color(0xFF07C160),
                        fontSize = 14.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFE8F8EE))
                            .clickable { screenModel.joinActiveGroupCall() }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                    )
                }

                // Message-level actions mostly forward straight to the model; a few open other
                // screens with fields taken from the tapped message.
                ChatMessageList(
                    messages = messages,
                    selfFaceUrl = selfFaceUrl,
                    peerFaceUrl = displayFaceURL,
                    groupOwnerID = groupOwnerID,
                    isAdminOrOwner = isAdminOrOwner,
                    modifier = Modifier.weight(1f),
                    onRetry = { screenModel.resendMessage(it) },
                    onCopy = { screenModel.copyMessage(it) },
                    onForward = { msg ->
                        navigator.push(ForwardScreen(sourceMsgID = msg.clientMsgID, sourceMsgPreview = msg.text))
                    },
                    onQuote = { screenModel.setQuote(it) },
                    onFavorite = { screenModel.favoriteMessage(it) },
                    onDelete = { screenModel.deleteMessage(it) },
                    onRevoke = { screenModel.revokeMessage(it) },
                    onMultiSelect = { screenModel.enterMultiSelectMode(it.clientMsgID) },
                    isMultiSelectMode = isMultiSelectMode,
                    selectedMessageIds = selectedMessageIds,
                    onToggleSelect = { screenModel.toggleMessageSelection(it) },
                    onMessageRecordClick = { msg ->
                        navigator.push(
                            MessageRecordDetailScreen(
                                recordTitle = msg.mergeRecordTitle.ifBlank { msg.text.ifBlank { "聊天记录" } },
                                items = msg.mergeRecordItems,
                            )
                        )
                    },
                    onNewsNotificationClick = { msg ->
                        val news = msg.businessNotificationInfo?.newsNotificationInfo
                        if (news != null && news.detailUrl.isNotBlank()) {
                            // Opens only when the news payload exists and has a non-blank detail
                            // URL; a blank title falls back to a default label.
                            navigator.push(NewsNotificationDetailScreen(url = news.detailUrl, title = news.title.ifBlank { "系统公告" }))
                        }
                    },
                    onRedPacketClick = { msg -> openRedPacket.value = msg },
                    onTransferClick = { msg ->
                        val payload = msg.transferInfo ?: return@ChatMessageList
                        if (msg.isSelf || payload.status != 0) {
                            // A receipt is shown for the user's own transfers and for any transfer
                            // whose status is non-zero; a peer's transfer with status 0 is claimed
                            // instead, while the user's own transfer with status 0 still opens the
                            // receipt.
                            navigator.push(
                                TransferReceiptScreen(
                                    transferId = payload.transferId,
                                    senderName = payload.senderNickname,
                                    senderFaceURL = payload.senderFaceURL,
                                    amountFen = payload.amount,
                                    createTimeMs = payload.ts,
                                    initialStatus = payload.status,
                                )
                            )
                        } else {
                            // Only reached for an incoming transfer whose status is still 0.
                            screenModel.claimTransfer(msg)
                        }
                    },
                    onContactCardClick = { msg ->
                        val card = msg.contactCardInfo ?: return@ChatMessageList
                        navigator.push(FriendProfileScreen(card.cardUserID, card.cardNickname, card.cardFaceURL))
                    },
                    onLocationClick = { msg ->
                        val loc = msg.locationInfo ?: return@ChatMessageList
                        navigator.push(
                            LocationDisplayScreen(
                                markers = listOf(LocationMarker(loc.latitude, loc.longitude, loc.displayName))
                            )
                        )
                    },
                    onAtMention = { userID, nickname, face -> screenModel.atMentionMember(userID, nickname, face) },
                    onAvatarClick = { userID, nickname, face ->
                        navigator.push(FriendProfileScreen(userID, nickname, face))
                    },
                )

                // Branch order matters: multi-select wins even when the input bar is hidden, and a
                // notification account gets the reduced bar instead of the full one.
                when {
                    isMultiSelectMode -> MultiSelectBar(
                        selectedCount = selectedMessageIds.size,
                        onForward = {
                            val batch = screenModel.prepareBatchForward()
                            if (batch != null) {
                                // The batch is read before the mode is exited; if
                                // prepareBatchForward returns null, the screen stays in
                                // multi-select mode and nothing is pushed.
                                screenModel.exitMultiSelectMode()
                                navigator.push(ForwardScreen(batchData = batch))
                            }
                        },
                        onFavorite = { screenModel.batchFavorite { AppToast.show("已收藏") } },
                        onDelete = { screenModel.batchDelete() },
                        onCancel = { screenModel.exitMultiSelectMode() },
                    )
                    // When the model hides the input bar, nothing is drawn in this slot.
                    !shouldShowInputBar -> Unit
                    // Notification accounts get only text input, send and camera; no gift, emoji,
                    // plus drawer or voice.
                    isNotificationAccount -> SystemAccountInputBar(
                        inputText = inputText,
                        onInputChanged = { screenModel.onInputChanged(it) },
                        onSend = { screenModel.sendMessage() },
                        onCameraClick = { showImagePicker.value = true },
                    )
                    else -> ChatBottomBar(
                        inputText = inputText,
                        onInputChanged = { screenModel.onInputChanged(it) },
                        onSend = { screenModel.sendMessage() },
                        onGiftClick = { showGiftSheet.value = true },
                        onEmojiClick = {
                            showPlusDrawer.value = false
                            showEmojiPanel.value = !showEmojiPanel.value
                        },
                        onCameraClick = { showImagePicker.value = true },
                        onRedPacketClick = {
                            navigator.push(
                                RedPacketScreen(
                                    chatType = screenModel.chatType,
                                    peerGroupID = groupId,
                                    peerUserID = peerUserId,
                                    onSendRedPacket = { type, amount, count, greeting, exclusiveUserID, pwd ->
                                        screenModel.sendRedPacket(type, amount, count, greeting, exclusiveUserID, pwd)
                                    },
                                )
                            )
                        },
                        onPlusClick = {
                            showEmojiPanel.value = false
                            showPlusDrawer.value = !showPlusDrawer.value
                        },
                        onVoiceRecordStart = {
                            scope.launch {
                                // VoiceRecordStartLambda builds a function from the recorder and
                                // the three states; the trailing parentheses call it inside the
                                // launched coroutine.
                                VoiceRecordStartLambda(audioRecorder, currentVoicePath, isRecording, voiceRecordState)()
                            }
                        },
                        onVoiceRecordMove = { voiceRecordState.value = it },
                        onVoiceRecordEnd = { state ->
                            if (isRecording.value) {
                                // Cleared first, so the overlay hides and any second release event
                                // for the same gesture is ignored.
                                isRecording.value = false
                                // A release in the cancel state discards the recording and sends
                                // nothing.
                                if (state == VoiceRecordState.CANCEL) {
                                    audioRecorder.cancel()
                                } else {
                                    // 不足 1 秒的录音不发送
                                    val durationSec = audioRecorder.stop()
                                    // Only a duration of at least 1 is sent: stop() returning 0
                                    // shows the too-short toast, while 1 sends the file at
                                    // currentVoicePath.
                                    if (durationSec >= 1) screenModel.sendVoiceMessage(currentVoicePath.value, durationSec)
                                    else AppToast.show("说话时间太短")
                                }
                            }
                        },
                        quotedMessage = quotedMessage,
                        onQuoteClose = { screenModel.clearQuote() },
                        disabled = isMuted || isBlockedByPeer || isKickedFromGroup,
                        disabledHint = when {
                            // Priority for the hint is kicked, then blocked, then the mute reason;
                            // a user who is both muted and kicked sees the kicked hint.
                            isKickedFromGroup -> kickedHintMessage
                            isBlockedByPeer -> blockedHintMessage
                            else -> muteReason
                        },
                    )
                }
                // Hidden during multi-select without clearing the flag, so the panel reappears
                // once multi-select mode ends.
                if (showEmojiPanel.value && !isMultiSelectMode) {
                    EmojiPanel(onEmojiClick = { screenModel.sendEmojiMessage(it) })
                }
                // The plus and emoji buttons each close the other panel, so at most one of the two
                // is open when toggled from the bar.
                if (showPlusDrawer.value && !isMultiSelectMode) {
                    // Extensions are collected only while the drawer is visible; changes update
                    // the drawer while it is open.
                    val extensions by ChatExtensionManager.extensionsState.collectAsState()
                    PlusDrawer(
                        items = listOf(
                            PlusDrawerItem(icon = Iconsax.Outline.Gallery, label = "相册", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                // Each drawer item closes the drawer first, so the next sheet or
                                // screen is not layered over it.
                                showPlusDrawer.value = false
                                showImagePicker.value = true
                            },
                            PlusDrawerItem(icon = Iconsax.Outline.location, label = "位置", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                showPlusDrawer.value = false
                                // Runs in the composition scope, so leaving the screen cancels any
                                // location request still pending.
                                scope.launch { requestLocationAndPickMap(navigator, screenModel) }
                            },
                            PlusDrawerItem(icon = Iconsax.Outline.Profile2User, label = "名片", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                showPlusDrawer.value = false
                                // The picked friend's ID, name and face are sent as a contact card
                                // message in this chat.
                                navigator.push(
                                    ContactCardPickerScreen { friend ->
                                        screenModel.sendContactCard(friend.userID, friend.showName, friend.faceURL)
                                    }
                                )
                            },
                            PlusDrawerItem(icon = Iconsax.Outline.CardSend, label = "转账", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                // The transfer screen gets the peer or group identity; the send
                                // itself is delegated back to the model.
                                showPlusDrawer.value = false
                                navigator.push(
                                    TransferScreen(
                                        chatType = screenModel.chatType,
                                        peerGroupID = groupId,
                                        peerUserID = peerUserId,
                                        peerName = displayName,
                                        peerFaceURL = displayFaceURL,
                                        onSendTransfer = { amount, remark, receiverId, nickname, face, pwd ->
                                            screenModel.sendTransfer(amount, remark, receiverId, nickname, face, pwd)
                                        },
                                    )
                                )
                            },
                        ) + listOfNotNull(
                            // 群通话：群聊顶栏无通话按钮，从这里弹出通话方式面板
                            if (isGroup) PlusDrawerItem(icon = Iconsax.Outline.call, label = "通话", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                // Group-only entry; in one-to-one chats listOfNotNull drops the
                                // null, so items appear as fixed ones, then group ones, then
                                // extensions.
                                showPlusDrawer.value = false
                                scope.launch { showCallTypeDrawerSheet(showCallDrawer) }
                            } else null,
                            // 打赏仅群聊可用
                            if (isGroup) PlusDrawerItem(icon = Iconsax.Outline.MoneyTick, label = "打赏", iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                // The reward entry exists only in groups, matching the sheet,
                                // which is keyed by groupId.
                                showPlusDrawer.value = false
                                showReward.value = true
                            } else null,
                        ) + extensions.map { ext ->
                            PlusDrawerItem(iconUrl = ext.icon, label = ext.name, iconBg = Color.White, iconTint = Color(0xFF333333)) {
                                showPlusDrawer.value = false
                                // An extension with a blank link only closes the drawer.
                                if (ext.link.isNotBlank()) PlatformUrlLauncher.openUrl(ext.link)
                            }
                        },
                    )
                }
            }

            // Drawn over the whole Box while recording, reflecting the latest drag state.
            if (isRecording.value) {
                VoiceRecordOverlay(modifier = Modifier.fillMaxSize(), state = voiceRecordState.value)
            }

            // Visibility comes from the model; the member lists are re-read from the model on each
            // recomposition while the sheet is shown.
            if (showAtPicker) {
                AtMemberSheet(
                    recentMembers = screenModel.getRecentAtMembers(),
                    members = screenModel.getAtPanelMembers(),
                    onDismiss = { screenModel.dismissAtMemberPicker() },
                    onSelect = { member, text -> screenModel.selectAtMember(member, text) },
                )
            }

            if (showReward.value) {
                // Collected only while the sheet is visible, and passed on as the flag telling the
                // sheet whether rewards are enabled.
                val configReward by screenModel.configReward.collectAsState()
                RewardSheet(
                    groupId = groupId,
                    configRewardEnabled = configReward,
                    onReward = { amountFen, remark -> screenModel.sendReward(amountFen, remark) },
                    onDismiss = { showReward.value = false },
                )
            }

            // The dial lambda chooses the call target once a type is picked: the whole group
            // through GroupCallManager, or the single peer through RtcCallManager.
            if (showCallDrawer.value) {
                // 单聊呼叫对方；群聊呼叫全体群成员（排除自己）
                val dial = { type: CallType ->
                    if (isGroup) {
                        // The member list comes from the model at dial time, then the group call
                        // screen is pushed.
                        GroupCallManager.startGroupCall(groupId, displayName, displayFaceURL, screenModel.getGroupMembersForCall(), type)
                        navigator.push(GroupCallScreen())
                    } else {
                        // One-to-one calls also pass the conversation ID.
                        RtcCallManager.startCall(peerUserId, displayName, displayFaceURL, type, conversationId)
                        navigator.push(CallScreen())
                    }
                }
                // Each option clears the flag before launching, so the sheet closes and the call
                // starts in a coroutine afterwards.
                CallTypeSheet(
                    onDismiss = { showCallDrawer.value = false },
                    onVoiceCall = {
                        showCallDrawer.value = false
                        scope.launch { voiceCallAfterDelay { dial(CallType.VOICE) } }
                    },
                    onVideoCall = {
                        showCallDrawer.value = false
                        scope.launch { videoCallAfterDelay { dial(CallType.VIDEO) } }
                    },
                )
            }

            if (showGiftSheet.value) {
                // Sending closes the sheet before handing the gift and recipient to the model.
                GiftBottomSheet(
                    isGroup = isGroup,
                    groupID = groupId,
                    peerUserID = peerUserId,
                    peerName = displayName,
                    peerFaceURL = displayFaceURL,
                    onDismiss = { showGiftSheet.value = false },
                    onSendGift = { gift, userID, nickname, face ->
                        showGiftSheet.value = false
                        screenModel.sendGift(gift, userID, nickname, face)
                    },
                )
            }

            // Always composed, with visibility passed as a parameter. On confirm, items with
            // durationMs above 0 are sent as videos and the rest as images; for durations 0, 5000
            // and 0 that is two images, sent first, then one video.
            IosStyleImagePickerSheet(
                visible = showImagePicker.value,
                onDismiss = { showImagePicker.value = false },
                onCameraClick = {
                    scope.launch {
                        val path = PhotoPickerService.launchCamera()
                        // A null camera result sends nothing, but the picker closes in either
                        // case.
                        if (path != null) screenModel.sendImageFromLocalPath(path)
                        showImagePicker.value = false
                    }
                },
                onVideoCameraClick = {
                    scope.launch {
                        val r = PhotoPickerService.launchVideoCamera()
                        // A recorded video is sent with its duration and snapshot path; a null
                        // result sends nothing.
                        if (r != null) screenModel.sendVideoFromLocalPath(r.videoPath, r.durationMs, r.snapshotPath)
                        showImagePicker.value = false
                    }
                },
                onConfirm = { items ->
                    val (videos, images) = items.partition { it.durationMs > 0 }
                    screenModel.sendImageMessages(images)
                    screenModel.sendVideoMessages(videos)
                    showImagePicker.value = false
                },
            )

            // A non-null message here means a red packet was tapped; the dialog stays until this
            // state is cleared.
            openRedPacket.value?.let { msg ->
                val payload = msg.redPacketInfo
                if (payload != null) {
                    // Dismissing or going to details clears the state; details open with
                    // isSingleChat true in one-to-one chats, and claim results are passed back to
                    // the model by red packet ID.
                    RedPacketOpenDialog(
                        redPacketId = payload.redPacketId,
                        payload = payload,
                        onDismiss = { openRedPacket.value = null },
                        onNavigateToDetail = { id ->
                            openRedPacket.value = null
                            navigator.push(RedPacketDetailScreen(id, isSingleChat = !isGroup))
                        },
                        onClaimResult = { result, amount ->
                            screenModel.updateRedPacketClaimStatus(payload.redPacketId, result, amount)
                        },
                    )
                } else {
                    // A message without a red packet payload clears the state at once, so the next
                    // composition draws nothing.
                    openRedPacket.value = null
                }
            }

            if (showAnnouncement) {
                // Shows peerSubtitle as the announcement text; both confirm and dismiss simply
                // close it through the model.
                IosConfirmDialog(
                    title = "群公告",
                    message = peerSubtitle,
                    onConfirm = { screenModel.dismissAnnouncementDialog() },
                    onDismiss = { screenModel.dismissAnnouncementDialog() },
                    cancelText = null,
                )
            }
        }
    }
}

/** 通话方式面板：语音通话 / 视频通话 / 取消 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CallTypeSheet(onDismiss: () -> Unit, onVoiceCall: () -> Unit, onVideoCall: () -> Unit) {
    // skipPartiallyExpanded makes the sheet open fully expanded at once.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White,
    ) {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            // Three full-width rows, each paired with its callback; the cancel row uses onDismiss,
            // the same as dismissing the sheet.
            listOf("语音通话" to onVoiceCall, "视频通话" to onVideoCall, "取消" to onDismiss).forEach { (label, onClick) ->
                Text(
                    label,
                    fontSize = 16.sp,
                    color = Color(0xFF333333),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 16.dp),
                )
            }
        }
    }
}

/** 多选模式底部操作栏 */
@Composable
private fun MultiSelectBar(
    selectedCount: Int,
    onForward: () -> Unit,
    onFavorite: () -> Unit,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
) {
    // Cancel sits on the left, the selection count in the middle, and forward, favorite and delete
    // on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("取消", fontSize = 15.sp, color = Color(0xFF333333), modifier = Modifier.clickable(onClick = onCancel))
        // The two equal weighted spacers center the count between the cancel label and the action
        // group.
        Spacer(Modifier.weight(1f))
        Text("已选 $selectedCount", fontSize = 13.sp, color = Color(0xFF999999))
        Spacer(Modifier.weight(1f))
        Text("转发", fontSize = 15.sp, color = Color(0xFF333333), modifier = Modifier.clickable(onClick = onForward).padding(horizontal = 8.dp))
        Text("收藏", fontSize = 15.sp, color = Color(0xFFF59E0B), modifier = Modifier.clickable(onClick = onFavorite).padding(horizontal = 8.dp))
        Text("删除", fontSize = 15.sp, color = Color(0xFFE53E3E), modifier = Modifier.clickable(onClick = onDelete).padding(horizontal = 8.dp))
    }
}
