/*
 * Lists numbers for sale on two tabs, personal (index 0) and group (index 1), and sells the chosen
 * one through a bottom sheet. Content keeps all screen state in remembered variables and passes
 * setter lambdas to the top-level suspend helpers, which then write results back into that state.
 * The tab's list is filtered to items on sale, grouped by category, sorted and shown three cards
 * per row. Tapping a card opens NumberPurchaseSheet, and opening it also fetches the payment
 * config that decides which channels are offered. Confirming launches purchaseNumberMallItem in
 * the screen's coroutine scope, which creates the order, pays by balance or Alipay, reloads the
 * current tab's list and always closes the sheet.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.NumberMallApi
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.arrowLeft
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
    /**
     * Builds the whole screen from local state; nothing is kept outside composition, so leaving
     * the screen drops the lists, the selection and the tab.
     */
    @Composable
    override fun Content() {
        var currentTabIndex by remember { mutableStateOf(0) }
        // Scope tied to this composition, so a running purchase is cancelled if the screen leaves
        // composition.
        val scope = rememberCoroutineScope()

        // One list per tab: firstList backs tab 0 and secondList backs tab 1; purchase reloads
        // only the list of the tab that was active when it was launched.
        var firstList by remember { mutableStateOf(listOf<NumberMallItem>()) }
        var secondList by remember { mutableStateOf(listOf<NumberMallItem>()) }
        // Starts true so the spinner shows until the first load reports back through its setter.
        var isLoading by remember { mutableStateOf(true) }

        var showSheet by remember { mutableStateOf(false) }
        var selectedItem by remember { mutableStateOf<NumberMallItem?>(null) }

        // 拉取靓号商品
        LaunchedEffect(Unit) { loadNumberMallItems(firstList = { firstList = it }, secondList = { secondList = it }, isLoading = { isLoading = it }) }

        // 支付通道配置及购买弹窗状态
        var paymentConfig by remember { mutableStateOf(PaymentChannelsConfig()) }
        // An empty string means no channel is chosen, which keeps the sheet's buy button disabled.
        var selectedPayMethod by remember { mutableStateOf("") }
        var isSubmitting by remember { mutableStateOf(false) }

        // Keyed on showSheet, so the effect restarts on every open and close; loadPaymentConfig
        // does nothing on a close, so each open fetches the config afresh.
        LaunchedEffect(showSheet) {
            loadPaymentConfig(showSheet, paymentConfig = { paymentConfig = it })
        }

        // Rebuilt on every recomposition: balance always comes first, then each entry of
        // payChannels whose key has its flag set in paymentConfig, and any other key is dropped;
        // with every flag off only balance is offered.
        val enabledChannels = buildList {
            add(PayChannel("balance", "余额", "balance", PayIcons.alipay))
            payChannels.forEach { channel ->
                val enabled = when (channel.key) {
                    "alipay" -> paymentConfig.alipayPayEnabled
                    "wechat" -> paymentConfig.wechatPayEnabled
                    "douyin" -> paymentConfig.douyinPayEnabled
                    else -> false
                }
                if (enabled) add(channel)
            }
        }


        // Box so the purchase sheet can sit above the column.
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

                // Only the initial load shows the spinner; reloads after a purchase swap the list
                // in place without it.
                if (isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = MallBlue)
                    }
                } else {
                    val sourceList = if (currentTabIndex == 0) firstList else secondList
                    // Only items with saleStatus "available" and status 1 are shown; if none pass,
                    // the empty state appears even though the raw list is not empty.
                    val displayList = sourceList.filter { it.saleStatus == "available" && it.status == 1 }

                    if (displayList.isEmpty()) {
                        EmptyState()
                    } else {
                        // Blank categories join the "精选靓号" group, which categoryGroupComparator
                        // puts first; e.g. categories "", "B" and "A" give the groups 精选靓号, A, B,
                        // and inside each group cheaper items come first, with sort breaking ties
                        // on equal priceCents.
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
                            // Each group emits one header item and then its rows, all into the
                            // same LazyColumn.
                            grouped.forEach { (category, items) ->
                                item(key = "header_$category") {
                                    // Header keys use the category name, which is unique per group
                                    // because groupBy produced the groups.
                                    CategoryGroupHeader(category, items.size)
                                }
                                // Seven items give rows of 3, 3 and 1; NumberMallChunkRow pads the
                                // short row so its card keeps a third of the width.
                                val chunks = items.chunked(3)
                                // A row's key joins its item ids, e.g. "a_b_c", so a row keeps its
                                // identity while its members stay the same.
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

            // Stays in the tree even when hidden; it returns early unless showSheet is true and an
            // item is selected.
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
                        // Passes the tab index as it is at click time, so the reload targets the
                        // tab the item was bought from.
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

/**
 * Shared accent for the spinner, the selected tab, prices, the selected channel border and the buy
 * button.
 */
private val MallBlue = Color(0xFF3B82F6)

/** Fetches the pay channel config only while the sheet is open; a failure keeps the old one. */
private suspend fun loadPaymentConfig(showSheet: Boolean, paymentConfig: (PaymentChannelsConfig) -> Unit) {
    // A close of the sheet also restarts the effect; returning here keeps that from making a
    // request.
    if (!showSheet) return
    try {
        paymentConfig(AppConfigApi.getPaymentChannels(false))
    } catch (_: Exception) {
    }
}

/** Cheaper first, then by sort. */
private fun numberMallItemComparator(): Comparator<NumberMallItem> = compareBy({ it.priceCents }, { it.sort })

/** The featured group "精选靓号" first, then by name. */
private fun categoryGroupComparator(): Comparator<Map.Entry<String, List<NumberMallItem>>> =
    compareBy({ it.key != "精选靓号" }, { it.key })

/**
 * Orders the item: paid by balance it is done at once, otherwise Alipay is opened. The current
 * tab's list is reloaded after a confirmed payment.
 */
private suspend fun purchaseNumberMallItem(
    itemId: String,
    payMethod: String,
    channelId: String,
    isSubmitting: (Boolean) -> Unit,
    showSheet: (Boolean) -> Unit,
    selectedItemClear: () -> Unit,
    currentTabIndex: Int,
    firstList: List<NumberMallItem>,
    secondList: List<NumberMallItem>,
    onReloadFirst: (List<NumberMallItem>) -> Unit,
    onReloadSecond: (List<NumberMallItem>) -> Unit,
) {
    // Set before the request so the buy button turns disabled and reads "提交中…" while the order
    // runs.
    isSubmitting(true)
    // Tab 0 refetches the "user" category and tab 1 the "group" category; a failure here is caught
    // by the outer try like any other error.
    suspend fun reload() {
        if (currentTabIndex == 0) onReloadFirst(NumberMallApi.getItems(category = "user").list)
        else onReloadSecond(NumberMallApi.getItems(category = "group").list)
    }
    try {
        // The group id is sent as a number when it parses, e.g. "123" gives 123, and as null when
        // it is blank or not numeric, as on the personal tab.
        val resp = NumberMallApi.createOrder(itemId, payMethod, channelId.toLongOrNull())
        // Branch order matters: a balance order whose status is not "paid" falls through to the
        // payload check and, without a payload, only reports that the order was created.
        when {
            resp == null -> AppToast.show("下单失败，请重试")
            payMethod == "balance" && resp.status == "paid" -> {
                AppToast.show("购买成功！靓号 ${resp.number} 已绑定")
                showSheet(false)
                reload()
            }
            resp.payPayload.isNotBlank() -> {
                // The sheet is closed before Alipay opens, so the payment UI is not shown over it.
                showSheet(false)
                when (val pay = AlipayPay.pay(resp.payPayload)) {
                    is AlipayPayResult.Success -> { AppToast.show("支付成功！靓号 ${resp.number} 已绑定"); reload() }
                    is AlipayPayResult.Failed -> AppToast.show("支付失败：${pay.reason}")
                }
            }
            else -> AppToast.show("订单已创建，请等待支付回调")
        }
    } catch (e: Exception) {
        // Covers errors from the order, the Alipay call and the reload alike, showing the
        // exception message.
        AppToast.show("操作失败：${e.message}")
    } finally {
        // Runs on every path, including failures and the balance path that already hid the sheet,
        // so the screen always ends with the sheet closed, no item selected and the button
        // re-enabled.
        isSubmitting(false)
        showSheet(false)
        selectedItemClear()
    }
}

@Composable
private fun MallHeader(onBack: () -> Unit) {
    // statusBarsPadding comes before height, so the bar is 52dp tall below the status bar inset.
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).statusBarsPadding().height(52.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Iconsax.Outline.arrowLeft, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon, modifier = Modifier.size(24.dp))
        }
        Text("靓号商城", color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun MallTabBar(currentIndex: Int, onSelect: (Int) -> Unit) {
    // Each tab is a pill whose index goes to onSelect; the selected one gets MallBlue with white
    // text.
    Row(modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("个人靓号", "群靓号").forEachIndexed { i, label ->
            val selected = i == currentIndex
            Text(
                label,
                fontSize = 14.sp,
                color = if (selected) Color.White else SettingsTheme.Text.secondary,
                modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) MallBlue else SettingsTheme.Base.pageBackground)
                    .clickable { onSelect(i) }.padding(horizontal = 16.dp, vertical = 7.dp),
            )
        }
    }
}

@Composable
private fun EmptyState() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("暂无在售靓号", color = SettingsTheme.Text.tertiary, fontSize = 14.sp)
    }
}

