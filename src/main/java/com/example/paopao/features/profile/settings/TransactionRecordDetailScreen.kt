/*
 * Shows the full details of one wallet transaction, fetched by its record id. The screen fetches
 * the record once, keeping loading, error and result in remembered state, and switches between a
 * spinner, the detail view and an error view. The detail view stacks a header, a basic info card,
 * an optional related-party card and one card chosen by the transaction type string. Every card is
 * built by InfoCard, which drops rows whose value is blank, and every amount in fen goes through
 * fenText before display.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.paopao.api.model.TransactionDetailData
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.TransactionRecordDetail
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

/**
 * The screen takes a record id and loads everything else itself, so it can be pushed from anywhere
 * with only that id.
 */
class TransactionRecordDetailScreen(
    private val recordId: Long
) : Screen {

    @Composable
    override fun Content() {
        // These three states are remembered per screen instance, so they start over only when a
        // new TransactionRecordDetailScreen is composed.
        var detail by remember { mutableStateOf<TransactionRecordDetail?>(null) }
        var loading by remember { mutableStateOf(true) }
        var error by remember { mutableStateOf(false) }

        // Keyed on recordId, so the fetch runs once when the screen is first composed and again
        // only if the id changes.
        LaunchedEffect(recordId) {
            loading = true
            error = false
            val result = WalletApi.getRecordDetail(recordId, false)
            // A null result is the only failure signal here; the old detail is kept, and the error
            // flag sends the view to ErrorState.
            if (result != null) {
                detail = result
            } else {
                error = true
            }
            loading = false
        }

        // The delegated state property cannot be smart-cast, so it is copied into a local val that
        // the null check below can narrow.
        val data = detail

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            Alignment.TopStart
        ) {
            // Branch order matters: loading wins even if old data exists, and the last branch
            // catches both an error and a finished load with no data.
            when {
                loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(36.dp),
                            color = Color(0xFF4A8FEF)
                        )
                    }
                }

                !error && data != null -> data.let {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                    ) {
                        // ── 1) 头部 ──
                        DetailHeader(it)

                        Spacer(Modifier.height(20.dp))

                        // ── 2) 基本信息 ──
                        BasicInfoCard(it)

                        // ── 3) 关联方/群（仅有数据才显示）──
                        val txDetail = it.transactionDetail
                        // The related card appears if any name or number is present on the record
                        // or its nested detail; the null-safe checks treat null like blank.
                        val hasRelated =
                            it.relatedUserName?.isNotBlank() == true ||
                                    it.relatedUserNo?.isNotBlank() == true ||
                                    !txDetail?.counterpartyName.isNullOrBlank() ||
                                    !txDetail?.senderName.isNullOrBlank()
                        val hasGroup = (!it.groupName.isNullOrBlank() ||
                                !txDetail?.groupName.isNullOrBlank())

                        // Hiding the card keeps it from showing a title with no rows, because
                        // InfoCard still draws its title when every row is filtered out.
                        if (hasRelated || hasGroup) {
                            Spacer(Modifier.height(12.dp))
                            RelatedCard(it)
                        }

                        // ── 4) 按类型详细信息 ──
                        if (txDetail != null) {
                            Spacer(Modifier.height(12.dp))
                            // The type string picks the extra card; transfer and red packet also
                            // get the record so their name rows can fall back to relatedUserName.
                            // Any other type shows no extra card.
                            when (it.transactionType) {
                                "transfer" -> TransferDetailCard(txDetail, it)
                                "red_packet" -> RedPacketDetailCard(txDetail, it)
                                "gift" -> GiftDetailCard(txDetail)
                                "withdraw" -> WithdrawDetailCard(txDetail)
                                "coin_exchange" -> CoinExchangeDetailCard(txDetail)
                                else -> {}
                            }
                        }

                        Spacer(Modifier.height(28.dp))
                    }
                }

                else -> ErrorState(onRetry = {
                    AppNavigator.pop()
                    AppNavigator.push(TransactionRecordDetailScreen(recordId))
                })
            }
        }
    }
}

/**
 * Turns an amount in fen into yuan before formatting, for example 12345 becomes 123.45 and is then
 * passed to formatYuan.
 */
