/*
 * Refreshes wallet info, coin packages and the payment channel config into Compose state while a
 * sheet is shown. Each state is written as soon as its call returns, so a failure partway leaves
 * the earlier values updated and the later ones unchanged.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.PaymentChannelsConfig
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.features.profile.mine.CoinPackage

private suspend fun loadPaymentChannels(
    showSheet: MutableState<Boolean>,
    walletInfo: MutableState<WalletInfo>,
    coinPackages: MutableState<List<CoinPackage>>,
    channelsConfig: MutableState<PaymentChannelsConfig>
) {
    // When the sheet is closed, no network calls are made and no state changes.
    if (!showSheet.value) return
    try {
        walletInfo.value = WalletApi.getInfo(false)
        val packages = WalletApi.getCoinPackages(false)
        // Each API package becomes a screen-level CoinPackage with its four fields copied one to
        // one.
        coinPackages.value = packages.map { pkg ->
            CoinPackage(
                id = pkg.id,
                coins = pkg.coins,
                priceYuan = pkg.priceYuan,
                appleProductId = pkg.appleProductId
            )
        }
        // 每次刷新时重新拉取渠道配置
        channelsConfig.value = AppConfigApi.getPaymentChannels(false)
    } catch (_: Exception) {
        // 静默忽略，已有数据继续显示
    }
}
