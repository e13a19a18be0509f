/*
 * Shows one red packet: it loads the packet's detail when the screen opens, lets the current user
 * claim it, and draws a header, an optional claim button and the list of receivers. Content keeps
 * three state values: detail, isLoading and isGrabbing. The load effect, the retry handler and
 * onGrab all write to them, and a when block picks the loading, error or detail view from them.
 * Single-chat data is converted into RedPacketDetail, so every view below works on one model.
 * TopBar, ErrorState, the header and the receiver row are internal, so other code in this module
 * can reuse them.
 */
package com.example.paopao.features.redpacket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import java.util.Locale
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.api.RedPacketApi
import com.example.paopao.api.model.RedPacketDetail
import com.example.paopao.api.model.RedPacketReceiver
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.launch

/**
 * 红包详情页面（确认领取）
 *
 * 核心流程：
 * 1. 进入页面 → 加载红包详情
 * 2. 点击领取 → 调用 RedPacketApi.claim/grab → 用返回结果刷新详情
 *
 * 参数：
 * - redPacketId: 红包ID
 * - isSingleChat: 是否单聊红包（true=singleDetail接口, false=detail接口）
 */
class RedPacketDetailScreen(
    private val redPacketId: Long,
    private val isSingleChat: Boolean = false
) : Screen {
    @Composable
    override fun Content() {
        // The navigator is only used by the back button, which pops this screen.
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()

        // Null means the detail is still loading or the last load failed; the when block below
        // tells these apart with isLoading.
        var detail by remember { mutableStateOf<RedPacketDetail?>(null) }
        // Starts true, so the first frame shows the spinner before the effect has run.
        var isLoading by remember { mutableStateOf(true) }
        // True while a claim request is in flight; DetailContent uses it to disable the button and
        // change its label.
        var isGrabbing by remember { mutableStateOf(false) }

        // This is read once and kept for the screen's lifetime. Views compare it as a string
        // against each receiver's userId.toString() and the senderId.toString().
        val currentUserId = remember { AccountManager.currentServerUserId }

        // ============================================================
        // 加载红包详情
        // ============================================================
        LaunchedEffect(redPacketId) {
            // The key is a constructor value, so the effect runs once per screen instance. Any
            // exception leaves detail null, which makes the when block below show ErrorState.
            try {
                // Single-chat data is mapped into the shared RedPacketDetail shape as one packet
                // with one receiver. Ids that are not numeric become 0. grabbedCount is 1 only
                // when status is 1, and the receiver is listed only then: the server names the
                // intended receiver even before the packet is claimed.
                detail = if (isSingleChat) {
                    // 单聊：单聊红包详情接口，转换为内部 RedPacketDetail 模型
                    RedPacketApi.singleDetail(redPacketId, false)?.let { s ->
                        RedPacketDetail(
                            id = s.id.toLongOrNull() ?: 0,
                            senderId = s.senderId.toLongOrNull() ?: 0,
                            senderNickname = s.senderNickname,
                            senderAvatar = s.senderAvatar,
                            senderUserNo = s.senderNo,
                            groupId = null,
                            type = s.type,
                            totalAmount = s.amount,
                            count = 1,
                            receivedCount = if (s.status == 1) 1 else 0,
                            blessing = s.blessing,
                            status = s.status,
                            amount = s.amount,
                            createTime = s.createTime,
                            receivers = if (s.status != 1) emptyList() else listOf(
                                RedPacketReceiver(
                                    userId = s.receiverId.toLongOrNull() ?: 0,
                                    nickname = s.receiverName,
                                    userNo = s.receiverNo,
                                    avatar = s.receiverAvatar,
                                    amount = s.amount,
                                    createdAt = s.createTime
                                )
                            )
                        )
                    }
                } else {
                    // Whatever the group or normal detail call returns is stored directly.
                    RedPacketApi.detail(redPacketId, false)
                }
            } catch (e: Exception) {
                // The failure is only logged; the user sees it as the error state because detail
                // was not set.
                AppLogger.debug("RedPacketDetail", "加载红包详情失败: ${e.message}")
            }
            // This runs after both the success and failure paths, so the spinner always ends.
            isLoading = false
        }

        // ============================================================
        // 领取红包
        // ============================================================
        val onGrab: () -> Unit = {
            scope.launch {
                // Set before the request so the button is disabled at once and a second tap cannot
                // start another claim.
                isGrabbing = true
                try {
                    // The group check uses the loaded detail. Single-chat mapping sets groupId to
                    // null, which becomes 0 and leads to claim; a groupId of 5 leads to grab.
                    // onGrab can only be reached from DetailContent, which needs a non-null
                    // detail.
                    val isGroup = (detail?.groupId ?: 0L) > 0L
                    val result = if (isGroup) {
                        RedPacketApi.grab(redPacketId, true)
                    } else {
                        RedPacketApi.claim(redPacketId, true)
                    }

                    // A null result keeps the old detail and shows no message, so the button stays
                    // on screen.
                    if (result != null) {
                        // The returned detail then replaces the state, so the header, button and
                        // receiver list all redraw from it.
                        AppToast.show("领取成功！")
                        // 刷新详情
                        detail = result
                    }
                } catch (e: Exception) {
                    // The failure is only logged; isGrabbing is still reset below, so the user can
                    // tap again.
                    AppLogger.debug("RedPacketDetail", "抢红包失败: ${e.message}")
                }
                isGrabbing = false
            }
        }

        // ============================================================
        // UI
        // ============================================================
        Box(
            modifier = Modifier.fillMaxSize().background(PageBg)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                TopBar(onBack = { navigator.pop() })

                // isLoading is checked first, because detail is also null while loading; with the
                // order reversed, the error view would flash before every load finished.
                when {
                    isLoading -> LoadingState()
                    detail == null -> ErrorState(onRetry = {
                        // 重新加载红包详情
                        scope.launch {
                            // ErrorState is only shown when detail is null, so this switches the
                            // view to the spinner for the new attempt.
                            isLoading = true
                            detail = null
                            try {
                                // This repeats the mapping in the load effect. A change to one
                                // copy must also be made in the other, or retried single-chat
                                // packets will look different from ones loaded the first time.
                                detail = if (isSingleChat) {
                                    RedPacketApi.singleDetail(redPacketId, false)?.let { s ->
                                        RedPacketDetail(
                                            id = s.id.toLongOrNull() ?: 0,
                                            senderId = s.senderId.toLongOrNull() ?: 0,
                                            senderNickname = s.senderNickname,
                                            senderAvatar = s.senderAvatar,
                                            senderUserNo = s.senderNo,
                                            groupId = null,
                                            type = s.type,
                                            totalAmount = s.amount,
                                            count = 1,
                                            receivedCount = if (s.status == 1) 1 else 0,
                                            blessing = s.blessing,
                                            status = s.status,
                                            amount = s.amount,
                                            createTime = s.createTime,
                                            receivers = if (s.status != 1) emptyList() else listOf(
                                                RedPacketReceiver(
                                                    userId = s.receiverId.toLongOrNull() ?: 0,
                                                    nickname = s.receiverName,
                                                    userNo = s.receiverNo,
                                                    avatar = s.receiverAvatar,
                                                    amount = s.amount,
                                                    createdAt = s.createTime
                                                )
                                            )
                                        )
                                    }
                                } else {
                                    RedPacketApi.detail(redPacketId, false)
                                }
                            } catch (e: Exception) {
                                // On failure detail stays null, so the error view comes back once
                                // isLoading is reset.
                                AppLogger.debug("RedPacketDetail", "重试失败: ${e.message}")
                            }
                            // Reset after the try/catch, so a retry cannot leave the spinner
                            // showing.
                            isLoading = false
                        }
                    })
                    else -> DetailContent(
                        detail = detail!!,
                        currentUserId = currentUserId,
                        isGrabbing = isGrabbing,
                        onGrab = onGrab
                    )
                }
            }
        }
    }
}

