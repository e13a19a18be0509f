/*
 * Launches an Alipay payment through the SDK's PayTask and maps the returned result map to
 * AlipayPayResult. bindActivity must be called first. pay resolves the weakly held Activity and
 * returns Failed at once if it is gone. The blocking payV2 call runs on Dispatchers.IO.
 */
package com.example.paopao.core.payment

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付宝支付路由（Android）
 *
 * 调用支付宝 SDK 的 payV2()，返回支付结果
 */
object AlipayPay {

    /**
     * A weak reference keeps the binding from holding the Activity alive. The value stays null
     * until bindActivity is called.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * 绑定用于调起支付的 Activity
     */
    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * 调起支付宝支付
     *
     * @param payPayload 传给 payV2() 的支付宝订单字符串
     * @return AlipayPayResult
     */
    suspend fun pay(payPayload: String): AlipayPayResult {
        val activity = activityRef?.get() ?: return AlipayPayResult.Failed("Activity 未初始化")
        if (AppConfig.App.debug) println("🟢 [AlipayPay] payPayload length=${payPayload.length}, first200=${payPayload.take(200)}")
        return withContext(Dispatchers.IO) {
            try {
                val payTask = PayTask(activity)
                val result = payTask.payV2(payPayload, true)
                val resultStatus = result["resultStatus"]
                val memo = result["memo"]
                val rawResult = result["result"]
                if (AppConfig.App.debug) println("🟢 [AlipayPay] 支付返回: resultStatus=$resultStatus, result=$rawResult, memo=$memo")
                // Only "9000" yields Success, and "8000" is reported as Failed with a pending
                // message. Any other or missing status uses memo, for example "4000" with a null
                // memo gives Failed("支付失败").
                when (resultStatus) {
                    "9000" -> AlipayPayResult.Success
                    "8000" -> AlipayPayResult.Failed("支付结果确认中，请稍后查看")
                    "6001" -> AlipayPayResult.Failed("用户取消支付")
                    "6002" -> AlipayPayResult.Failed("网络连接失败")
                    else -> AlipayPayResult.Failed(result["memo"] ?: "支付失败")
                }
            } catch (e: Exception) {
                // Exceptions are logged and returned as Failed rather than thrown to the caller.
                AppLogger.e("AlipayPay", "支付异常", e)
                AlipayPayResult.Failed("支付异常: ${e.message}")
            }
        }
    }
}
