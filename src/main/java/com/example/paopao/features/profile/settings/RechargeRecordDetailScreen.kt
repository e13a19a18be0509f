/*
 * Shows the full details of one recharge order, fetched by its order number. The screen loads the
 * order once, then shows a spinner, a retry panel or the detail view. The detail view stacks a
 * gradient header with the status and amount, an order-info card and a coin-breakdown card. The
 * card helpers share the row, divider and label-mapping functions further down. The mapping
 * functions turn raw status and payment-method codes into display labels and colours, and pass
 * unknown codes through.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.RechargeOrderItem
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.CardPos
import io.github.melrilio.iconsax.outline.Coin
import io.github.melrilio.iconsax.outline.Information
import io.github.melrilio.iconsax.outline.ReceiptItem
import io.github.melrilio.iconsax.outline.Timer
import io.github.melrilio.iconsax.outline.Wallet

/**
 * 充值订单详情页 —— 展示单笔充值账单的完整信息
 */
class RechargeRecordDetailScreen(private val orderNo: String) : Screen {

    /**
     * Drives the page from three pieces of state: order, isLoading and loadError. The when block
     * below reads them in that order, so loading always wins over error and error always wins over
     * content.
     */
    @Composable
    override fun Content() {
        // The back button in DetailHeader and the retry action both go through this same
        // navigator.
        val navigator = AppNavigator

        // Stays null until a successful fetch, and a failed fetch never sets it. Content is only
        // drawn when it is non-null.
        var order by remember { mutableStateOf<RechargeOrderItem?>(null) }
        // Starts true so the spinner shows on the first frame, before the effect has run.
        var isLoading by remember { mutableStateOf(true) }
        var loadError by remember { mutableStateOf(false) }

        // Keyed on orderNo, which is fixed for this screen instance, so the fetch runs when the
        // screen enters composition rather than on every recomposition.
        LaunchedEffect(orderNo) {
            // Clears any earlier error before the request.
            isLoading = true
            loadError = false
            // A null result is the only failure signal read here; nothing else about the response
            // is inspected.
            val detail = WalletApi.getRechargeOrderDetail(orderNo, false)
            if (detail != null) {
                order = detail
            } else {
                loadError = true
            }
            // Reset after both outcomes, so the when block leaves the spinner for either the error
            // panel or the content.
            isLoading = false
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            when {
                // 加载中状态
                isLoading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(36.dp),
                            color = Color(0xFF4A8FEF)
                        )
                    }
                }
                // Also catches a null order when loadError is false, so the content branch below
                // never sees a null order.
                loadError || order == null -> {
                    // Retry pops this screen and pushes a new instance with the same orderNo,
                    // instead of resetting the state variables here.
                    ErrorState(
                        onRetry = {
                            // 简单处理：重新触发加载逻辑（此处用 navigator.pop 再 push 同一屏）
                            navigator.pop()
                            navigator.push(RechargeRecordDetailScreen(orderNo))
                        }
                    )
                }
                else -> {
                    // The !! cannot fail at this point, because the previous branch handles a null
                    // order.
                    val item = order!!
                    // Scrolls vertically because the two cards can grow taller than the screen.
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 1. 头部（返回 + 套餐卡片 + 价格）
                        DetailHeader(item = item)
                        // The gap sizes (20, 12 and 28 dp) separate the header, the cards and the
                        // page end.
                        Spacer(modifier = Modifier.height(20.dp))

                        // 2. 订单信息卡片
                        OrderInfoCard(item = item)
                        Spacer(modifier = Modifier.height(12.dp))

                        // 3. 充值详情卡片
                        RechargeDetailCard(item = item)
                        Spacer(modifier = Modifier.height(28.dp))
                    }
                }
            }
        }
    }
}

// ── 错误状态 ───────────────────────────────────────
@Composable
fun ErrorState(onRetry: () -> Unit) {
    // Fills the whole page and centres a message above a tappable retry text.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "加载失败",
            fontSize = 15.sp,
            color = SettingsTheme.Base.textSecondary
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The clickable modifier comes before the padding, so the 8 dp padding is part of the tap
        // area.
        Text(
            text = "点击重试",
            fontSize = 14.sp,
            color = Color(0xFFFF6B4F),
            fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable(onClick = onRetry).padding(8.dp)
        )
    }
}


