/*
 * Buys a number-mall item: it creates an order, completes at once when a balance order comes back
 * paid, or otherwise hands the order's payload to Alipay, then reloads the current tab's list.
 * isPaying and selectedItem are reset in finally on every exit.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import com.example.paopao.api.NumberMallApi
import com.example.paopao.api.model.NumberMallItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.delay

suspend fun payForNumber(
    itemId: String,
    payMethod: String,
    groupId: String,
    isPaying: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
    selectedItem: MutableState<NumberMallItem?>,
    selectedTab: MutableState<Int>,
    userItems: MutableState<List<NumberMallItem>>,
    groupItems: MutableState<List<NumberMallItem>>
) {
    isPaying.value = true
    try {
        // A non-numeric groupId becomes null instead of failing, so "abc" is sent as null.
        val resp = NumberMallApi.createOrder(itemId, payMethod, groupId.toLongOrNull())
        if (resp != null) {
            // Only a balance order already marked paid completes here; anything else goes to the
            // payload check.
            if (payMethod == "balance" && resp.status == "paid") {
                AppToast.show("购买成功！靓号 ${resp.number} 已绑定")
                showSheet.value = false
                selectedItem.value = null
                // Tab 0 reloads the user list; any other tab reloads the group list.
                if (selectedTab.value == 0) {
                    userItems.value = NumberMallApi.getItems("user").list
                } else {
                    groupItems.value = NumberMallApi.getItems("group").list
                }
            } else if (resp.payPayload.isNotBlank()) {
                // A non-blank payload means Alipay must collect the payment, so the sheet closes
                // first.
                showSheet.value = false
                if (AppConfig.App.debug) {
                    println("🟢 [NumberMallScreen] 调起支付宝支付, payPayload len=${resp.payPayload.length}")
                }
                val payResult = AlipayPay.pay(resp.payPayload)
                when (payResult) {
                    is AlipayPayResult.Success -> {
                        delay(1500)
                        AppToast.show("支付成功！靓号 ${resp.number} 已绑定")
                        if (selectedTab.value == 0) {
                            userItems.value = NumberMallApi.getItems("user").list
                        } else {
                            groupItems.value = NumberMallApi.getItems("group").list
                        }
                    }
                    is AlipayPayResult.Failed -> {
                        AppToast.show("支付失败：${payResult.reason}")
                    }
                }
            } else {
                // The order exists but has neither a paid balance status nor a payload.
                AppToast.show("订单已创建，请等待支付回调")
            }
        } else {
            AppToast.show("下单失败，请重试")
        }
    } catch (e: Exception) {
        // Any exception from the API or payment calls ends here, and its message is shown.
        AppToast.show("操作失败：${e.message}")
    } finally {
        isPaying.value = false
        selectedItem.value = null
    }
}
