/*
 * Renders an active group call as a Voyager screen that merges state from GroupCallScreenModel and
 * from the shared GroupCallManager flows. buildMemberList turns connected users, pending invitees
 * and the inviter into one list, which feeds a top bar and member grid, or a full-screen view of
 * one tapped member. The control buttons only forward to the screen model. When the call state
 * becomes ENDED the screen waits, resets GroupCallManager and pops itself. An add-member sheet
 * loads the group's members on first open and passes the chosen users to
 * GroupCallManager.inviteToCall.
 */
package com.example.paopao.features.rtc

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.model.CallType
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.widgets.GroupCallMemberPickerSheet
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

import kotlinx.coroutines.delay

/**
 * 群聊通话界面（网格展示成员，支持点击全屏查看）
 */
class GroupInCallScreen : Screen {
    /**
     * Reads every value it shows through collectAsState, so any change in the screen model or
     * GroupCallManager flows recomposes the screen.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel returns the same model across recompositions for as long as this
        // screen stays on the Voyager stack.
        val vm = rememberScreenModel { GroupCallScreenModel() }

        val callState by vm.callState.collectAsState()
        val callType by vm.callType.collectAsState()
        val groupName by vm.groupName.collectAsState()
        val groupFaceURL by vm.groupFaceURL.collectAsState()
        val endReason by vm.endReason.collectAsState()
        val durationSeconds by vm.durationSeconds.collectAsState()
        val isMuted by vm.isMuted.collectAsState()
        val isSpeakerOn by vm.isSpeakerOn.collectAsState()
        val isCameraOn by vm.isCameraOn.collectAsState()

        // 全屏查看的成员：点击成员放大，关闭后回到网格
        var fullScreenMember by remember { mutableStateOf<GroupCallMemberUI?>(null) }
        // showAddMemberPicker controls whether the sheet is shown; groupAllMembers holds the
        // fetched group roster between openings of the sheet.
        var showAddMemberPicker by remember { mutableStateOf(false) }
        var groupAllMembers by remember { mutableStateOf<List<OpenIMGroupMembersInfo>>(emptyList()) }
        var isLoadingGroupMembers by remember { mutableStateOf(false) }

        // The effect is keyed on showAddMemberPicker, so it runs each time the sheet opens or
        // closes, but it fetches only while the roster is empty. A failed fetch, or one that
        // returns no members, leaves the list empty, so the next opening tries again.
        LaunchedEffect(showAddMemberPicker) {
            if (showAddMemberPicker && groupAllMembers.isEmpty()) {
                isLoadingGroupMembers = true
                val groupID = GroupCallManager.groupID.value
                // The result comes back through a callback, not by suspension, so the effect
                // finishes at once; the callback later writes the Compose state that refreshes the
                // sheet.
                OpenIMGroupManager.getGroupMemberList(groupID, 0, 0, 1000, object : OpenIMLoginCallback {
                    override fun onSuccess(data: String?) {
                        groupAllMembers = OpenIMGroupParser.parseGroupMemberList(data)
                        isLoadingGroupMembers = false
                    }
                    override fun onError(code: Int, error: String) {
                        isLoadingGroupMembers = false
                    }
                })
            }
        }
        // This is recomputed only when groupAllMembers changes, and connectedUserIDs is read at
        // that moment; a later join does not change this filtered list.
        val groupMembersNotInCall = remember(groupAllMembers) {
            val connectedIDs = GroupCallManager.connectedUserIDs
            groupAllMembers.filter { it.userID !in connectedIDs }
        }

        // The effect is keyed on callState, so it does nothing until the state is ENDED. It then
        // waits 1200 ms before resetting and popping. If callState changes during the delay,
        // Compose cancels the coroutine, and neither the reset nor the pop happens.
        LaunchedEffect(callState) {
            if (callState == RtcCallState.ENDED) {
                AppLogger.d("GroupInCallScreen", "群聊通话结束: $endReason")
                delay(1200)
                GroupCallManager.reset()
                AppNavigator.pop()
            }
        }

        // isVideoCall chooses the background and is passed down to the grid, the overlay and the
        // controls; isConnected is used only by the top bar.
        val isVideoCall = callType == CallType.VIDEO
        val isConnected = callState == RtcCallState.CONNECTED

        // These four values come straight from GroupCallManager rather than from the screen model,
        // and all of them feed buildMemberList.
        val connectedParticipants by GroupCallManager.connectedParticipants.collectAsState()
        val inviteesList by GroupCallManager.invitees.collectAsState()
        val inviterID by GroupCallManager.inviterID.collectAsState()
        val inviterInfo by GroupCallManager.inviterInfo.collectAsState()

        // isMuted and isCameraOn are keys because the self row copies them, so toggling either one
        // rebuilds the whole list.
        val memberList = remember(
            connectedParticipants, inviteesList, inviterID, callState, inviterInfo,
            isMuted, isCameraOn
        ) {
            buildMemberList(
                connectedParticipants, inviteesList, inviterID, callState, inviterInfo,
                isMuted, isCameraOn
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0A0A0A))
        ) {
            // 背景：语音通话为渐变，视频通话为纯色
            when {
                // A voice call draws a three-stop vertical gradient over the base box; a video
                // call repeats the base color.
                !isVideoCall -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color(0xFF0F1123),
                                    Color(0xFF1A1B2F),
                                    Color(0xFF0A0A14)
                                )
                            )
                        )
                )
                else -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF0A0A0A))
                )
            }

            // A non-null target means a member is being opened: the overlay grows from 0.88 scale
            // while the grid shrinks to 0.92. A null target runs the reverse, with the overlay
            // shrinking to 0.88 and the grid growing from 0.92.
            AnimatedContent(
                targetState = fullScreenMember,
                transitionSpec = {
                    if (targetState != null) {
                        (scaleIn(tween(320, easing = FastOutSlowInEasing), initialScale = 0.88f) + fadeIn(tween(280))) togetherWith
                        (scaleOut(tween(240, easing = FastOutSlowInEasing), targetScale = 0.92f) + fadeOut(tween(200)))
                    } else {
                        (scaleIn(tween(300, easing = FastOutSlowInEasing), initialScale = 0.92f) + fadeIn(tween(260))) togetherWith
                        (scaleOut(tween(280, easing = FastOutSlowInEasing), targetScale = 0.88f) + fadeOut(tween(220)))
                    }
                },
                label = "fullscreenTransition"
            ) { currentMember ->
                if (currentMember != null) {
                    // Dismissing only clears fullScreenMember, which sends AnimatedContent back to
                    // the grid branch.
                    FullScreenOverlay(
                        member = currentMember,
                        isVideoCall = isVideoCall,
                        onDismiss = { fullScreenMember = null }
                    )
                } else {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // memberCount counts every row in memberList, including invitees who have
                        // not joined and a pending inviter, not only connected users.
                        GroupCallTopBar(
                            groupName = groupName,
                            groupFaceURL = groupFaceURL,
                            durationSeconds = durationSeconds,
                            memberCount = memberList.size,
                            isConnected = isConnected,
                            isVideoCall = isVideoCall
                        )
                        // weight(1f) gives the grid all the height left between the top bar and
                        // the controls bar, which keep their natural sizes.
                        GroupMemberGrid(
                            members = memberList,
                            isVideoCall = isVideoCall,
                            onMemberClick = { fullScreenMember = it },
                            onAddMemberClick = { showAddMemberPicker = true },
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 12.dp)
                        )
                        // Each button forwards to the screen model; the screen changes mute,
                        // speaker and camera state only through the model's flows.
                        GroupControlsBar(
                            isVideoCall = isVideoCall,
                            isMuted = isMuted,
                            isSpeakerOn = isSpeakerOn,
                            isCameraOn = isCameraOn,
                            onToggleMute = { vm.toggleMute() },
                            onToggleSpeaker = { vm.toggleSpeaker() },
                            onToggleCamera = { vm.toggleCamera() },
                            onSwitchCamera = { vm.switchCamera() },
                            onHangup = { vm.hangup() }
                        )
                        // The spacer keeps a fixed 40 dp gap below the controls bar.
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
        }

        // 新增成员选择面板
        if (showAddMemberPicker) {
            // The sheet lists only members not already connected. On confirm, each selected
            // OpenIMGroupMembersInfo is mapped field by field to a GroupCallParticipant, and the
            // whole batch is invited in one call before the sheet closes.
            GroupCallMemberPickerSheet(
                accounts = groupMembersNotInCall,
                isLoading = isLoadingGroupMembers,
                callType = callType,
                onDismiss = { showAddMemberPicker = false },
                onConfirm = { selected ->
                    val invitees = selected.map { info ->
                        GroupCallParticipant(info.userID,
                            info.nickname,
                            info.faceURL)
                    }
                    GroupCallManager.inviteToCall(invitees)
                    showAddMemberPicker = false
                }
            )
        }
    }

    /**
     * Builds the list in three passes, so the order is always connected users first, then pending
     * invitees, then a pending inviter. Example: connected [me, B], invitees [B, C], inviter D,
     * state CONNECTING gives me (isSelf), B, C (isVideoOn false), D.
     */
    private fun buildMemberList(
        connected: List<GroupCallParticipant>,
        invitees: List<GroupCallParticipant>,
        inviterID: String,
        callState: RtcCallState,
        inviterInfo: GroupCallParticipant?,
        selfMuted: Boolean,
        selfCameraOn: Boolean
    ): List<GroupCallMemberUI> {
        // The current account ID marks the self row and keeps the user out of the invitee pass.
        val myID = AccountManager.currentServerUserId
        val result = mutableListOf<GroupCallMemberUI>()

        // Only the self row reflects the real mute and camera state; every other connected row is
        // shown as unmuted with the camera on. A blank nickname falls back to the user ID.
        connected.forEach { p ->
            result.add(
                GroupCallMemberUI(
                    userID = p.userID,
                    nickname = p.nickname.ifBlank { p.userID },
                    faceURL = p.faceURL,
                    isSelf = p.userID == myID,
                    isMuted = if (p.userID == myID) selfMuted else false,
                    isCameraOn = if (p.userID == myID) selfCameraOn else true,
                    isVideoOn = true
                )
            )
        }

        // Invitees who are already connected are skipped so no user appears twice, and the current
        // user is never added as an invitee.
        invitees
            .filter { invitee -> connected.none { it.userID == invitee.userID } }
            .forEach { p ->
                if (p.userID != myID) {
                    // Apart from isVideoOn = false, an invitee row takes the constructor defaults
                    // for isSelf, isMuted and isCameraOn.
                    result.add(
                        GroupCallMemberUI(
                            userID = p.userID,
                            nickname = p.nickname.ifBlank { p.userID },
                            faceURL = p.faceURL,
                            isVideoOn = false
                        )
                    )
                }
            }

        // The inviter is added only when an ID is known and no row already has it, and only while
        // the call is CONNECTING. Once the inviter connects, the first pass covers them.
        if (inviterID.isNotEmpty() && result.none { it.userID == inviterID }) {
            if (callState == RtcCallState.CONNECTING) {
                val nickname =
                    inviterInfo?.nickname?.takeIf { it.isNotBlank() } ?: inviterID
                // A missing inviterInfo gives an empty face URL, and a missing or blank nickname
                // falls back to the inviter ID.
                val faceURL = inviterInfo?.faceURL ?: ""
                result.add(
                    GroupCallMemberUI(
                        userID = inviterID,
                        nickname = nickname,
                        faceURL = faceURL,
                        isVideoOn = true
                    )
                )
            }
        }

        // The list is rebuilt from scratch each time the remembered keys change, so no row carries
        // state over from an earlier build.
        return result
    }
}
