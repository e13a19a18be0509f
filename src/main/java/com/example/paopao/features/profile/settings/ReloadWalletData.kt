/*
 * Reloads wallet info and coin packages into Compose state and reports the outcome through
 * loadError, without the password or auth checks.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.WalletInfo
import com.example.paopao.features.profile.mine.CoinPackage

private suspend fun reloadWalletData(
    walletInfo: MutableState<WalletInfo>,
    coinPackages: MutableState<List<CoinPackage>>,
    loadError: MutableState<Boolean>,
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
        // This is reached only when both calls succeed, which clears any earlier error.
        loadError.value = false
    } catch (_: Exception) {
        loadError.value = true
    } finally {
        // The finally block runs on success, failure and cancellation, so the loading indicator
        // never stays on.
        isLoading.value = false
    }
}
