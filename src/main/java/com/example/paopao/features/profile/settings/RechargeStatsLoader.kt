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
        // A null result leaves both totals at their previous values; only a non-null result
        // overwrites them.
        if (stats != null) {
            if (AppConfig.App.debug) {
                println("\uD83D\uDFE2 [RechargeRecord] stats loaded: recharge=${stats.rechargeTotalYuan}, withdraw=${stats.withdrawTotalYuan}")
            }
            rechargeTotalYuan.value = stats.rechargeTotalYuan
            withdrawTotalYuan.value = stats.withdrawTotalYuan
        }
    } catch (e: Exception) {
        // Failures are logged and swallowed, so callers keep the earlier totals instead of seeing
        // an exception.
        AppLogger.e("RechargeRecord", "getStats failed: ${e.message}", e)
    }
}