/**
 * Internal, so other screens in the module can use the same page background.
 */
internal val PageBg = Color(0xFFF7F7F7)
private val PacketRed = Color(0xFFE5493A)

/**
 * Locale.US fixes the decimal point as a dot whatever the device locale is. It always shows two
 * decimals: 12.5 becomes "12.50" and 3.0 becomes "3.00".
 */
internal fun formatPacketYuan(yuan: Double): String = String.format(Locale.US, "%.2f", yuan)

@Composable
internal fun TopBar(onBack: () -> Unit) {
    // The background comes before statusBarsPadding, so the red fills the area under the status
    // bar. The height is applied after that padding, so the bar is the status bar inset plus 52dp
    // tall.
    Row(
        modifier = Modifier.fillMaxWidth().background(PacketRed).statusBarsPadding().height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = Color.White, modifier = Modifier.size(24.dp))
        }
        // The title is fixed text and does not change with the packet's data.
        Text("红包详情", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun LoadingState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = PacketRed) }
}

@Composable
internal fun ErrorState(onRetry: () -> Unit, message: String = "加载失败") {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = Color(0xFF9CA3AF), fontSize = 14.sp)
        Spacer(Modifier.height(10.dp))
        // clickable comes before padding, so the 8dp padding is also part of the tap area.
        Text("点击重试", color = PacketRed, fontSize = 14.sp, modifier = Modifier.clickable { onRetry() }.padding(8.dp))
    }
}

