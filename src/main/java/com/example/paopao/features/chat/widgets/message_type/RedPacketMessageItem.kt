/*
 * Renders a red packet chat message as a fixed-width card: a gradient top showing the blessing and
 * total amount, and a white footer showing claim status. For group packets, whether the amount is
 * visible comes from the group's configAmount. That value is read from the local database first,
 * then from GroupApi. It is read again whenever an AppEvent.GroupSettingsSynced arrives for the
 * resolved server group id. Claim status is decided from the message flags first, then
 * RedPacketClaimStore, then a RedPacketApi.status call whose answer is written back to the store.
 * Any claimed or closed state switches the card to the faded colour pair.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.features.chat.MessageItemUI

/**
 * 红包消息气泡
 */

// 默认（红色）
private val RedTop = Color(0xFFF44336)
private val RedBottom = Color(0xFFD32F2F)
/**
 * The faded pair is used once the packet is claimed or carries any status tag; it is read through
 * gradientColors indices 2 and 3.
 */
private val RedFadedTop = Color(0xFFF4A09C) // 褪色上端
private val RedFadedBottom = Color(0xFFE89A99) // 褪色下端

// 金色
private val GoldTop = Color(0xFFFFD54F)
private val GoldBottom = Color(0xFFF9A825)
private val GoldFadedTop = Color(0xFFFFECB3)
private val GoldFadedBottom = Color(0xFFFFE082)

// 专属红包（银色）
private val SilverTop = Color(0xFFCFD8DC)
/**
 * The silver set is chosen only for type 1 packets.
 */
private val SilverBottom = Color(0xFF90A4AE)
private val SilverFadedTop = Color(0xFFECEFF1)
private val SilverFadedBottom = Color(0xFFCFD8DC)

