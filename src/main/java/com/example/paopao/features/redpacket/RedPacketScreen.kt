/*
 * Builds a Voyager screen for sending a red packet in a group or private chat. The amount, count,
 * greeting and exclusive receiver are held in remembered state inside Content and passed down to
 * small private composables that only render values and report edits. Pressing send validates the
 * amount and asks MineApi whether a payment password exists. It then stores a pending send lambda
 * and opens the password sheet, and confirming the password runs that lambda. The lambda either
 * hands the packet to onSendRedPacket and pops the screen, or calls RedPacketApi directly and
 * shows a timed success overlay, while group members loaded through OpenIMGroupManager feed the
 * receiver picker and cap the count.
 */
package com.example.paopao.features.redpacket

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
import androidx.compose.runtime.mutableIntStateOf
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
import com.example.paopao.api.RedPacketApi
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.IosConfirmDialog
import com.example.paopao.core.ui.clearFocusOnTap
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.ChatType
import com.example.paopao.features.chat.widgets.GroupMemberPickerSheet
import com.example.paopao.features.profile.settings.PaymentPasswordSheet
import com.example.paopao.features.profile.settings.SetPayPasswordScreen
import com.example.paopao.openim.OpenIMGroupManager
import com.example.paopao.openim.OpenIMGroupMembersInfo
import com.example.paopao.openim.OpenIMGroupParser
import com.example.paopao.openim.OpenIMLoginCallback

import kotlinx.coroutines.launch

/**
 * 发送红包页面。
 *
 * 支持群聊和私聊两种使用场景：
 * - 群聊：支持专属、普拼、拼手气三种模式
 * - 私聊：只支持普拼模式（隐藏切换栏，默认普拼）
 *
 * 发送流程：
 * 1. 输入金额 + 选择红包类型（仅群聊）+ 填写祝福语
 * 2. 专属模式：需要先选择群成员作为目标人
 * 3. 点击发送按钮时：
 *    a) 先检查是否已设置支付密码
 *    b) 弹出支付密码弹窗
 *    c) 用户输入密码后执行发送逻辑
 * 4. 发送成功后显示打包动画
 *
 * 模式说明：
 * - [RedPacketType.LUCKY]（拼手气，群聊默认）
 * - [RedPacketType.NORMAL]（普拼）
 * - [RedPacketType.EXCLUSIVE]（专属）：选择一名群成员，个数固定为 1
 *
 * 私聊限制：
 * - 私聊固定为普拼模式，不显示类型选择栏
 *
 * @param chatType  聊天类型（GROUP/PRIVATE）
 * @param peerGroupID  群组 ID（群聊时传入）
 * @param peerUserID   目标好友用户 ID（私聊时传入）
 * @param onSendRedPacket  发送红包回调，参数：(redPacketType, amountInCents, count, greeting, exclusiveUserID, paymentPassword)
 */
