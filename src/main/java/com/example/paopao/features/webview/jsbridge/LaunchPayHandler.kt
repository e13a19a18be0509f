/*
 * Lets H5 start a native payment. Both parameter checks run synchronously in handle, and each
 * failure returns a 400 before any coroutine starts. The payment itself runs in a bridgeScope
 * coroutine, where payMethod picks the branch and only alipay_app reaches AlipayPay. Both Success
 * and Failed go back through ok with a result/reason pair, so H5 tells them apart by result. Any
 * exception in the coroutine becomes a 500 fail.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.payment.AlipayPayResult
import com.example.paopao.core.util.AppLogger
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * launchPay
 *
 * H5 传入支付方式与支付参数，由原生调起支付 SDK。
 *
 * ## 设计
 * - payMethod 决定原生动作分支，当前 when 分支只有 alipay_app；其他方式返回 FAIL
 * - alipay_app 时把 payPayload 交给 [AlipayPay] 拉起支付宝支付
 * - 支付在 [bridgeScope] 中执行
 */
class LaunchPayHandler : IJsMessageHandler {
    override fun methodName(): String = "launchPay"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        // A missing, empty or whitespace-only payMethod is rejected here with code 400, and handle
        // returns without launching anything.
        val payMethod = message.readParam("payMethod")
        if (payMethod.isNullOrBlank()) {
            callback(fail(code = 400, msg = "payMethod 参数不能为空"))
            return
        }
        // A value outside PayMethod.ALL fails at once with 400, and the message lists the
        // supported set. A value inside ALL but other than alipay_app passes here and is only
        // rejected later, in the else branch.
        if (payMethod !in PayMethod.ALL) {
            callback(fail(
                code = 400,
                msg = "不支持的支付方式: $payMethod，支持 ${PayMethod.ALL}",
            ))
            return
        }
        // No dispatcher is given, so the work and the callback run in bridgeScope's own context,
        // after handle has already returned.
        bridgeScope.launch {
            try {
                AppLogger.d("JsBridge", "H5 触发 launchPay, payMethod=$payMethod")
                when (payMethod) {
                    "alipay_app" -> {
                        // payPayload is read only for alipay_app. If it is blank, return@launch
                        // ends the coroutine after a single 400 callback.
                        val payPayload = message.readParam("payPayload")
                        if (payPayload.isNullOrBlank()) {
                            callback(fail(code = 400, msg = "支付宝支付需传 payPayload 参数"))
                            return@launch
                        }
                        // Only the length and the first 100 characters are logged. take(100)
                        // returns the whole string when the payload is shorter.
                        AppLogger.d(
                            "JsBridge",
                            "launchPay 支付宝, payPayload len=${payPayload.length}, first100=${payPayload.take(100)}",
                        )
                        val result = AlipayPay.pay(payPayload)
                        when (result) {
                            is AlipayPayResult.Success -> {
                                AppLogger.d("JsBridge", "launchPay 支付宝调起成功")
                                callback(ok(buildJsonObject {
                                    put("result", "success")
                                    put("reason", "")
                                }))
                            }
                            is AlipayPayResult.Failed -> {
                                // A Failed reason containing 取消 maps to cancel, and any other
                                // reason maps to failed. For example, reason "用户取消" gives
                                // result=cancel with that reason echoed back.
                                val resultStr = if (result.reason.contains("取消")) "cancel" else "failed"
                                AppLogger.w("JsBridge", "launchPay 支付宝失败/取消: ${result.reason}")
                                callback(ok(buildJsonObject {
                                    put("result", resultStr)
                                    put("reason", result.reason)
                                }))
                            }
                        }
                    }
                    else -> {
                        // This branch catches methods that are listed in PayMethod.ALL but have no
                        // native launcher here. They return 400.
                        AppLogger.w("JsBridge", "launchPay 支付方式 $payMethod 暂未支持原生唤起")
                        callback(fail(code = 400, msg = "支付方式 $payMethod 暂未支持原生唤起，当前仅支持 alipay_app"))
                    }
                }
            } catch (e: Exception) {
                // Any Exception from reading params, paying or building the reply lands here. A
                // null message yields the text "支付异常: null".
                AppLogger.e("JsBridge", "launchPay 异常", e)
                callback(fail(code = 500, msg = "支付异常: ${e.message}"))
            }
        }
    }

}