private fun fenText(fen: Long): String = formatYuan(fen / 100.0)

@Composable
private fun DetailHeader(detail: TransactionRecordDetail) {
    Column(modifier = Modifier.fillMaxWidth().background(SettingsTheme.Base.cardBackground).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { AppNavigator.pop() }) {
                Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
            }
            Text("交易详情", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // When the remark is blank, the raw transaction type string is shown instead.
            Text(detail.remark.ifBlank { detail.transactionType }, fontSize = 14.sp, color = SettingsTheme.Text.secondary)
            Spacer(Modifier.height(8.dp))
            // Only amounts above zero get a "+" added here; zero and negative amounts are shown as
            // fenText returns them.
            Text((if (detail.amount > 0) "+" else "") + fenText(detail.amount), fontSize = 30.sp, fontWeight = FontWeight.Bold, color = SettingsTheme.Text.title)
        }
    }
}

/** A titled card of label/value rows; blank values are left out. */
@Composable
private fun InfoCard(title: String, rows: List<Pair<String, String>>) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground).padding(16.dp),
    ) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.title)
        // Rows with blank values are removed, so callers can pass every field and let missing ones
        // drop out.
        rows.filter { it.second.isNotBlank() }.forEach { (label, value) ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                // The label takes all spare width, which pushes each value to the right edge of
                // the row.
                Text(label, fontSize = 13.sp, color = SettingsTheme.Text.tertiary, modifier = Modifier.weight(1f))
                Text(value, fontSize = 13.sp, color = SettingsTheme.Text.primary)
            }
        }
    }
}

/**
 * The balance row always shows, because fenText never returns a blank string. The remark is listed
 * here as well as in the header.
 */
@Composable
private fun BasicInfoCard(detail: TransactionRecordDetail) = InfoCard(
    "基本信息",
    listOf(
        "交易时间" to detail.createTime,
        "交易单号" to detail.outTradeNo,
        "交易后余额" to fenText(detail.balanceAfter),
        "备注" to detail.remark,
    ),
)

@Composable
private fun RelatedCard(detail: TransactionRecordDetail) {
    val tx = detail.transactionDetail
    InfoCard(
        "关联信息",
        listOf(
            "对方" to detail.relatedUserName.ifBlank { tx?.counterpartyName?.ifBlank { null } ?: tx?.senderName ?: "" },
            "对方ID" to detail.relatedUserNo.ifBlank { tx?.counterpartyNo ?: "" },
            "群聊" to (detail.groupName?.ifBlank { null } ?: tx?.groupName ?: ""),
        ),
    )
}

@Composable
private fun TransferDetailCard(tx: TransactionDetailData, detail: TransactionRecordDetail) = InfoCard(
    "转账信息",
    listOf(
        "转账金额" to fenText(tx.amount),
        "对方" to tx.counterpartyName.ifBlank { detail.relatedUserName },
        "状态" to if (tx.status == 1) "已收款" else "待收款",
        "说明" to tx.remark,
    ),
)

@Composable
private fun RedPacketDetailCard(tx: TransactionDetailData, detail: TransactionRecordDetail) = InfoCard(
    "红包信息",
    listOf(
        "红包总额" to fenText(tx.totalAmount),
        "领取情况" to "${tx.receivedCount}/${tx.count}",
        "发送人" to tx.senderName.ifBlank { detail.relatedUserName },
        "祝福语" to tx.blessing,
    ),
)

@Composable
private fun GiftDetailCard(tx: TransactionDetailData) = InfoCard(
    "礼物信息",
    listOf("对方" to tx.counterpartyName, "说明" to tx.remark, "时间" to tx.createTime),
)

@Composable
private fun WithdrawDetailCard(tx: TransactionDetailData) = InfoCard(
    "提现信息",
    listOf("提现金额" to fenText(tx.amount), "状态" to when (tx.status) { 1 -> "已通过"; 2 -> "已拒绝"; else -> "审核中" }, "说明" to tx.remark),
)

@Composable
private fun CoinExchangeDetailCard(tx: TransactionDetailData) = InfoCard(
    "兑换信息",
    listOf("金额" to fenText(tx.amount), "说明" to tx.remark, "时间" to tx.createTime),
)
