/*
 * Loads wallet info and coin packages into Compose state, then opens the pay-password or real-name
 * dialogs when they are needed. The steps run in order inside one try, so a failure at any step
 * skips all the steps after it, and isLoading is cleared in every outcome.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.MineApi
import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.features.profile.mine.CoinPackage

private suspend fun loadWalletData(
    walletInfo: MutableState<WalletInfo>,
    coinPackages: MutableState<List<CoinPackage>>,
    loadError: MutableState<Boolean>,
    showSetPasswordDialog: MutableState<Boolean>,
    showAuthDialog: MutableState<Boolean>,
    isLoading: MutableState<Boolean>
) {
    try {
        walletInfo.value = WalletApi.getInfo(false)
        val packages = WalletApi.getCoinPackages(false)
        coinPackages.value = packages.map { pkg ->
            CoinPackage(
                id = pkg.id,
                coins = pkg.coins,
                priceYuan = pkg.priceYuan,
                appleProductId = pkg.appleProductId
            )
        }
        // This is cleared only after both wallet calls have succeeded.
        loadError.value = false

        // 检查是否已设置支付密码，没有设置则弹出设置弹窗
        val hasPayPass = try {
            MineApi.checkPayPass()
        } catch (_: Exception) {
            // 接口异常时视为未设置
            false
        }
        if (!hasPayPass) {
            showSetPasswordDialog.value = true
        }

        // 检查是否已实名认证，未认证则弹出认证弹窗
        MineApi.getInfo() // 更新本地缓存
        val user = MineApi.getCachedLocalUser()
        // A null cached user, or any auth value other than "1", opens the auth dialog.
        if (user?.auth != "1") {
            showAuthDialog.value = true
        }
    } catch (_: Exception) {
        loadError.value = true
    } finally {
        isLoading.value = false
    }
}