/** 蓝色渐变 Hero 区：支付状态 chip + 大号金额。 */
@Composable
internal fun DetailHeader(item: RechargeOrderItem) {
    val status = item.status
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(brush = DetailBlueGradient),
    ) {
        // A faint card icon drawn behind the header text, anchored bottom-end and nudged 12 dp
        // right and 16 dp up.
        Box(
            modifier = Modifier.align(Alignment.BottomEnd).offset(x = 12.dp, y = (-16).dp).size(100.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = Iconsax.Outline.CardPos, contentDescription = null, modifier = Modifier.fillMaxSize(), tint = Color.White.copy(alpha = 0.12f))
        }

        // statusBarsPadding keeps the back row below the system status bar, since the gradient
        // fills the area behind it.
        Column(
            modifier = Modifier.statusBarsPadding().padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 32.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Pops the current screen, which is the same action used by the back arrow
                // elsewhere in the app's navigator.
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(32.dp)) {
                    Icon(imageVector = Iconsax.Outline.ArrowLeft2, contentDescription = "返回", modifier = Modifier.size(20.dp), tint = Color.White)
                }
                // The weight gives the title all the space left between the button and the spacer.
                Text(text = "充值详情", modifier = Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                // Matches the 32 dp IconButton on the left, so the weighted title is centred in
                // the row rather than just in the leftover space.
                Spacer(Modifier.width(32.dp))
            }

            Spacer(Modifier.height(24.dp))

            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.White.copy(alpha = 0.25f))
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                ) {
                    // Unknown status codes appear here as the raw code, because statusLabel passes
                    // them through.
                    Text(text = statusLabel(status), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                }

                Spacer(Modifier.height(12.dp))

                // The same formatAmount result is shown again in RechargeDetailCard, so both
                // places always show the same amount.
                Text(
                    text = "¥${formatAmount(item.amount)}",
                    color = Color.White,
                    fontSize = 44.sp,
                    fontWeight = FontWeight.Light,
                    letterSpacing = (-1).sp,
                )
            }
        }
    }
}

/** 订单信息卡（商品/支付方式/状态/时间/单号）。 */
@Composable
internal fun OrderInfoCard(item: RechargeOrderItem) {
    SectionCard {
        // A blank subject falls back to a fixed coin-recharge label instead of showing an empty
        // value.
        InfoRow(Iconsax.Outline.ReceiptItem, Color(0xFF4A8FEF), "商品名称", item.subject.ifBlank { "泡泡币充值" })
        InfoDivider()
        InfoRow(Iconsax.Outline.Wallet, Color(0xFF4A8FEF), "支付方式", payMethodLabel(item.payMethod))
        InfoDivider()
        // Only the status value gets its own colour; every other row uses the default value colour
        // from InfoRow.
        InfoRow(Iconsax.Outline.Information, Color(0xFF6B7280), "订单状态", statusLabel(item.status), statusColor(item.status))
        InfoDivider()
        InfoRow(Iconsax.Outline.Timer, Color(0xFF6B7280), "创建时间", formatTime(item.createTime))
        // The three rows below are optional. Each one puts its divider before the row, so skipped
        // rows leave no doubled or trailing divider.
        if (item.paidAt.isNotBlank()) {
            InfoDivider()
            InfoRow(Iconsax.Outline.Timer, StatusPaid, "支付时间", formatTime(item.paidAt))
        }
        if (item.merchantOrderNo.isNotBlank()) {
            InfoDivider()
            // smallValue lets long order numbers wrap to as many lines as they need.
            InfoRow(Iconsax.Outline.ReceiptItem, Color(0xFF6B7280), "商户单号", item.merchantOrderNo, smallValue = true)
        }
        if (item.platformOrderNo.isNotBlank()) {
            InfoDivider()
            InfoRow(Iconsax.Outline.ReceiptItem, Color(0xFF6B7280), "平台单号", item.platformOrderNo, smallValue = true)
        }
    }
}

/** 充值明细卡（支付金额 / 获得泡泡币 + 赠送徽标）。 */
@Composable
internal fun RechargeDetailCard(item: RechargeOrderItem) {
    // Passing a title makes SectionCard draw a header and a divider before these rows.
    SectionCard(title = "充值明细") {
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Iconsax.Outline.Wallet, null, Modifier.size(16.dp), Color(0xFF4A8FEF))
            Spacer(Modifier.width(10.dp))
            // The fixed 72 dp label width matches InfoRow, so the values line up with the
            // order-info card above.
            Text(text = "支付金额", modifier = Modifier.width(72.dp), color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
            Text(text = "¥${formatAmount(item.amount)}", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        }
        InfoDivider()
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Iconsax.Outline.Coin, null, Modifier.size(16.dp), Color(0xFFF59E0B))
            Spacer(Modifier.width(10.dp))
            Text(text = "获得泡泡币", modifier = Modifier.width(72.dp), color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // totalCoins is shown as given by the order; it is not computed from coins and
                    // bonusCoins here.
                    Text(text = "${item.totalCoins} 币", color = SettingsTheme.Text.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    // The bonus badge only appears for a positive bonus, so zero or negative bonus
                    // values draw nothing.
                    if (item.bonusCoins > 0) {
                        Spacer(Modifier.width(6.dp))
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(3.dp)).background(Color(0xFFFEF3C7)).padding(horizontal = 5.dp, vertical = 1.dp),
                        ) {
                            Text(text = "含赠送 ${item.bonusCoins} 币", color = Color(0xFFD97706), fontSize = 10.sp)
                        }
                    }
                }
                // With coins 100 and bonusCoins 20 this reads "基础 100 币 + 赠送 20 币". With
                // bonusCoins 0 it reads just "基础 100 币".
                Text(text = "基础 ${item.coins} 币${if (item.bonusCoins > 0) " + 赠送 ${item.bonusCoins} 币" else ""}", color = SettingsTheme.Text.tertiary, fontSize = 11.sp)
            }
        }
    }
}

