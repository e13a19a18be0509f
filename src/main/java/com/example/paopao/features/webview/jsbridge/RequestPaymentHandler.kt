/*
 * Checks the H5 payment request on the calling thread, replying with a 400 error and returning at
 * the first bad parameter, then runs the channel lookup, order creation and payment inside a
 * coroutine on bridgeScope. Each exit inside the coroutine calls the callback with its error
 * before leaving the launch block, so no later step runs once one fails. Order API failures come
 * back as 500 and caller mistakes as 400. The payment outcome goes back through ok as a result and
 * reason pair, and thrown exceptions fall to a single catch.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.WalletApi
import com.example.paopao.core.config.AppConfig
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
 * requestPayment — 真实支付。
 *
 * 链路：
 *   1. 校验 payMethod（必须在 PayMethod.ALL 且已支持原生唤起）+ rechargeType + (configId/amountCents)
 *   2. 实时检查支付通道开关（getPaymentChannels），通道关闭时返回 400
 *   3. 按 rechargeType 调对应 API：
 *      - coin：[WalletApi.recharge] configId 必填
 *      - balance：[WalletApi.balanceRecharge]
 *   4. 拿到 payPayload
 *   5. 调 [AlipayPay.pay] 等待用户操作完成
 *   6. 把 AlipayPayResult 转为 result 字符串返回 H5：
 *      success / cancel / failed
 */
class RequestPaymentHandler : IJsMessageHandler {

    /**
     * H5 reaches this handler by this name, so it must match the string the page sends.
     */
    override fun methodName(): String = "requestPayment"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        // 1. 入参校验
        val payMethod = message.readParam("payMethod")
        if (payMethod.isNullOrBlank()) {
            callback(fail(400, "payMethod 参数不能为空"))
            return
        }
        // Membership is checked before isNativeReady, so an unknown method gets the list of
        // supported values, while a known but not yet wired one is pointed to alipay_app.
        if (payMethod !in PayMethod.ALL) {
            callback(fail(400, "不支持的支付方式: $payMethod，支持 ${PayMethod.ALL}"))
            return
        }
        if (!PayMethod.isNativeReady(payMethod)) {
            callback(fail(400, "支付方式 $payMethod 暂未支持原生唤起，请使用 alipay_app"))
            return
        }

        // A missing rechargeType falls back to coin, which then requires configId further down.
        val rechargeType = message.readParam("rechargeType") ?: "coin"
        if (rechargeType !in RechargeType.ALL) {
            callback(fail(400, "rechargeType 必须为 coin 或 balance"))
            return
        }
        val configIdStr = message.readParam("configId")
        val amountCentsStr = message.readParam("amountCents")
        // Values that are not whole numbers become null here, so configId="abc" with no
        // amountCents is rejected below just like an absent pair.
        val configId = configIdStr?.toLongOrNull()
        val amountCents = amountCentsStr?.toLongOrNull()
        if (configId == null && amountCents == null) {
            callback(fail(400, "configId 和 amountCents 至少传一个"))
            return
        }

        // handle returns right after launching, and the callback is invoked later from the
        // coroutine, not before this function returns.
        bridgeScope.launch {
            try {
                if (AppConfig.App.debug) {
                    println("🟢 [JsBridge] H5 触发 requestPayment, payMethod=$payMethod, rechargeType=$rechargeType, configId=$configId, amountCents=$amountCents")
                }

                // 2. 实时检查支付通道开关，通道被后端关闭时不下单
                val channelEnabled = AppConfigApi.getPaymentChannels(false).let { cfg ->
                    when (payMethod) {
                        "alipay_app" -> cfg.alipayPayEnabled
                        "wechat_app" -> cfg.wechatPayEnabled
                        "douyin_app" -> cfg.douyinPayEnabled
                        else -> false
                    }
                }
                // A payMethod that passed PayMethod.ALL but is none of the three named in the when
                // counts as disabled through the else branch.
                if (!channelEnabled) {
                    if (AppConfig.App.debug) {
                        println("🟡 [JsBridge] 支付通道已被后端关闭: $payMethod")
                    }
                    callback(fail(400, "支付方式 $payMethod 当前不可用，请选择其他支付方式"))
                    return@launch
                }

                // 3. 下单
                val payPayload: String = when (rechargeType) {
                    "balance" -> {
                        // The balance path forwards both values as given, and either of them may
                        // be null.
                        val rsp = WalletApi.balanceRecharge(configId, amountCents, payMethod)
                            ?: run {
                                callback(fail(500, "下单失败，请稍后重试"))
                                return@launch
                            }
                        if (rsp.payPayload.isBlank()) {
                            callback(fail(500, "下单成功但未返回支付参数"))
                            return@launch
                        }
                        rsp.payPayload
                    }
                    else -> {
                        // Coin recharge accepts only a positive configId: a request with
                        // amountCents=600 and no configId passes the earlier check but is rejected
                        // here with 400.
                        val cid = configId?.toInt()
                        if (cid == null || cid <= 0) {
                            // 泡泡币充值必须用 configId
                            callback(fail(400, "泡泡币充值需传 configId（套餐 ID）"))
                            return@launch
                        }
                        val rsp = WalletApi.recharge(cid, payMethod)
                            ?: run {
                                callback(fail(500, "下单失败，请稍后重试"))
                                return@launch
                            }
                        // A payload that is empty or only whitespace is refused before it reaches
                        // AlipayPay.pay.
                        if (rsp.payPayload.isBlank()) {
                            callback(fail(500, "下单成功但未返回支付参数"))
                            return@launch
                        }
                        rsp.payPayload
                    }
                }

                if (AppConfig.App.debug) {
                    // 只输出长度与前 100 个字符，不完整打印
                    println("🟢 [JsBridge] 即将调起支付, payPayload len=${payPayload.length}, first100=${payPayload.take(100)}")
                }

                // 4. 调起支付
                when (val pay = AlipayPay.pay(payPayload)) {
                    is AlipayPayResult.Success -> {
                        if (AppConfig.App.debug) println("🟢 [JsBridge] 支付调起成功")
                        callback(ok(buildJsonObject {
                            put("result", "success")
                            put("reason", "")
                        }))
                    }
                    is AlipayPayResult.Failed -> {
                        // Cancellation is told apart only by the reason text containing 取消. Any
                        // other reason, including an empty one, maps to failed, and both cases
                        // still go back through ok rather than fail.
                        val isCancel = pay.reason.contains("取消")
                        val jsResult = if (isCancel) "cancel" else "failed"
                        if (AppConfig.App.debug) println("🟡 [JsBridge] 支付失败/取消: ${pay.reason}")
                        callback(ok(buildJsonObject {
                            put("result", jsResult)
                            put("reason", pay.reason)
                        }))
                    }
                }
            } catch (e: Exception) {
                // Any exception from the API calls or the payment step lands here and is reported
                // as 500 with the exception message, which may print as null.
                AppLogger.e("JsBridge", "requestPayment 异常", e)
                callback(fail(500, "支付异常: ${e.message}"))
            }
        }
    }
}
