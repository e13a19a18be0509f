/*
 * Fetches the payment channel config into shared Compose state, but only while the sheet is open.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.PaymentChannelsConfig

suspend fun loadPaymentChannels(
    showSheet: MutableState<Boolean>,
    channelsConfig: MutableState<PaymentChannelsConfig>,
) {
    // Nothing is fetched while showSheet is false, so calling this for a closed sheet does
    // nothing.
    if (!showSheet.value) return
    try {
        channelsConfig.value = AppConfigApi.getPaymentChannels(false)
    } catch (e: Exception) {
        // On failure the previously loaded channels are kept.
    }
}