class RedPacketScreen(
    private val chatType: ChatType = ChatType.GROUP,
    private val peerGroupID: String = "",
    private val peerUserID: String = "",
    private val onSendRedPacket: ((redPacketType: Int, amountInCents: Long, count: Int, greeting: String, exclusiveUserID: Long?, paymentPassword: String) -> Unit)? = null
) : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow fails if the screen is composed outside a Voyager Navigator; this
        // navigator pops the screen on the callback path and pushes the password setup screen.
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()

        // Private chats never show the type selector or the count row, so their type stays NORMAL
        // and their count stays at its initial 1.
        val isGroup = chatType == ChatType.GROUP

        // 当前选中的红包类型（私聊只能用普拼）
        var redPacketType by remember { mutableStateOf(if (isGroup) RedPacketType.LUCKY else RedPacketType.NORMAL) }
        // 红包金额输入框文本
        var amountText by remember { mutableStateOf("") }
        // 红包个数（普拼/拼手气可调，专属固定1）
        var packetCount by remember { mutableIntStateOf(1) }
        // 祝福语输入
        var greeting by remember { mutableStateOf("恭喜发财，大吉大利") }
        // 发送中状态：防止重复点击
        var isSending by remember { mutableStateOf(false) }
        // 发送成功后的打包动画显示状态
        var showSuccess by remember { mutableStateOf(false) }

        // 支付密码弹窗显示状态
        var showPasswordSheet by remember { mutableStateOf(false) }
        // 暂存待执行的发送回调（密码输入后再调用）
        var pendingSendAction by remember { mutableStateOf<((String) -> Unit)?>(null) }

        // 是否已设置支付密码（发送前检查）
        var showNeedSetPayPassword by remember { mutableStateOf(false) }
        // Read once when this state is first remembered; if no local user is cached, the setup
        // screen receives an empty phone.
        val phone = remember { MineApi.cachedLocalUser?.phone ?: "" }
        // 专属红包接收者
        var exclusiveReceiverId by remember { mutableStateOf("") }
        var exclusiveReceiverNickname by remember { mutableStateOf("") }
        var exclusiveReceiverFaceURL by remember { mutableStateOf("") }
        // 群成员选择弹窗显示状态
        var showExclusivePicker by remember { mutableStateOf(false) }
        // 群成员列表（专属选择用）
        var groupMembers by remember { mutableStateOf<List<OpenIMGroupMembersInfo>>(emptyList()) }
        // Set true only while a member request is in flight; with a blank group ID no request is
        // made, so it stays false and the member list stays empty.
        var loadingMembers by remember { mutableStateOf(false) }

        // 全局焦点管理器，用于点击空白区域收起键盘
        val focusManager = LocalFocusManager.current

        // 加载群成员列表（群聊场景，用于专属红包选择）
        LaunchedEffect(isGroup, peerGroupID) {
            // At most 1000 members are requested from offset 0, and the loading flag is raised
            // before the request so the picker can show its loading state.
            if (isGroup && peerGroupID.isNotBlank()) {
                loadingMembers = true
                OpenIMGroupManager.getGroupMemberList(
                    peerGroupID, filter = 0, offset = 0, count = 1000,
                    callback = object : OpenIMLoginCallback {
                        override fun onSuccess(data: String?) {
                            // The current user is filtered out so the picker can't target the
                            // sender, and the remaining size also caps the packet count: 20
                            // members including the sender allow counts 1 to 19.
                            val allMembers = OpenIMGroupParser.parseGroupMemberList(data)
                            // 排除自己
                            groupMembers = allMembers.filter { it.userID != AccountManager.getCurrentServerUserId() }
                            loadingMembers = false
                        }
                        // loadingMembers is cleared on both success and error, so the picker stops
                        // showing its loading state either way; on error the list keeps its
                        // previous contents.
                        override fun onError(code: Int, error: String) {
                            AppLogger.w("RedPacket", "加载群成员失败 code=$code $error")
                            loadingMembers = false
                        }
                    }
                )
            }
        }

        // 切换到非专属模式时，清空专属接收者
        LaunchedEffect(redPacketType) {
            // This stops a receiver picked earlier from being passed with a NORMAL or LUCKY send,
            // and the receiver row shows its prompt again if EXCLUSIVE is chosen later.
            if (redPacketType != RedPacketType.EXCLUSIVE) {
                exclusiveReceiverId = ""
                exclusiveReceiverNickname = ""
                exclusiveReceiverFaceURL = ""
            }
        }

        // 弹出支付密码弹窗时清除页面焦点
        LaunchedEffect(showPasswordSheet) {
            if (showPasswordSheet) {
                focusManager.clearFocus()
            }
        }

        // 弹出群成员选择弹窗时也清除焦点
        LaunchedEffect(showExclusivePicker) {
            if (showExclusivePicker) {
                focusManager.clearFocus()
            }
        }

        // 页面主体布局：支持滚动（内容较多时可上下滑动）
        Box(modifier = Modifier
            .fillMaxSize()
            .background(SettingsTheme.Base.pageBackground)
            .clearFocusOnTap(focusManager)) {
            // Overlays declared after this column inside the Box are drawn on top of the scrolling
            // form.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // 顶部导航栏
                RedPacketHeader()

                // 红包类型选择器（仅群聊显示）
                if (isGroup) {
                    // Selecting a type only changes state; the effect keyed on redPacketType then
                    // clears the receiver when needed.
                    TypeSelector(selected = redPacketType, onSelect = { redPacketType = it })
                }

                Spacer(modifier = Modifier.height(12.dp))

                // 金额输入卡片
                RedPacketFormCard(
                    isGroup = isGroup,
                    redPacketType = redPacketType,
                    amountText = amountText,
                    onAmountChange = { amountText = it },
                    packetCount = packetCount,
                    onCountChange = { packetCount = it },
                    groupMemberCount = if (isGroup) groupMembers.size else Int.MAX_VALUE,
                    exclusiveReceiverId = exclusiveReceiverId,
                    exclusiveReceiverNickname = exclusiveReceiverNickname,
                    exclusiveReceiverFaceURL = exclusiveReceiverFaceURL,
                    onPickExclusive = { showExclusivePicker = true }
                )

                Spacer(modifier = Modifier.height(12.dp))

                // 祝福语输入卡片
                GreetingCard(greeting = greeting, onGreetingChange = { greeting = it })

                Spacer(modifier = Modifier.height(24.dp))

                // 发送按钮（金额为空或0时禁用，专属模式未选人时也禁用）
                val amount = amountText.toDoubleOrNull()
                // The amount becomes cents by rounding to the nearest Long. For "12.34" that gives
                // 1234 even if the double product lands slightly below, at 1233.9999…, where
                // truncation would give 1233. "0.004" gives 0 and disables the button, as do
                // negative or unparsable text. isSending changes only on the direct API path.
                val canSend = amount != null && Math.round(amount * 100) > 0 && !isSending &&
                    (redPacketType != RedPacketType.EXCLUSIVE || exclusiveReceiverId.isNotBlank())

                // The handler checks the amount and the receiver again, and returns from the
                // lambda with a toast if either fails.
                SendButton(enabled = canSend) {
                    val amountValue = amountText.toDoubleOrNull() ?: 0.0
                    // amountInCents is captured as a value here, so the pending action sends the
                    // amount as it was at click time. Type, count, greeting and receiver are read
                    // from state when the password is confirmed.
                    val amountInCents = Math.round(amountValue * 100)

                    if (amountInCents <= 0) {
                        AppToast.show("请输入红包金额")
                        return@SendButton
                    }
                    if (redPacketType == RedPacketType.EXCLUSIVE && exclusiveReceiverId.isBlank()) {
                        AppToast.show("请选择专属对象")
                        return@SendButton
                    }

                    // 发送前检查是否已设置支付密码
                    scope.launch {
                        // If checkPayPass throws, the password is treated as set, so the flow goes
                        // on to the password sheet instead of the setup prompt.
                        val payPassSet = try {
                            MineApi.checkPayPass()
                        } catch (_: Exception) { true }
                        if (!payPassSet) {
                            // Returning here leaves no pending action and no sheet open; only the
                            // setup dialog appears.
                            showNeedSetPayPassword = true
                            return@launch
                        }

                        // 清除焦点，收起键盘
                        focusManager.clearFocus()

                        // 校验通过 → 弹出支付密码弹窗
                        pendingSendAction = { paymentPassword: String ->
                            // 使用上层回调或直接调用 API
                            if (onSendRedPacket != null) {
                                // Type codes follow EXCLUSIVE→1, NORMAL→2, LUCKY→3, and a private
                                // chat always sends 2. Exclusive mode forces a count of 1, and a
                                // blank greeting falls back to the default text.
                                onSendRedPacket(
                                    if (isGroup) {
                                        when (redPacketType) {
                                            RedPacketType.EXCLUSIVE -> 1
                                            RedPacketType.NORMAL -> 2
                                            RedPacketType.LUCKY -> 3
                                        }
                                    } else 2,
                                    amountInCents,
                                    if (redPacketType == RedPacketType.EXCLUSIVE) 1 else packetCount,
                                    greeting.ifBlank { "恭喜发财，大吉大利" },
                                    exclusiveReceiverId.toLongOrNull(),
                                    paymentPassword
                                )
                                // On the callback path the screen pops at once, so neither the
                                // success overlay nor isSending is touched here.
                                navigator.pop()
                            } else {
                                // 直接调用接口发送
                                scope.launch {
                                    // isSending disables the send button for the length of the
                                    // request, and each exit path below resets it.
                                    isSending = true
                                    val result = if (isGroup) {
                                        // A group ID that does not parse to a positive number
                                        // stops here with a toast before any request; for example,
                                        // "abc" becomes 0L.
                                        val groupID = peerGroupID.toLongOrNull() ?: 0L
                                        if (groupID <= 0L) { AppToast.show("群ID异常"); isSending = false; return@launch }
                                        val packetType = when (redPacketType) {
                                            RedPacketType.EXCLUSIVE -> 1
                                            RedPacketType.NORMAL -> 2
                                            RedPacketType.LUCKY -> 3
                                        }
                                        val actualCount = if (redPacketType == RedPacketType.EXCLUSIVE) 1 else packetCount
                                        // exclusiveReceiverId is sent only for EXCLUSIVE; every
                                        // other mode passes null.
                                        RedPacketApi.sendGroup(
                                            groupId = groupID,
                                            type = packetType,
                                            totalAmount = amountInCents,
                                            count = actualCount,
                                            blessing = greeting.ifBlank { "恭喜发财，大吉大利" },
                                            exclusiveReceiverId = if (redPacketType == RedPacketType.EXCLUSIVE) exclusiveReceiverId.toLongOrNull() else null,
                                            payPwd = paymentPassword
                                        )
                                    } else {
                                        // The private send takes no type or count; the friend's
                                        // user ID gets the same positive-number check with its own
                                        // toast.
                                        val uid = peerUserID.toLongOrNull() ?: 0L
                                        if (uid <= 0L) { AppToast.show("好友ID异常"); isSending = false; return@launch }
                                        RedPacketApi.sendPrivate(
                                            receiverId = uid,
                                            amount = amountInCents,
                                            blessing = greeting.ifBlank { "恭喜发财，大吉大利" },
                                            payPwd = paymentPassword
                                        )
                                    }
                                    isSending = false
                                    // A null result shows nothing further. A non-null result shows
                                    // the overlay while this screen stays open.
                                    if (result != null) {
                                        showSuccess = true
                                    }
                                }
                            }
                        }
                        // The pending action is stored before the sheet is shown, so the sheet's
                        // confirm handler finds it.
                        showPasswordSheet = true
                    }
                }

                Spacer(modifier = Modifier.height(32.dp))
            }

            // 发送成功后的打包动画覆盖层
            if (showSuccess) {
                // The overlay hides itself through this callback once its timer ends.
                SendSuccessOverlay(onDismiss = {
                    showSuccess = false
                })
            }

            // 专属红包群成员选择弹窗
            if (showExclusivePicker) {
                // Choosing a member copies its ID, nickname and avatar into screen state and
                // closes the picker; dismissing keeps any earlier choice.
                GroupMemberPickerSheet(
                    members = groupMembers,
                    isLoading = loadingMembers,
                    onDismiss = { showExclusivePicker = false },
                    onMemberSelected = { member ->
                        exclusiveReceiverId = member.userID
                        exclusiveReceiverNickname = member.nickname
                        exclusiveReceiverFaceURL = member.faceURL
                        showExclusivePicker = false
                    }
                )
            }

            // ---- 支付密码弹窗 ----
            if (showPasswordSheet) {
                // Both handlers hide the sheet and clear pendingSendAction, so each new send must
                // pass the password check again. Confirm first invokes the action with the entered
                // password.
                PaymentPasswordSheet(
                    onDismiss = {
                        showPasswordSheet = false
                        // 取消时不执行发送
                        pendingSendAction = null
                    },
                    onConfirm = { password ->
                        showPasswordSheet = false
                        pendingSendAction?.invoke(password)
                        pendingSendAction = null
                    }
                )
            }

            // ---- 未设置支付密码提示 ----
            if (showNeedSetPayPassword) {
                // With cancelText null, only the confirm action is offered; it closes the dialog
                // and pushes the setup screen with the cached phone.
                IosConfirmDialog(
                    title = "未设置支付密码",
                    message = "请先设置支付密码后再发送红包",
                    confirmText = "去设置",
                    cancelText = null,
                    onConfirm = {
                        showNeedSetPayPassword = false
                        navigator.push(SetPayPasswordScreen(phone))
                    },
                    onCancel = {}
                )
            }
        }

    }
}

