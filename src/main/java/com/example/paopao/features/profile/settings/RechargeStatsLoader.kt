package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import com.example.paopao.api.WalletApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

private suspend fun loadRechargeStats(
    startDate: String,
    endDate: String,
    rechargeTotalYuan: MutableState<Double?>,
    withdrawTotalYuan: MutableState<Double?>
) {
    try {
        val stats = WalletApi.getStats(
            startDate,
            endDate,
            false
        )
        // getStats returns null on failure; a null result clears both totals, so no earlier
        // range's totals are shown for this range.
        if (stats != null && AppConfig.App.debug) {
            println("\uD83D\uDFE2 [RechargeRecord] stats loaded: recharge=${stats.rechargeTotalYuan}, withdraw=${stats.withdrawTotalYuan}")
        }
        rechargeTotalYuan.value = stats?.rechargeTotalYuan
        withdrawTotalYuan.value = stats?.withdrawTotalYuan
    } catch (e: Exception) {
        // Failures are logged and swallowed, and the totals are cleared so that no earlier range's
        // totals are shown for this range.
        AppLogger.e("RechargeRecord", "getStats failed: ${e.message}", e)
        rechargeTotalYuan.value = null
        withdrawTotalYuan.value = null
    }
}