@Composable
private fun CategoryGroupHeader(category: String, count: Int) {
    // Shows the category followed by its item count, e.g. a group of five reads "A（5）".
    Text("$category（$count）", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.title, modifier = Modifier.padding(vertical = 6.dp))
}

@Composable
private fun NumberMallChunkRow(items: List<NumberMallItem>, onPurchaseClick: (NumberMallItem) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each card gets weight 1 so the three slots share the row width equally.
        items.forEach { item -> NumberMallCardVertical(item = item, modifier = Modifier.weight(1f), onClick = { onPurchaseClick(item) }) }
        // Fills the missing slots of a short row with empty weighted spacers; a full row of three
        // adds none.
        repeat(3 - items.size) { Spacer(Modifier.weight(1f)) }
    }
}

@Composable
internal fun NumberMallCardVertical(item: NumberMallItem, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first so the row's weight applies before clipping and padding,
    // and the whole card is the click target.
    Column(
        modifier = modifier.clip(RoundedCornerShape(10.dp)).background(Color.White).clickable { onClick() }.padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(item.number, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = SettingsTheme.Text.title)
        // The subtitle is skipped when blank, so cards without a title are shorter.
        if (item.title.isNotBlank()) Text(item.title, fontSize = 11.sp, color = SettingsTheme.Text.tertiary, maxLines = 1)
        Spacer(Modifier.height(6.dp))
        Text("¥${item.priceYuan}", fontSize = 13.sp, color = MallBlue, fontWeight = FontWeight.Medium)
    }
}