/** Sender, blessing, amount and the received count, above the receiver list. */
@Composable
internal fun RedPacketDetailHeader(detail: RedPacketDetail, currentUserId: String) {
    // The amount line is only shown when the current user is among the receivers. For single-chat
    // packets, receivers is empty unless status is 1, and a non-numeric receiver id becomes 0,
    // which never matches a real user.
    val mine = detail.receivers.firstOrNull { it.userId.toString() == currentUserId }
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        AsyncImage(model = detail.senderAvatar, contentDescription = null, modifier = Modifier.size(56.dp).clip(CircleShape).background(Color.White))
        Spacer(Modifier.height(8.dp))
        Text("${detail.senderNickname}的红包", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF1F2937))
        Text(detail.blessing, fontSize = 13.sp, color = Color(0xFF6B7280))
        if (mine != null) {
            Spacer(Modifier.height(12.dp))
            Text("${formatPacketYuan(mine.amount)}元", fontSize = 32.sp, fontWeight = FontWeight.Bold, color = PacketRed)
        }
        Spacer(Modifier.height(12.dp))
        // A packet with one of three parts claimed and 10.0 in total reads "已领取1/3个，共10.00元"; the
        // total comes from totalAmount, not from a sum over the receivers.
        Text("已领取${detail.receivedCount}/${detail.count}个，共${formatPacketYuan(detail.totalAmount)}元", fontSize = 12.sp, color = Color(0xFF9CA3AF))
    }
}

@Composable
internal fun RedPacketReceiverRow(receiver: RedPacketReceiver) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(model = receiver.avatar, contentDescription = null, modifier = Modifier.size(40.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name and time the spare width, which pushes the amount column to
        // the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(receiver.nickname, fontSize = 15.sp, color = Color(0xFF1F2937))
            // createdAt is shown as the model gives it, without any formatting.
            Text(receiver.createdAt, fontSize = 12.sp, color = Color(0xFF9CA3AF))
        }
        Column(horizontalAlignment = Alignment.End) {
            Text("${formatPacketYuan(receiver.amount)}元", fontSize = 15.sp, color = Color(0xFF1F2937))
            // The flag comes straight from the receiver model; this row does not compare amounts
            // itself.
            if (receiver.isBest) Text("手气最佳", fontSize = 11.sp, color = Color(0xFFF59E0B))
        }
    }
}

/** Detail with a grab button while the packet is open and the current user has none yet. */
@Composable
private fun DetailContent(detail: RedPacketDetail, currentUserId: String, isGrabbing: Boolean, onGrab: () -> Unit) {
    // This uses the same userId string match as the header, so both agree on whether the user has
    // claimed.
    val grabbed = detail.receivers.any { it.userId.toString() == currentUserId }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { RedPacketDetailHeader(detail = detail, currentUserId = currentUserId) }
        // The button needs all three conditions: the user has not received any, the status is 0,
        // and the user is not the sender. So a sender never sees it, and neither does anyone
        // looking at a single-chat packet with status 1.
        if (!grabbed && detail.status == 0 && detail.senderId.toString() != currentUserId) {
            item {
                Button(
                    onClick = onGrab,
                    enabled = !isGrabbing,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 8.dp).height(46.dp),
                    shape = RoundedCornerShape(23.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PacketRed),
                ) { Text(if (isGrabbing) "领取中…" else "领取", fontSize = 16.sp) }
            }
        }
        // There is one row per receiver below the header and button; an empty list shows only the
        // header, plus the button if it applies.
        items(detail.receivers) { receiver -> RedPacketReceiverRow(receiver) }
    }
}
