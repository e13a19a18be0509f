/*
 * Buys a coin package and then reloads the wallet figures into shared state. On iOS with a
 * non-empty Apple product ID, it buys through App Store IAP and submits the receipt to the wallet
 * API. Otherwise it requests an order from the wallet API and pays its payload through Alipay.
 * After either payment path succeeds, it pauses and reloads the balance. The finally block resets
 * the recharging flag and closes the recharge sheet on every exit, including early returns and
 * thrown exceptions, which still propagate.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.MutableState
import com.example.paopao.AppPlatform
import com.example.paopao.api.WalletApi
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.payment.AppleIAP
import com.example.paopao.core.payment.AppleIAPResult
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.profile.mine.CoinPackage
import com.example.paopao.getPlatform
import kotlinx.coroutines.delay

internal class GiftBottomSheetRecharge(
    private val pkg: CoinPackage,
    private val payMethod: String,
    private val coinBalance: MutableState<Int>,
    private val walletAmount: MutableState<String>,
    private val isRecharging: MutableState<Boolean>,
    private val showRechargeSheet: MutableState<Boolean>,
) {
    
    suspend fun recharge() {
        try {
            if (getPlatform().platform == AppPlatform.IOS && pkg.appleProductId.isNotEmpty()) {
                // iOS：走 App Store IAP
                when (val r = AppleIAP.purchase(pkg.appleProductId)) {
                    is AppleIAPResult.Failed -> {
                        AppToast.show(r.reason)
                        return
                    }
                    is AppleIAPResult.Success -> {
                        // A non-numeric package id becomes config id 0: "12" gives 12, while "abc"
                        // gives 0.
                        val amount = pkg.id.toIntOrNull() ?: 0
                        WalletApi.appStorePurchase(
                            productId = r.productId,
                            receipt = r.receipt,
                            configId = amount,
                        )
                    }
                }
            } else {
                // 非 iOS 或无苹果商品 ID：走支付宝 App 支付
                val amount = pkg.id.toIntOrNull() ?: 0
                // A null response ends the flow silently, and the finally block still resets both
                // flags.
                val resp = WalletApi.recharge(
                    configId = amount,
                    payMethod = payMethod,
                ) ?: return

                // A blank payment payload also returns before Alipay is opened.
                if (resp.payPayload.isBlank()) return

                when (val r = AlipayPay.pay(resp.payPayload)) {
                    is AlipayPayResult.Failed -> {
                        AppToast.show("支付失败：${r.reason}")
                        return
                    }
                    is AlipayPayResult.Success -> Unit
                }
            }

            // 支付成功后刷新余额
            delay(1500)
            // This runs 1500 ms after payment, and the refreshed values overwrite the local coin
            // balance and wallet amount.
            val refreshed = WalletApi.getInfo(showError = false)
            coinBalance.value = refreshed.coinBalance
            walletAmount.value = refreshed.walletAmount
        } finally {
            isRecharging.value = false
            showRechargeSheet.value = false
        }
    }
}
