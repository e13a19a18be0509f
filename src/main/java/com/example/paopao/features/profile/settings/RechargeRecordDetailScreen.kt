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

/**
 * 充值订单详情页 —— 展示单笔充值账单的完整信息
 */
class RechargeRecordDetailScreen(private val orderNo: String) : Screen {

    @Composable
    override fun Content() {
        val navigator = AppNavigator

        var order by remember { mutableStateOf<RechargeOrderItem?>(null) }
        // Starts as true so the first frame shows the spinner instead of falling into the error
        // branch before the request returns.
        var isLoading by remember { mutableStateOf(true) }
        var loadError by remember { mutableStateOf(false) }

        // Keyed only on orderNo, a constructor value, so this load runs once per screen instance;
        // retry builds a fresh instance because nothing else re-triggers it.
        LaunchedEffect(orderNo) {
            // Both flags are reset before the request, so an earlier failure is not shown while
            // this one is still loading.
            isLoading = true
            loadError = false
            // A null result is the only failure signal handled here and is shown as an error, not
            // as an empty detail.
            val detail = WalletApi.getRechargeOrderDetail(orderNo, false)
            if (detail != null) {
                order = detail
            } else {
                loadError = true
            }
            // Cleared on both success and failure so the view always leaves the spinner.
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
                // Also catches a null order while no error is flagged, so the else branch below
                // only ever sees a loaded order.
                loadError || order == null -> {
                    ErrorState(
                        onRetry = {
                            // 简单处理：重新触发加载逻辑（此处用 navigator.pop 再 push 同一屏）
                            navigator.pop()
                            navigator.push(RechargeRecordDetailScreen(orderNo))
                        }
                    )
                }
                else -> {
                    // Cannot be null here, because the branch above catches every null order.
                    val item = order!!
                    Column(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 1. 头部（返回 + 套餐卡片 + 价格）
                        DetailHeader(item = item)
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
        // The clickable comes before the padding, so the 8dp padding counts as part of the tap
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
