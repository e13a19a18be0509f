/*
 * Runs one coin-package purchase and reloads the shown wallet info after a successful payment. On
 * iOS, a package with an Apple product id is bought through the in-app purchase bridge and its
 * receipt is posted to the wallet API. Every other case asks the wallet API for a payment payload
 * and hands it to Alipay. Exceptions reach the caller, but the recharging flag is cleared on every
 * exit.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import com.example.paopao.AppPlatform
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.payment.AppleIAP
import com.example.paopao.core.payment.AppleIAPResult
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.profile.mine.CoinPackage
import com.example.paopao.getPlatform
import kotlinx.coroutines.delay

internal suspend fun runRecharge(
    pkg: CoinPackage,
    payMethod: String,
    walletInfo: MutableState<WalletInfo>,
    isRecharging: MutableState<Boolean>
) {
    try {
        // An iOS package with an empty Apple product id falls through to the server recharge path
        // below; payMethod is used only on that path.
        if (getPlatform().platform == AppPlatform.IOS && pkg.appleProductId.isNotEmpty()) {
            when (val r = AppleIAP.purchase(pkg.appleProductId)) {
                is AppleIAPResult.Success -> {
                    WalletApi.appStorePurchase(
                        productId = r.productId,
                        receipt = r.receipt,
                        configId = pkg.id.toIntOrNull() ?: 0
                    )
                    delay(1500)
                    walletInfo.value = WalletApi.getInfo(false)
                }
                is AppleIAPResult.Failed -> AppToast.show(r.reason)
            }
            return
        }

        val packageId = pkg.id.toIntOrNull() ?: 0
        val recharge = WalletApi.recharge(
            configId = packageId,
            payMethod = payMethod
        ) ?: return
        // A null response or a blank payload ends the flow silently, with no toast.
        if (recharge.payPayload.isBlank()) return

        AppLogger.d(
            "WalletScreen",
            "即将调起支付宝, payPayload len=${recharge.payPayload.length}, " +
                "first100=${recharge.payPayload.take(100)}"
        )

        when (val result = AlipayPay.pay(recharge.payPayload)) {
            is AlipayPayResult.Success -> {
                delay(1500)
                walletInfo.value = WalletApi.getInfo(false)
            }
            is AlipayPayResult.Failed -> AppToast.show("支付失败：${result.reason}")
        }
    } finally {
        // Runs on early returns and thrown exceptions too, so the caller's recharging state always
        // resets.
        isRecharging.value = false
    }
}