// ─── Helpers ───────────────────────────────────────────────────────

@Composable
private fun SectionCard(title: String? = null, content: @Composable () -> Unit) {
    // The outer padding comes first, so the 16 dp side margin sits outside the shadow and the
    // card. The shadow is applied before the clip, so it is not cut off by the rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow)
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.Base.cardBackground),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp)) {
            // A null title skips the whole header block, including its divider and both spacers.
            if (title != null) {
                Text(text = title, color = SettingsTheme.Text.title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(12.dp))
                Box(Modifier.fillMaxWidth().height(1.dp).background(StatDivider))
                Spacer(Modifier.height(12.dp))
            }
            content()
        }
    }
}

/**
 * Draws one icon, label and value row. The 72 dp label column keeps values aligned from row to
 * row.
 */
@Composable
private fun InfoRow(
    icon: ImageVector,
    iconTint: Color,
    label: String,
    value: String,
    valueColor: Color = SettingsTheme.Text.secondary,
    smallValue: Boolean = false,
) {
    // Small values align to the top, so a wrapping multi-line order number keeps the icon and
    // label beside its first line.
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = if (smallValue) Alignment.Top else Alignment.CenterVertically) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconTint)
        Spacer(Modifier.width(10.dp))
        Text(text = label, modifier = Modifier.width(72.dp), color = SettingsTheme.Text.tertiary, fontSize = 13.sp)
        // Normal values are capped at 2 lines, while small values have no line limit.
        Text(text = value, modifier = Modifier.weight(1f), color = valueColor, fontSize = if (smallValue) 11.sp else 13.sp, fontWeight = FontWeight.Medium, maxLines = if (smallValue) Int.MAX_VALUE else 2)
    }
}

@Composable
private fun InfoDivider() {
    // The vertical padding is applied before the height, so the 1 dp line gets 4 dp of space above
    // and below it.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).height(1.dp).background(StatDivider))
}

// ─── Helpers ────────────────────────────────────────────────────────

private fun statusLabel(status: String): String = when (status) {
    "paid" -> "已支付"
    "pending" -> "待支付"
    "cancelled" -> "已取消"
    "refunded" -> "已退款"
    else -> status
}

/**
 * Refunded shares the cancelled colour. Unknown codes fall back to the theme's secondary text
 * colour.
 */
private fun statusColor(status: String): Color = when (status) {
    "paid" -> StatusPaid
    "pending" -> StatusPending
    "cancelled" -> StatusCancelled
    "refunded" -> StatusCancelled
    else -> SettingsTheme.Text.secondary
}

/**
 * Mirrors statusColor's grouping: refunded reuses the cancelled background, and unknown codes get
 * a fixed neutral colour.
 */
private fun statusBgColor(status: String): Color = when (status) {
    "paid" -> StatusPaidBg
    "pending" -> StatusPendingBg
    "cancelled" -> StatusCancelledBg
    "refunded" -> StatusCancelledBg
    else -> Color(0xFFF3F4F6)
}

/**
 * Known codes map to fixed labels. Any other non-blank code is shown unchanged, and a blank code
 * becomes "—".
 */
private fun payMethodLabel(method: String): String = when (method) {
    "app" -> "App 支付"
    "h5" -> "H5 支付"
    "jsapi" -> "JSAPI 支付"
    "app_store" -> "苹果内购"
    else -> method.ifBlank { "—" }
}

/**
 * Blank input gives "—". Otherwise the string is cut to at most its first 16 characters.
 */
private fun formatTime(raw: String): String {
    if (raw.isBlank()) return "—"
    return try {
        // A 19-character value loses its last 3 characters, while a 10-character value is returned
        // as is.
        if (raw.length >= 16) raw.substring(0, 16) else raw
    } catch (_: Exception) {
        raw
    }
}

// ─── Colors ─────────────────────────────────────────────────────────

private val DetailBlueGradient = Brush.verticalGradient(
    colors = listOf(Color(0xFF4A8FEF), Color(0xFF8DBEFA)),
)
/**
 * The same divider colour is used under the SectionCard title and in every InfoDivider.
 */
private val StatDivider = Color(0xFFEEF1F5)
/**
 * Shared with the paid-time icon in OrderInfoCard as well as the paid status text.
 */
private val StatusPaid = Color(0xFF10B981)
private val StatusPaidBg = Color(0xFFECFDF5)
private val StatusPending = Color(0xFFF59E0B)
private val StatusPendingBg = Color(0xFFFFFBEB)
private val StatusCancelled = Color(0xFFEF4444)
private val StatusCancelledBg = Color(0xFFFEF2F2)
