/*
 * Shows one incoming money transfer: the sender header, the amount, the send and claim times, and
 * either a claim button or a status label. `Content` keeps three remembered values: the status,
 * the in-flight claim flag and the resolved claim time. The private composables below only draw
 * from the parameters they are given. A `LaunchedEffect` fills in a missing claim time for an
 * already-claimed transfer through `TransferApi.detail`. The claim button calls
 * `TransferApi.claim` in a coroutine and, on success, flips the status to 1 so the button gives
 * way to the label.
 */
package com.example.paopao.features.transfer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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

    /**
     * Builds the page from the constructor values. Only the three remembered states below change
     * after the first composition, and every one of them changes only from the fetch effect or the
     * claim coroutine.
     */
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        // Converts fen to yuan before formatting, so 12345 fen becomes 123.45 and is shown as
        // "123.45".
        val amountText = formatReceiptAmount(amountFen / 100.0)

        // `remember` has no key, so `initialStatus` is read only on the first composition; later
        // changes come only from a successful claim.
        var status by remember { mutableStateOf(initialStatus) }  // 0=待领取, 1=已被领取
        var isClaiming by remember { mutableStateOf(false) }
        // Starts from the passed claim time and is replaced either by the fetched server time or
        // by the local clock after a successful claim.
        var resolvedClaimTimeMs by remember { mutableStateOf(claimTimeMs) }

        // 拉取收款详情（仅 initialStatus=1 且缺少领取时间时）
        LaunchedEffect(transferId) {
            if (initialStatus != 1) return@LaunchedEffect        // 待领取，无需拉取
            if (claimTimeMs > 0) return@LaunchedEffect           // 已有领取时间，无需拉取
            // A non-positive id skips the network call entirely, leaving the claim time at 0.
            if (transferId <= 0) return@LaunchedEffect
            try {
                val detail = TransferApi.detail(transferId)
                if (detail != null) {
                    // The parser returns 0 for blank or unparseable text, so the `ms > 0` check
                    // below leaves the state untouched and the claim-time row stays hidden.
                    val ms = parseClaimTimeToMs(detail.claimTime)
                    if (ms > 0) {
                        resolvedClaimTimeMs = ms
                        AppLogger.d("TransferReceipt") { "拉取收款时间成功 transferId=$transferId claimTime=${detail.claimTime}" }
                    }
                }
            } catch (e: Exception) {
                // A failed fetch is only logged; the page still renders, just without the
                // claim-time row.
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
                    // `isClaiming` is checked inside the lambda as well as disabling the button.
                    // This stops a second tap from launching a duplicate claim before
                    // recomposition has disabled it.
                    ReceiptActionButton(
                        isClaiming = isClaiming,
                        onClaim = {
                            if (isClaiming) return@ReceiptActionButton
                            isClaiming = true
                            scope.launch {
                                try {
                                    // When `claim` returns false, nothing but the `finally` block
                                    // runs, so the status stays 0 and the button becomes tappable
                                    // again for a retry.
                                    val ok = TransferApi.claim(transferId)
                                    if (ok) {
                                        status = 1
                                        // The claim time shown right after claiming comes from the
                                        // device clock, not from the server.
                                        resolvedClaimTimeMs = currentTimeMillis()
                                        AppLogger.d("TransferReceipt") { "收款成功 transferId=$transferId amount=$amountFen" }
                                        // The callback fires only after a successful claim and
                                        // after local state is updated. It does not fire on
                                        // failure or on an exception.
                                        onClaimed?.invoke()
                                    }
                                } catch (e: Exception) {
                                    AppLogger.w("TransferReceipt") { "收款异常: ${e.message}" }
                                } finally {
                                    // Runs on success, failure, exception and coroutine
                                    // cancellation alike, so the spinner can never stay stuck on.
                                    isClaiming = false
                                }
                            }
                        },
                    )
                } else {
                    // Reached for any non-zero status, but the label reads "已收款" only when the
                    // status is exactly 1; any other value shows "待收款".
                    DetailStatusLabel(status = status)
                }

                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

private val ReceiptBgWarm = Color(0xFFFFF7ED)
private val ReceiptOrange = Color(0xFFF59E0B)

/**
 * `Locale.US` keeps a dot as the decimal separator whatever the device locale is, so 0.5 yields
 * "0.50" rather than "0,50".
 */
private fun formatReceiptAmount(yuan: Double): String = String.format(Locale.US, "%.2f", yuan)

/** Server time text "yyyy-MM-dd HH:mm:ss" to epoch ms; 0 when blank or unreadable. */
private fun parseClaimTimeToMs(text: String): Long =
    runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text)?.time ?: 0L }.getOrDefault(0L)

/**
 * Formats in the device's default time zone, the same zone the parser reads server text in. A new
 * formatter is created on each call.
 */
private fun formatReceiptTime(ms: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(ms))

/**
 * Draws the back button, the avatar and the title line. The back button pops the current screen
 * through `AppNavigator`.
 */
@Composable
private fun ReceiptHeader(senderName: String, senderFaceURL: String) {
    Column(modifier = Modifier.fillMaxWidth().statusBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", modifier = Modifier.size(24.dp))
            }
        }
        // The white circular background shows behind the avatar while the image loads or if it
        // fails to load.
        AsyncImage(model = senderFaceURL, contentDescription = null, modifier = Modifier.size(64.dp).clip(CircleShape).background(Color.White))
        Spacer(Modifier.height(10.dp))
        // Falls back to "对方" when the sender name is blank or whitespace, giving "对方的转账".
        Text("${senderName.ifBlank { "对方" }}的转账", fontSize = 16.sp, color = Color(0xFF1F2937))
    }
}

/**
 * Shows the already-formatted amount with a yuan sign, centred across the full width.
 */
@Composable
private fun ReceiptAmountCard(amountText: String) {
    Text(
        "¥$amountText",
        fontSize = 36.sp,
        fontWeight = FontWeight.Bold,
        color = Color(0xFF111827),
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
    )
}

/**
 * Each row is conditional. A zero create time hides the send row. The claim row needs both status
 * 1 and a positive time. Status 0 adds an orange pending line instead.
 */
@Composable
private fun ReceiptTimeCard(createTimeMs: Long, claimTimeMs: Long, status: Int) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
            .background(Color.White).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (createTimeMs > 0) Text("转账时间：${formatReceiptTime(createTimeMs)}", fontSize = 13.sp, color = Color(0xFF6B7280))
        // The caller already passes 0 here unless the status is 1; the status check is repeated
        // here as well.
        if (status == 1 && claimTimeMs > 0) Text("收款时间：${formatReceiptTime(claimTimeMs)}", fontSize = 13.sp, color = Color(0xFF6B7280))
        if (status == 0) Text("待收款", fontSize = 13.sp, color = ReceiptOrange)
    }
}

/**
 * While a claim is in flight, the button is disabled and its label is replaced by a small white
 * spinner.
 */
@Composable
private fun ReceiptActionButton(isClaiming: Boolean, onClaim: () -> Unit) {
    Button(
        onClick = onClaim,
        enabled = !isClaiming,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp).height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = ReceiptOrange),
    ) {
        if (isClaiming) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        else Text("确认收款", fontSize = 16.sp)
    }
}

/**
 * Centred text shown in place of the claim button once the status is no longer 0.
 */
@Composable
private fun DetailStatusLabel(status: Int) {
    Text(
        if (status == 1) "已收款" else "待收款",
        fontSize = 15.sp,
        color = Color(0xFF6B7280),
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
    )
}