@Composable
fun RedPacketMessageItem(item: MessageItemUI) {
    // Returns before any state is remembered, so a message without red packet info renders
    // nothing.
    val redPacketInfo = item.redPacketInfo ?: return
    val blessing = redPacketInfo.blessing.ifBlank { "恭喜发财，大吉大利" }
    // totalAmount is held in hundredths, so for example 15000 becomes 150.0 here before
    // formatting.
    val totalAmount = redPacketInfo.totalAmount / 100.0
    val redPacketId = redPacketInfo.redPacketId

    // 查询红包金额可见性
    var showAmount by remember { mutableStateOf(true) }
    // The state and effects below exist only for group packets with a non-blank groupID.
    if (redPacketInfo.isGroup && redPacketInfo.groupID.isNotBlank()) {
        // Remembering the resolved id lets later refreshes skip resolveServerGroupId. It also keys
        // the event listener below.
        var serverGroupId by remember { mutableStateOf<String?>(null) }
        // ★ 手动刷新触发器（切换 refreshVersion 值来触发 LaunchedEffect 重新执行）
        var refreshVersion by remember { mutableStateOf(0) }
        // ★ 防自触发：刷新期间跳过事件处理
        var refreshing by remember { mutableStateOf(false) }

        // LaunchedEffect 查询 DB，未命中时调 API 读取金额配置
        LaunchedEffect(redPacketInfo.groupID, refreshVersion) {
            // The flag stays true for the whole read and is cleared in finally, even on failure or
            // cancellation, so the listener ignores GroupSettingsSynced events raised while this
            // read runs.
            refreshing = true
            if (AppConfig.App.debug) println("🟢 [RedPacketCard] 读配置 refreshVersion=$refreshVersion")
            try {
                var configAmount: String? = null
                // 先用已知的 serverGroupId，否则由 groupID 解析
                val sgid = serverGroupId ?: GroupApi.resolveServerGroupId(redPacketInfo.groupID)
                // If the id cannot be resolved, the database is skipped and configAmount stays
                // null, which sends the read on to the API.
                if (sgid != null) {
                    serverGroupId = sgid
                    // 查本地 DB 读金额
                    try {
                        val currentUserId = AccountManager.getCurrentServerUserId()
                        val db = ChatDatabaseManager.getInstance()
                        val groupRecord = db.getGroupById(sgid, currentUserId)
                        // A missing group record and a record with a null configAmount both leave
                        // the value null and fall through to the API.
                        configAmount = groupRecord?.configAmount
                        if (AppConfig.App.debug) println("🟢 [RedPacketCard] DB命中 serverGroupId=$sgid configAmount=$configAmount")
                    } catch (_: Throwable) { }
                }
                // DB 无数据时，调 API 查后端
                if (configAmount == null) {
                    if (AppConfig.App.debug) println("🟢 [RedPacketCard] DB未命中 → 调API groupID=${redPacketInfo.groupID}")
                    try {
                        // The API's groupId overwrites serverGroupId; if it differs, the listener
                        // effect restarts on the new id. A thrown error leaves configAmount null.
                        val group = GroupApi.getInfo(redPacketInfo.groupID, true)
                        configAmount = group.configAmount
                        serverGroupId = group.groupId
                        if (AppConfig.App.debug) println("🟢 [RedPacketCard] API返回 serverGroupId=${group.groupId} configAmount=$configAmount")
                    } catch (e: Throwable) {
                        if (AppConfig.App.debug) println("🟡 [RedPacketCard] API失败: ${e.message}")
                    }
                }
                // Only the exact value "N" hides the amount. Null, when both sources failed, or
                // any other value shows it; for example, a database value of "N" gives false and
                // an alpha of 0 below.
                showAmount = configAmount != "N"
                if (AppConfig.App.debug) println("🟢 [RedPacketCard] 最终 showAmount=$showAmount")
            } finally {
                refreshing = false
            }
        }

        // ★ 事件驱动刷新：群设置同步后 refreshVersion++ 触发 LaunchedEffect 重新读 DB
        LaunchedEffect(serverGroupId) {
            // A change of serverGroupId cancels the previous collection and starts a new one;
            // while the id is null, nothing listens.
            val sgid = serverGroupId ?: return@LaunchedEffect
            if (AppConfig.App.debug) println("🟢 [RedPacketCard] 开始监听 GroupSettingsSynced serverGroupId=$sgid")
            // collect suspends for as long as this effect stays active, handling events one by
            // one.
            AppEventBus.events.collect { event ->
                if (event is AppEvent.GroupSettingsSynced && event.groupId == sgid) {
                    if (refreshing) {
                        if (AppConfig.App.debug) println("🟢 [RedPacketCard] 跳过自触发事件 refreshing=true")
                        return@collect
                    }
                    if (AppConfig.App.debug) println("🟢 [RedPacketCard] 事件驱动刷新 groupId=$sgid")
                    // Changing refreshVersion changes the key of the reading effect, which cancels
                    // any read in progress and starts a fresh one.
                    refreshVersion++
                }
            }
        }
    }

    // 领取状态：优先用消息字段，其次 RedPacketClaimStore，最后查服务端
    var hasReceived by remember { mutableStateOf(item.redPacketClaimed) }
    // An empty string means no status is known; the server query, the gradient and the footer all
    // test for emptiness.
    var statusTag by remember { mutableStateOf("") }

    // 本地缓存兜底（内存快照）
    if (redPacketId > 0) {
        // The order sets priority: claimed, then refunded, then expired, then exhausted.
        if (item.redPacketClaimed) {
            hasReceived = true
            statusTag = "已领取"
        } else if (item.redPacketRefunded) {
            statusTag = "已退还"
        } else if (item.redPacketExpired) {
            statusTag = "已过期"
        } else if (item.redPacketExhausted) {
            statusTag = "已领完"
        } else {
            // 消息字段无结论时从独立 store 取
            val cached = com.example.paopao.features.redpacket.RedPacketClaimStore.get(redPacketId)
            if (cached != null) {
                // Store codes map as 1 claimed, 2 exhausted, 3 expired and 4 refunded; any other
                // code leaves the state unchanged.
                when (cached.status) {
                    1 -> { hasReceived = true; statusTag = "已领取" }
                    2 -> statusTag = "已领完"
                    3 -> statusTag = "已过期"
                    4 -> statusTag = "已退还"
                }
            }
        }
    }

    // 服务端二次确认（条件：群聊 + ID > 0 + 本地无结论时才发 API）
    if (redPacketId > 0 && redPacketInfo.isGroup && !hasReceived && statusTag.isEmpty()) {
        LaunchedEffect(redPacketId) {
            // A null reply leaves the local state as it is.
            val status = com.example.paopao.api.RedPacketApi.status(redPacketId, false)
            if (status != null) {
                hasReceived = status.hasReceived
                // Refunded, expired and exhausted take precedence over claimed in the tag, but
                // displayStatus still shows the claimed text first whenever hasReceived is true.
                statusTag = when {
                    status.status == 4 -> "已退还"
                    status.status == 3 -> "已过期"
                    status.status == 2 -> "已领完"
                    status.hasReceived -> "已领取"
                    else -> ""
                }
                if (status.hasReceived) {
                    // myAmount is converted to rounded hundredths, so 1.23 is stored as 123. The
                    // store lets later compositions settle locally without another call.
                    com.example.paopao.features.redpacket.RedPacketClaimStore.markClaimed(
                        redPacketId, Math.round(status.myAmount * 100)
                    )
                } else if (status.status == 4) {
                    com.example.paopao.features.redpacket.RedPacketClaimStore.markRefunded(redPacketId)
                } else if (status.status == 3) {
                    com.example.paopao.features.redpacket.RedPacketClaimStore.markExpired(redPacketId)
                } else if (status.status == 2) {
                    com.example.paopao.features.redpacket.RedPacketClaimStore.markExhausted(redPacketId)
                }
            }
        }
    }

    // Every type other than 1 uses the red set.
    val gradientColors = if (redPacketInfo.type == 1) {
        listOf(SilverTop, SilverBottom, SilverFadedTop, SilverFadedBottom)
    } else {
        listOf(RedTop, RedBottom, RedFadedTop, RedFadedBottom)
    }

    val statusTextColor = Color(0xFF757575)
    // Type 1 is exclusive, type 3 is lucky, and every other type falls back to the normal label.
    val typeTag = when (redPacketInfo.type) {
        1 -> "专属红包"
        3 -> "手气红包"
        else -> "普通红包"
    }
    // A claimed packet always shows the claimed text with its type; otherwise any status tag is
    // shown, and with no tag only the bracketed type appears.
    val displayStatus = when {
        hasReceived -> "你已领取 [$typeTag]"
        statusTag.isNotEmpty() -> statusTag
        else -> "[$typeTag]"
    }

    val cardWidth = 200.dp
    Column(
        modifier = Modifier.width(cardWidth).clip(RoundedCornerShape(8.dp))
    ) {
        // 上部渐变区域：祝福语 + 金额
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (!hasReceived && statusTag.isEmpty()) {
                        // The full-strength pair is drawn only while the packet is unclaimed and
                        // has no status tag.
                        Brush.verticalGradient(colors = listOf(gradientColors[0], gradientColors[1]))
                    } else {
                        Brush.verticalGradient(colors = listOf(gradientColors[2], gradientColors[3]))
                    }
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 祝福语（最多两行换行，超出省略）
                Text(
                    text = blessing,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.White.copy(alpha = 0.9f),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // 金额：透明度跟随 showAmount
                Spacer(modifier = Modifier.height(4.dp))
                // A total of zero or less yields empty amount text.
                val amountText = if (redPacketInfo.totalAmount > 0L) "¥${formatAmount(totalAmount)}" else ""
                // An alpha of 0 hides the amount but keeps its space, so the card's height does
                // not change when showAmount toggles.
                Text(
                    text = amountText,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White.copy(alpha = 0.95f),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.alpha(if (showAmount) 1f else 0f)
                )
            }
        }

        // 底部白色区域：状态文字
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = displayStatus,
                fontSize = 11.sp,
                color = statusTextColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/** 格式化金额（元），保留两位小数，如 150.0→"150.00" */
private fun formatAmount(amountYuan: Double): String {
    // Rounds to whole hundredths, then splits them with integer division and remainder; for
    // example, 150.0 gives 15000, which splits into 150 and 0.
    val cents = Math.round(amountYuan * 100)
    val yuan = cents / 100
    val fen = cents % 100
    // Remainders below 10 get a leading zero, so 305 renders as "3.05" rather than "3.5".
    return "$yuan.${if (fen < 10) "0$fen" else fen}"
}
