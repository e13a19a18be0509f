/*
 * Collects a transfer amount and note, picks a receiver (the peer in a one-to-one chat, or a
 * chosen member in a group), checks that a payment password exists, then passes the transfer to
 * the caller's onSendTransfer callback. Content holds all state in remembered values: the text
 * fields feed amountFen and receiverId, and these decide whether the send button is enabled. A tap
 * checks for a payment password, then either opens the set-password dialog or stores a pending
 * action and opens PaymentPasswordSheet. Confirming the sheet runs that action with the entered
 * password, which calls the callback and pops the screen. In a group, members load through
 * loadGroupMembers and feed GroupMemberPickerSheet, whose choice updates the header.
 */
package com.example.paopao.features.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import kotlinx.coroutines.delay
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

/**
 * The screen sends nothing itself: every field is fixed at construction, and the only output is
 * one onSendTransfer call carrying the amount in fen and the password the user entered. A
 * non-blank preselectedUserID makes that user the starting receiver, so a group transfer can open
 * with a member already chosen.
 */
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
        // Holds the send step between the button tap and the password sheet; the sheet's confirm
        // runs it once, and both confirm and dismiss clear it so a stale action cannot run later.
        var pendingSendAction by remember { mutableStateOf<((String) -> Unit)?>(null) }
        var showNeedSetPayPassword by remember { mutableStateOf(false) }
        // Read once per entry into composition; with no cached user it is an empty string, which
        // is still passed to SetPayPasswordScreen.
        val phone = remember { MineApi.getCachedLocalUser()?.phone ?: "" }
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

        // Keyed on isGroup and peerGroupID, so members reload only when one of these changes. In a
        // one-to-one chat it does nothing, and isLoadingMembers stays false.
        LaunchedEffect(isGroup, peerGroupID) {
            if (isGroup && peerGroupID.isNotBlank()) {
                isLoadingMembers = true
                loadGroupMembers(peerGroupID) { list ->
                    val currentUserId = AccountManager.getCurrentServerUserId()
                    // Removes the current user, so nobody can pick themselves as receiver; if no
                    // current id is known, the list is kept whole.
                    members = if (currentUserId.isNotBlank()) {
                        list.filter { member -> member.userID != currentUserId }
                    } else {
                        list
                    }
                    // Also runs after an error, because loadGroupMembers then delivers an empty
                    // list; the header then falls back to its prompt instead of staying in the
                    // loading state.
                    isLoadingMembers = false
                }
            }
        }

        // Converts yuan text to fen by rounding, not truncating: "0.29" gives 28.999999999999996,
        // which rounds to 29. Empty text and text that does not parse as a number become 0, which
        // disables sending. The amount filter caps the largest value at 999999.99, which is
        // 99999999 fen.
        val amountFen = ((amount.toDoubleOrNull() ?: 0.0) * 100).roundToLong()

        // The receiver id must be numeric. A member or peer whose userID is not made of digits
        // gives null, and the button stays disabled.
        val receiverId = if (isGroup) {
            selectedMember?.userID?.toLongOrNull()
        } else {
            peerUserID.toLongOrNull()
        }

        // All three must hold: a positive amount, a positive receiver id, and no send in progress.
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
                            // The pattern allows at most six integer digits and at most two
                            // decimals, so "123456.78" and "5." pass but "1.234" does not. A
                            // rejected keystroke or paste leaves the field unchanged rather than
                            // trimming it.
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
                            // checkPayPass is called inside a coroutine, so the tap returns at
                            // once and the result arrives later.
                            scope.launch {
                                // If the check throws, the code treats the password as set, and
                                // the user goes straight to the password sheet.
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

                                // Closes the keyboard before the sheet opens, so it does not cover
                                // the sheet.
                                focusManager.clearFocus()
                                // amountFen and receiverId are taken from the composition in which
                                // the button was tapped, while selectedMember and remark are read
                                // from state when the password is confirmed.
                                pendingSendAction = { payPwd ->
                                    scope.launch {
                                        isSending = true
                                        val currentSelectedMember = selectedMember
                                        val currentOnSendTransfer = onSendTransfer
                                        // A blank note is replaced with a default text before it
                                        // reaches the callback.
                                        val finalRemark = remark.ifBlank { "转账" }
                                        // The raw peerName is used here, not peerDisplayName, so
                                        // in a one-to-one chat with no name the receiver nickname
                                        // passed on is empty.
                                        val receiverNickname = currentSelectedMember?.nickname ?: peerName
                                        val receiverFaceURL = currentSelectedMember?.faceURL ?: peerFaceURL

                                        // 发送转账（支付密码在回调中使用）
                                        currentOnSendTransfer(amountFen, finalRemark, receiverId, receiverNickname, receiverFaceURL, payPwd)

                                        // The callback returns no result: a wrong password or a
                                        // failed request is reported by the caller with a toast.
                                        // So the screen hands the send off and closes, as the red
                                        // packet screen does, instead of showing the success overlay.
                                        isSending = false
                                        navigator.pop()
                                    }
                                }
                                // Set last, after pendingSendAction, so the sheet can only be
                                // confirmed once an action is stored.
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
                // Drawn inside the same Box after the scrolling column, so it sits above the form.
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
                // With no dismiss button and an empty onDismiss, the only way out of this dialog
                // is the confirm action, which opens SetPayPasswordScreen.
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

        // Placed outside the Box, after it, so the picker is drawn on top of everything else on
        // the screen. It shows the filtered list and the same loading flag as the header.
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

/** First 1000 members of the group; an error gives an empty list. */
private fun loadGroupMembers(groupID: String, onLoaded: (List<OpenIMGroupMembersInfo>) -> Unit) {
    OpenIMGroupManager.getGroupMemberList(groupID, 0, 0, 1000, object : OpenIMLoginCallback {
        // Only the parsed list is forwarded; on error, the code and message are dropped, and the
        // screen sees an empty list as if the group had no other members.
        override fun onSuccess(data: String?) = onLoaded(OpenIMGroupParser.parseGroupMemberList(data))
        override fun onError(code: Int, error: String) = onLoaded(emptyList())
    })
}

/**
 * Shared by the send button and the success overlay, so they show the same color.
 */
private val TransferOrange = Color(0xFFF59E0B)

/**
 * The back arrow calls AppNavigator.pop() directly, not the Voyager navigator that Content uses.
 */
@Composable
private fun TransferHeader(
    isGroup: Boolean,
    peerName: String,
    peerFaceURL: String,
    selectedMember: OpenIMGroupMembersInfo?,
    isLoadingMembers: Boolean,
    onClickMember: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("转账", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        // In a group the receiver is picked from the members; one to one it is the peer.
        val name = if (isGroup) selectedMember?.nickname ?: if (isLoadingMembers) "加载群成员中…" else "选择收款人" else peerName
        // An empty face value is passed when no member is chosen yet.
        val face = if (isGroup) selectedMember?.faceURL.orEmpty() else peerFaceURL
        // Only clickable in a group; one to one the receiver is fixed, and the row shows no change
        // hint.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(enabled = isGroup) { onClickMember() }.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(model = face, contentDescription = null, modifier = Modifier.size(44.dp).clip(CircleShape).background(SettingsTheme.Base.pageBackground))
            Spacer(Modifier.width(12.dp))
            // The weight pushes the change hint to the right edge and lets a long name take the
            // remaining space.
            Text("转账给 $name", color = SettingsTheme.Text.primary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            if (isGroup) Text("更换", color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
        }
    }
}

/**
 * Stateless: both fields show the values passed in, and every edit goes through the callbacks, so
 * the length and format limits in Content decide what appears.
 */
@Composable
private fun TransferFormCard(
    amount: String,
    onAmountChange: (String) -> Unit,
    remark: String,
    onRemarkChange: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedTextField(
            value = amount,
            onValueChange = onAmountChange,
            label = { Text("转账金额（元）") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = remark,
            onValueChange = onRemarkChange,
            label = { Text("添加转账说明") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * The button is enabled or disabled only by the flags passed in; isLoading only swaps the label
 * for a spinner.
 */
@Composable
private fun TransferSendButton(enabled: Boolean, isLoading: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = TransferOrange),
    ) {
        if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        else Text("转账", fontSize = 16.sp)
    }
}

/** Shows a short confirmation, then reports that it is done. */
@Composable
private fun TransferSuccessOverlay(onFinish: () -> Unit) {
    // Keyed on Unit, so the timer starts once each time the overlay enters composition; after 1200
    // ms, onFinish lets the caller remove it.
    LaunchedEffect(Unit) {
        delay(1200)
        onFinish()
    }
    // Fills the screen with a dark translucent layer behind the centered message.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        Text(
            "转账成功",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(TransferOrange).padding(horizontal = 32.dp, vertical = 20.dp),
        )
    }
}
