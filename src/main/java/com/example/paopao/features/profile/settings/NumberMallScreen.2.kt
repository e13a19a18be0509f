package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.api.model.NumberMallItem
import com.example.paopao.api.model.PaymentChannelsConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.profile.mine.PayChannel
import com.example.paopao.features.profile.mine.PayIcons
import com.example.paopao.features.profile.mine.payChannels
import kotlinx.coroutines.launch

/**
 * 靓号商城
 * - 在售靓号按分类分组展示, 每行三个
 * - 选中商品后通过底部购买弹窗下单
 */

class NumberMallScreen : Screen {
    @Composable
    override fun Content() {
        var currentTabIndex by remember { mutableStateOf(0) }
        val scope = rememberCoroutineScope()

        var firstList by remember { mutableStateOf(listOf<NumberMallItem>()) }
        var secondList by remember { mutableStateOf(listOf<NumberMallItem>()) }
        // Starts true so the spinner shows until the first load reports.
        var isLoading by remember { mutableStateOf(true) }

        var showSheet by remember { mutableStateOf(false) }
        var selectedItem by remember { mutableStateOf<NumberMallItem?>(null) }

        // 拉取靓号商品
        LaunchedEffect(Unit) { loadNumberMallItems(firstList = { firstList = it }, secondList = { secondList = it }, isLoading = { isLoading = it }) }

        // 支付通道配置及购买弹窗状态
        var paymentConfig by remember { mutableStateOf(PaymentChannelsConfig()) }
        var selectedPayMethod by remember { mutableStateOf("") }
        var isSubmitting by remember { mutableStateOf(false) }

        // Keyed on showSheet, so the payment config is requested again every time the sheet opens
        // or closes; the flag is passed so the loader knows which case it is.
        LaunchedEffect(showSheet) {
            loadPaymentConfig(showSheet, paymentConfig = { paymentConfig = it })
        }

        val enabledChannels = buildList {
            // Balance is always offered first, whatever the config says.
            add(PayChannel("balance", "余额", "balance", PayIcons.alipay))
            payChannels.forEach { channel ->
                val enabled = when (channel.key) {
                    "alipay" -> paymentConfig.alipayPayEnabled
                    "wechat" -> paymentConfig.wechatPayEnabled
                    "douyin" -> paymentConfig.douyinPayEnabled
                    else -> false
                }
                // Channels follow payChannels order; a key other than alipay, wechat or douyin is
                // never offered.
                if (enabled) add(channel)
            }
        }


        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF9FAFB)),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MallHeader(onBack = { AppNavigator.pop() })
                MallTabBar(currentIndex = currentTabIndex, onSelect = { currentTabIndex = it })

                if (isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = MallBlue)
                    }
                } else {
                    // Tab 0 shows firstList; any other index shows secondList.
                    val sourceList = if (currentTabIndex == 0) firstList else secondList
                    // Only items with saleStatus "available" and status 1 are shown, so a
                    // non-empty list can still end in the empty state.
                    val displayList = sourceList.filter { it.saleStatus == "available" && it.status == 1 }

                    if (displayList.isEmpty()) {
                        EmptyState()
                    } else {
                        // Items with a blank category are grouped under "精选靓号" and merge with
                        // items that name that category explicitly.
                        val grouped = displayList
                            .groupBy { it.category.ifBlank { "精选靓号" } }
                            .mapValues { (_, items) -> items.sortedWith(numberMallItemComparator()) }
                            .entries
                            .sortedWith(categoryGroupComparator())

                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(start = 12.dp, top = 6.dp, end = 12.dp, bottom = 24.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            grouped.forEach { (category, items) ->
                                item(key = "header_$category") {
                                    CategoryGroupHeader(category, items.size)
                                }
                                // Rows of three, for example seven items give rows of 3, 3 and 1.
                                val chunks = items.chunked(3)
                                // Rows are keyed by their joined item ids, so an id that appears
                                // twice in one category would give a duplicate key, which
                                // LazyColumn rejects. A row's key changes whenever its members
                                // shift.
                                items(chunks.size, key = { index ->
                                    chunks[index].joinToString("_") { it.id }
                                }) { index ->
                                    NumberMallChunkRow(
                                        items = chunks[index],
                                        onPurchaseClick = { i -> selectedItem = i; selectedPayMethod = ""; showSheet = true },
                                    )
                                }
                            }
                        }
                    }
                }
            }

            NumberPurchaseSheet(
                showSheet = showSheet,
                selectedItem = selectedItem,
                isFeatured = currentTabIndex == 1,
                selectedPayMethod = selectedPayMethod,
                onPayMethodSelected = { selectedPayMethod = it },
                enabledChannels = enabledChannels,
                isSubmitting = isSubmitting,
                onDismiss = { showSheet = false; selectedItem = null },
                onPurchase = { item, payMethod, groupId ->
                    scope.launch {
                        purchaseNumberMallItem(itemId = item.id, payMethod = payMethod,
                            channelId = groupId,
                            isSubmitting = { isSubmitting = it }, showSheet = { showSheet = it },
                            selectedItemClear = { selectedItem = null },
                            currentTabIndex = currentTabIndex,
                            firstList = firstList, secondList = secondList,
                            onReloadFirst = { firstList = it }, onReloadSecond = { secondList = it })
                    }
                },
            )
        }
    }
}
