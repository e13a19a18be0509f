// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask, alipaysdk-android). The real payV2 hands
// the order to the Alipay app, or without it to Alipay's own servers, and waits for the cashier; none
// of that is here. This one answers at once that the order was not paid (the cashier was left).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Answers resultStatus 6001 (left without paying), as Alipay does when the cashier is closed. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf(
            "resultStatus" to "6001",
            "result" to "",
            "memo" to "未支付",
        )
}
