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
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()

        // Null means either still loading or load failed; isLoading tells the two apart.
        var detail by remember { mutableStateOf<RedPacketDetail?>(null) }
        var isLoading by remember { mutableStateOf(true) }
        var isGrabbing by remember { mutableStateOf(false) }

        // Read once per composition lifetime. An account change while this screen is open is not
        // picked up.
        val currentUserId = remember { AccountManager.currentServerUserId }

        // ============================================================
        // 加载红包详情
        // ============================================================
        LaunchedEffect(redPacketId) {
            try {
                // Single-chat data is mapped into the shared RedPacketDetail shape as one packet
                // with one receiver. Ids that are not numeric become 0. grabbedCount is 1 only
                // when status is 1.
                detail = if (isSingleChat) {
                    // 单聊：单聊红包详情接口，转换为内部 RedPacketDetail 模型
                    RedPacketApi.singleDetail(redPacketId, false)?.let { s ->
                        RedPacketDetail(
                            id = s.id.toLongOrNull() ?: 0,
                            senderUserId = s.senderId.toLongOrNull() ?: 0,
                            senderName = s.senderNickname,
                            senderAvatarUrl = s.senderAvatar,
                            senderNo = s.senderNo,
                            groupId = null,
                            type = s.type,
                            totalAmount = s.amount,
                            totalCount = 1,
                            grabbedCount = if (s.status == 1) 1 else 0,
                            message = s.blessing,
                            status = s.status,
                            grabbedAmount = s.amount,
                            createTime = s.createTime,
                            items = listOf(
                                RedPacketReceiver(
                                    userId = s.receiverId.toLongOrNull() ?: 0,
                                    userName = s.receiverName,
                                    userNo = s.receiverNo,
                                    avatarUrl = s.receiverAvatar,
                                    amount = s.amount,
                                    grabTime = s.createTime
                                )
                            )
                        )
                    }
                } else {
                    RedPacketApi.detail(redPacketId, false)
                }
            } catch (e: Exception) {
                AppLogger.debug("RedPacketDetail", "加载红包详情失败: ${e.message}")
            }
            // Runs on success and failure. After a failure, detail stays null, so the when below
            // shows ErrorState.
            isLoading = false
        }

        // ============================================================
        // 领取红包
        // ============================================================
        val onGrab: () -> Unit = {
            scope.launch {
                // Marks a grab in progress; the flag goes to DetailContent as isGrabbing.
                isGrabbing = true
                try {
                    // A null detail or a null groupId counts as 0, so it goes to claim. The
                    // single-chat mapping always sets groupId to null, so single-chat packets
                    // always use claim; only a positive groupId uses grab.
                    val isGroup = (detail?.groupId ?: 0L) > 0L
                    val result = if (isGroup) {
                        RedPacketApi.grab(redPacketId, true)
                    } else {
                        RedPacketApi.claim(redPacketId, true)
                    }

                    // A null result shows no toast and keeps the current detail, so the button can
                    // be tapped again.
                    if (result != null) {
                        AppToast.show("领取成功！")
                        // 刷新详情
                        detail = result
                    }
                } catch (e: Exception) {
                    AppLogger.debug("RedPacketDetail", "抢红包失败: ${e.message}")
                }
                // Reset outside the try, so the grabbing flag is cleared after an exception too.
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

                when {
                    isLoading -> LoadingState()
                    // isLoading is checked first, so a null detail while a load is running shows
                    // LoadingState instead of ErrorState.
                    detail == null -> ErrorState(onRetry = {
                        // 重新加载红包详情
                        scope.launch {
                            isLoading = true
                            // Clearing detail first means a retry that fails or returns null ends
                            // in ErrorState again, not in stale content.
                            detail = null
                            try {
                                // This mapping repeats the one in the initial load. Change both
                                // together, or a retry will show different data than the first
                                // load.
                                detail = if (isSingleChat) {
                                    RedPacketApi.singleDetail(redPacketId, false)?.let { s ->
                                        RedPacketDetail(
                                            id = s.id.toLongOrNull() ?: 0,
                                            senderUserId = s.senderId.toLongOrNull() ?: 0,
                                            senderName = s.senderNickname,
                                            senderAvatarUrl = s.senderAvatar,
                                            senderNo = s.senderNo,
                                            groupId = null,
                                            type = s.type,
                                            totalAmount = s.amount,
                                            totalCount = 1,
                                            grabbedCount = if (s.status == 1) 1 else 0,
                                            message = s.blessing,
                                            status = s.status,
                                            grabbedAmount = s.amount,
                                            createTime = s.createTime,
                                            items = listOf(
                                                RedPacketReceiver(
                                                    userId = s.receiverId.toLongOrNull() ?: 0,
                                                    userName = s.receiverName,
                                                    userNo = s.receiverNo,
                                                    avatarUrl = s.receiverAvatar,
                                                    amount = s.amount,
                                                    grabTime = s.createTime
                                                )
                                            )
                                        )
                                    }
                                } else {
                                    RedPacketApi.detail(redPacketId, false)
                                }
                            } catch (e: Exception) {
                                AppLogger.debug("RedPacketDetail", "重试失败: ${e.message}")
                            }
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
