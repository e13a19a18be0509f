package com.example.paopao.features.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.MineApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.features.chat.ChatType
import com.example.paopao.features.chat.widgets.GroupMemberPickerSheet
import com.example.paopao.features.profile.settings.PaymentPasswordSheet
import com.example.paopao.features.profile.settings.SetPayPasswordScreen
import com.example.paopao.openim.OpenIMGroupMembersInfo

import kotlin.math.roundToLong

import kotlinx.coroutines.launch

class TransferScreen(
    private val chatType: ChatType = ChatType.PERSONAL,
    private val peerGroupID: String = "",
    private val peerUserID: String = "",
    private val peerName: String = "",
    private val peerFaceURL: String = "",
    private val preselectedUserID: String = "",
    private val preselectedNickname: String = "",
    private val preselectedFaceURL: String = "",
    private val onSendTransfer: (
        amountFen: Long,
        remark: String,
        receiverId: Long?,
        receiverNickname: String,
        receiverFaceURL: String,
        payPwd: String
    ) -> Unit = { _, _, _, _, _, _ -> },
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val isGroup = chatType == ChatType.GROUP

        var amount by remember { mutableStateOf("") }
        var remark by remember { mutableStateOf("") }
        var isSending by remember { mutableStateOf(false) }
        var showSuccess by remember { mutableStateOf(false) }
        var showPasswordSheet by remember { mutableStateOf(false) }
        var pendingSendAction by remember { mutableStateOf<((String) -> Unit)?>(null) }
        var showNeedSetPayPassword by remember { mutableStateOf(false) }
        // Read once per screen entry. It is empty when no user is cached and is passed on to the
        // set-password screen.
        val phone = remember { MineApi.getCachedLocalUser()?.phone ?: "" }
        // A preselected receiver is used only when its user ID is not blank.
        var selectedMember by remember {
            mutableStateOf(
                if (preselectedUserID.isNotBlank()) OpenIMGroupMembersInfo(
                    userID = preselectedUserID,
                    nickname = preselectedNickname,
                    faceURL = preselectedFaceURL,
                ) else null
            )
        }
        var members by remember { mutableStateOf<List<OpenIMGroupMembersInfo>>(emptyList()) }
        var isLoadingMembers by remember { mutableStateOf(false) }
        var showMemberPicker by remember { mutableStateOf(false) }

        LaunchedEffect(isGroup, peerGroupID) {
            if (isGroup && peerGroupID.isNotBlank()) {
                isLoadingMembers = true
                // The current user is removed so they cannot pick themselves as the receiver; if
                // their ID is unknown, the full list is kept. The loading flag is only cleared in
                // this callback.
                loadGroupMembers(peerGroupID) { list ->
                    val currentUserId = AccountManager.getCurrentServerUserId()
                    members = if (currentUserId.isNotBlank()) {
                        list.filter { member -> member.userID != currentUserId }
                    } else {
                        list
                    }
                    isLoadingMembers = false
                }
            }
        }

        // Empty or unparsable input, including a lone ".", counts as 0. Rounding rather than
        // truncating keeps "12.34" at 1234 fen, since 12.34 * 100 is not exact in a Double. The
        // input filter caps this at 999999.99, i.e. 99999999 fen.
        val amountFen = ((amount.toDoubleOrNull() ?: 0.0) * 100).roundToLong()

        val receiverId = if (isGroup) {
            selectedMember?.userID?.toLongOrNull()
        } else {
            peerUserID.toLongOrNull()
        }

        // Sending needs a receiver ID that parses as a positive Long, so a non-numeric peer or
        // member user ID keeps the button disabled.
        val canSend = amountFen > 0 && receiverId != null && receiverId > 0L && !isSending

        val focusManager = LocalFocusManager.current

        Box(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            ) {
                // 顶部对方/群聊成员选择区
                val peerDisplayName = peerName.ifBlank { "对方" }
                TransferHeader(
                    isGroup = isGroup,
                    peerName = peerDisplayName,
                    peerFaceURL = peerFaceURL,
                    selectedMember = selectedMember,
                    isLoadingMembers = isLoadingMembers,
                    onClickMember = { showMemberPicker = true }
                )

                Spacer(Modifier.height(12.dp))

                // 金额和备注卡片
                TransferFormCard(
                    amount = amount,
                    onAmountChange = { input ->
                        if (input.isEmpty() || input.matches(Regex("^\\d{0,6}(\\.\\d{0,2})?$"))) {
                            // Edits that would exceed 6 integer digits or 2 decimals are rejected
                            // and the previous value is kept.
                            amount = input
                        }
                    },
                    remark = remark,
                    onRemarkChange = { input ->
                        if (input.length <= 30) remark = input
                    }
                )

                Spacer(Modifier.height(24.dp))

                // 转账按钮
                TransferSendButton(
                    enabled = canSend && !isSending,
                    isLoading = isSending,
                    onClick = {
                        if (canSend) {
                            scope.launch {
                                val hasPayPassword = try {
                                    MineApi.checkPayPass()
                                } catch (e: Exception) {
                                    // 无法判断时放行
                                    true
                                }
                                if (!hasPayPassword) {
                                    showNeedSetPayPassword = true
                                    return@launch
                                }

                                focusManager.clearFocus()
                                // The send is held here and only runs when the password sheet
                                // confirms; dismissing the sheet drops it. amountFen and
                                // receiverId are fixed at click time, while remark and
                                // selectedMember are read when the password is confirmed.
                                pendingSendAction = { payPwd ->
                                    scope.launch {
                                        isSending = true
                                        val currentSelectedMember = selectedMember
                                        val currentOnSendTransfer = onSendTransfer
                                        // The remark is capped at 30 characters on input; a blank
                                        // remark is sent as "转账".
                                        val finalRemark = remark.ifBlank { "转账" }
                                        // Falls back to the peer's name and avatar when no member
                                        // is selected.
                                        val receiverNickname = currentSelectedMember?.nickname ?: peerName
                                        val receiverFaceURL = currentSelectedMember?.faceURL ?: peerFaceURL

                                        // 发送转账（支付密码在回调中使用）
                                        currentOnSendTransfer(amountFen, finalRemark, receiverId, receiverNickname, receiverFaceURL, payPwd)

                                        // No result is read from the callback, so the success
                                        // overlay is shown as soon as it returns.
                                        isSending = false
                                        showSuccess = true
                                    }
                                }
                                showPasswordSheet = true
                            }
                        }
                    }
                )

                Spacer(Modifier.height(32.dp))
            }

            // 成功动画弹窗
            if (showSuccess) {
                TransferSuccessOverlay(onFinish = { showSuccess = false })
            }

            // 支付密码弹窗
            if (showPasswordSheet) {
                // The sheet is closed before the pending action runs, and the action is cleared
                // afterwards so it cannot run twice.
                PaymentPasswordSheet(
                    onDismiss = {
                        showPasswordSheet = false
                        pendingSendAction = null
                    },
                    onConfirm = { payPwd ->
                        showPasswordSheet = false
                        pendingSendAction?.invoke(payPwd)
                        pendingSendAction = null
                    }
                )
            }

            if (showNeedSetPayPassword) {
                // With no dismiss button and an empty onDismiss, the dialog can only be left
                // through the confirm action.
                IosConfirmDialog(
                    title = "未设置支付密码",
                    text = "请先设置支付密码后再转账",
                    confirmText = "去设置",
                    dismissText = null,
                    onConfirm = {
                        showNeedSetPayPassword = false
                        navigator.push(SetPayPasswordScreen(phone = phone))
                    },
                    onDismiss = { }
                )
            }
        }

        if (showMemberPicker) {
            GroupMemberPickerSheet(
                members = members,
                isLoading = isLoadingMembers,
                onDismiss = { showMemberPicker = false },
                onMemberSelected = {
                    selectedMember = it
                    showMemberPicker = false
                }
            )
        }
    }
}