/** Group numbers (the featured tab) need the group id to bind to. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NumberPurchaseSheet(
    showSheet: Boolean,
    selectedItem: NumberMallItem?,
    isFeatured: Boolean,
    selectedPayMethod: String,
    onPayMethodSelected: (String) -> Unit,
    enabledChannels: List<PayChannel>,
    isSubmitting: Boolean,
    onDismiss: () -> Unit,
    onPurchase: (NumberMallItem, String, String) -> Unit,
) {
    // Returning early removes groupId from composition, so each newly opened sheet starts with an
    // empty group id.
    if (!showSheet || selectedItem == null) return
    var groupId by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Color.White) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("购买靓号 ${selectedItem.number}", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = SettingsTheme.Text.title)
            Text("¥${selectedItem.priceYuan}", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MallBlue)
            // The group id field appears only on tab 1, and there the buy button stays disabled
            // until it holds non-blank text.
            if (isFeatured) {
                OutlinedTextField(groupId, { groupId = it }, label = { Text("群ID") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            enabledChannels.forEach { channel ->
                val selected = channel.payMethod == selectedPayMethod
                Text(
                    channel.label,
                    fontSize = 15.sp,
                    color = SettingsTheme.Text.primary,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                        .border(1.dp, if (selected) MallBlue else SettingsTheme.Input.unfocusedBorder, RoundedCornerShape(10.dp))
                        .clickable { onPayMethodSelected(channel.payMethod) }.padding(14.dp),
                )
            }
            // Enabled only with a channel chosen, no submission running and, on tab 1, a group id
            // entered; the click passes the item, the method and the raw group id text.
            Button(
                onClick = { onPurchase(selectedItem, selectedPayMethod, groupId) },
                enabled = selectedPayMethod.isNotEmpty() && !isSubmitting && (!isFeatured || groupId.isNotBlank()),
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(23.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MallBlue),
            ) { Text(if (isSubmitting) "提交中…" else "确认购买", fontSize = 16.sp) }
            Spacer(Modifier.height(16.dp))
        }
    }
}