/**
 * Accent colour shared by the selected type tab, the send button and the success banner.
 */
private val RedPacketRed = Color(0xFFE5493A)

/**
 * Top bar with a back button and the title; back pops through the app-wide AppNavigator, not the
 * screen's local navigator.
 */
@Composable
private fun RedPacketHeader() {
    Row(
        modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()
            .height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { AppNavigator.pop() }) {
            Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
        }
        Text("发红包", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Draws one equally weighted tab per RedPacketType entry, in declaration order. The selected tab
 * is filled red with white text, and tapping any tab, including the selected one, reports it
 * through onSelect.
 */
@Composable
private fun TypeSelector(selected: RedPacketType, onSelect: (RedPacketType) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        RedPacketType.entries.forEach { type ->
            val isSelected = type == selected
            Column(
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                    .background(if (isSelected) RedPacketRed else SettingsTheme.Base.cardBackground)
                    .clickable { onSelect(type) }.padding(vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(type.label, color = if (isSelected) Color.White else SettingsTheme.Text.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Text(type.desc, color = if (isSelected) Color.White.copy(alpha = 0.8f) else SettingsTheme.Text.tertiary, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Stateless card: the amount field is always shown. In group EXCLUSIVE mode a receiver row
 * follows, in other group modes a count stepper and the member total follow, and private chats
 * show nothing more, so groupMemberCount goes unused there.
 */
@Composable
private fun RedPacketFormCard(
    isGroup: Boolean,
    redPacketType: RedPacketType,
    amountText: String,
    onAmountChange: (String) -> Unit,
    packetCount: Int,
    onCountChange: (Int) -> Unit,
    groupMemberCount: Int,
    exclusiveReceiverId: String,
    exclusiveReceiverNickname: String,
    exclusiveReceiverFaceURL: String,
    onPickExclusive: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The decimal keyboard type only picks which keyboard appears; any text still reaches
        // onAmountChange and is parsed by the screen.
        OutlinedTextField(
            value = amountText,
            onValueChange = onAmountChange,
            label = { Text("总金额（元）") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.fillMaxWidth(),
        )
        if (isGroup && redPacketType == RedPacketType.EXCLUSIVE) {
            // Tapping anywhere on the row opens the picker; once a receiver ID is set, the row
            // shows the avatar and nickname instead of the prompt.
            Row(modifier = Modifier.fillMaxWidth().clickable { onPickExclusive() }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("专属对象", color = SettingsTheme.Text.primary, fontSize = 15.sp, modifier = Modifier.weight(1f))
                if (exclusiveReceiverId.isNotBlank()) {
                    AsyncImage(model = exclusiveReceiverFaceURL, contentDescription = null, modifier = Modifier.size(28.dp).clip(CircleShape))
                    Spacer(Modifier.width(8.dp))
                    Text(exclusiveReceiverNickname, color = SettingsTheme.Text.primary, fontSize = 15.sp)
                } else {
                    Text("请选择", color = SettingsTheme.Text.tertiary, fontSize = 15.sp)
                }
            }
        } else if (isGroup) {
            // The count is kept between 1 and the member count.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("红包个数", color = SettingsTheme.Text.primary, fontSize = 15.sp, modifier = Modifier.weight(1f))
                // With no members loaded, groupMemberCount is 0, so plus stays disabled and the
                // count remains 1.
                Text("－", fontSize = 20.sp, color = SettingsTheme.Text.secondary,
                    modifier = Modifier.clickable(enabled = packetCount > 1) { onCountChange(packetCount - 1) }.padding(horizontal = 12.dp))
                Text("$packetCount", fontSize = 16.sp, color = SettingsTheme.Text.primary)
                Text("＋", fontSize = 20.sp, color = SettingsTheme.Text.secondary,
                    modifier = Modifier.clickable(enabled = packetCount < groupMemberCount) { onCountChange(packetCount + 1) }.padding(horizontal = 12.dp))
            }
            // The total shown is the loaded member count, which excludes the current user.
            Text("本群共 $groupMemberCount 人", color = SettingsTheme.Text.tertiary, fontSize = 12.sp)
        }
    }
}

/**
 * Single-line greeting field; clearing it is allowed because the send code uses the default
 * greeting when the text is blank.
 */
@Composable
private fun GreetingCard(greeting: String, onGreetingChange: (String) -> Unit) {
    OutlinedTextField(
        value = greeting,
        onValueChange = onGreetingChange,
        label = { Text("祝福语") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    )
}

/**
 * Red pill-shaped button; while disabled, the Material Button does not fire onClick, so the
 * handler runs only when the form passes canSend.
 */
@Composable
private fun SendButton(enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = RedPacketRed),
    ) { Text("塞钱进红包", fontSize = 16.sp) }
}

/** Shows a short confirmation, then reports that it is done. */
@Composable
private fun SendSuccessOverlay(onDismiss: () -> Unit) {
    // Keyed on Unit, the timer starts once each time the overlay enters composition and calls
    // onDismiss after 1200 ms. If the overlay leaves composition first, the coroutine is cancelled
    // and onDismiss is not called.
    LaunchedEffect(Unit) {
        delay(1200)
        onDismiss()
    }
    // A black scrim at 40% alpha fills the Box, with the banner centred on it.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)), contentAlignment = Alignment.Center) {
        Text(
            "红包已发送",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(RedPacketRed).padding(horizontal = 32.dp, vertical = 20.dp),
        )
    }
}
