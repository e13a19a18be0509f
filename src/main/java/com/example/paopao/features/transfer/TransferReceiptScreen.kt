package com.example.paopao.features.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.TransferApi
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.coroutines.launch

/**
 * 转账收款详情页.
 *
 * Displays:
 *  - Sender avatar + name header
 *  - Amount card
 *  - Sent/received time info card
 *  - Claim (收款) button for pending transfers
 *  - Status label otherwise
 */
data class TransferReceiptScreen(
    val transferId: Long,
    val senderName: String = "",
    val senderFaceURL: String = "",
    val amountFen: Long = 0L,
    val createTimeMs: Long = 0L,
    val initialStatus: Int = 0,                // 0=待领取, 1=已被领取
    val claimTimeMs: Long = 0L,               // 领取时间（查询详情获取）
    val onClaimed: (() -> Unit)? = null,
) : Screen {

    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Converts fen to yuan, e.g. 12345 fen gives 123.45.
        val amountText = formatReceiptAmount(amountFen / 100.0)

        // Local state starts from initialStatus but diverges from it after a claim, so the UI
        // reads this state, not the constructor value.
        var status by remember { mutableStateOf(initialStatus) }  // 0=待领取, 1=已被领取
        var isClaiming by remember { mutableStateOf(false) }
        var resolvedClaimTimeMs by remember { mutableStateOf(claimTimeMs) }

        // 拉取收款详情（仅 initialStatus=1 且缺少领取时间时）
        LaunchedEffect(transferId) {
            // Runs once per transferId and fetches only for an already-claimed transfer that
            // arrived without a claim time. Pending or zero/negative ids need no request.
            if (initialStatus != 1) return@LaunchedEffect        // 待领取，无需拉取
            if (claimTimeMs > 0) return@LaunchedEffect           // 已有领取时间，无需拉取
            if (transferId <= 0) return@LaunchedEffect
            try {
                val detail = TransferApi.detail(transferId, fromNative = false)
                if (detail != null) {
                    val ms = parseClaimTimeToMs(detail.claimTime)
                    // A non-positive parse result leaves the passed-in claim time in place rather
                    // than overwriting it.
                    if (ms > 0) {
                        resolvedClaimTimeMs = ms
                        AppLogger.d("TransferReceipt") { "拉取收款时间成功 transferId=$transferId claimTime=${detail.claimTime}" }
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged. The time card then shows no claim time.
                AppLogger.w("TransferReceipt") { "拉取详情异常: ${e.message}" }
            }
        }

        Box(
            modifier = Modifier.fillMaxSize().background(ReceiptBgWarm),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // ── 1. Header: Avatar + Name ──
                ReceiptHeader(senderName = senderName, senderFaceURL = senderFaceURL)

                Spacer(Modifier.height(20.dp))

                // ── 2. Amount card ──
                ReceiptAmountCard(amountText = amountText)

                Spacer(Modifier.height(24.dp))

                // ── 3. Time info / status card ──
                ReceiptTimeCard(
                    createTimeMs = createTimeMs,
                    claimTimeMs = if (status == 1) resolvedClaimTimeMs else 0L,
                    status = status,
                )

                Spacer(Modifier.height(32.dp))

                // ── 4. Action button or status label ──
                if (status == 0) {
                    ReceiptActionButton(
                        isClaiming = isClaiming,
                        onClaim = {
                            if (isClaiming) return@ReceiptActionButton
                            isClaiming = true
                            scope.launch {
                                try {
                                    val ok = TransferApi.claim(transferId, fromNative = true)
                                    // A false result leaves status at 0, so the button stays for a
                                    // retry.
                                    if (ok) {
                                        status = 1
                                        // The claim call returns only a Boolean, so the device
                                        // clock stands in for the claim time.
                                        resolvedClaimTimeMs = currentTimeMillis()
                                        AppLogger.d("TransferReceipt") { "收款成功 transferId=$transferId amount=$amountFen" }
                                        // Runs only after a successful claim, after local state
                                        // has already switched to claimed.
                                        onClaimed?.invoke()
                                    }
                                } catch (e: Exception) {
                                    AppLogger.w("TransferReceipt") { "收款异常: ${e.message}" }
                                } finally {
                                    // Always re-enables the button, including after an exception.
                                    isClaiming = false
                                }
                            }
                        },
                    )
                } else {
                    DetailStatusLabel(status = status)
                }

                Spacer(Modifier.height(40.dp))
            }
        }
    }
}
