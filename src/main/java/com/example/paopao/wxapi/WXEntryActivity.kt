/*
 * Receives the WeChat callback intent, passes it to the SDK through the waiting
 * WeChatLoginManager, and turns an authorization response into a WeChatLoginResult. The activity
 * shows nothing and finishes on every path: no manager waiting, the SDK rejecting the intent, or
 * after onReq or onResp runs.
 */
package com.example.paopao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.paopao.core.thirdparty.WeChatLoginManager
import com.example.paopao.core.thirdparty.WeChatLoginResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调页：微信授权后拉起 <applicationId>.wxapi.WXEntryActivity，
 * 将 SendAuth.Resp 的授权码投递给 WeChatLoginManager，然后立即关闭。
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this new intent instead of the one that
        // launched the activity.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // No manager means no login is waiting; the page only closes.
        val manager = WeChatLoginManager.current
        if (manager == null || !manager.wxApi.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            // Success carries the code, or an empty string if the code is null. Any errCode other
            // than OK or user-cancel becomes Error; for example, -3 with no errStr gives
            // 微信授权失败(-3). Responses that are not SendAuth.Resp deliver nothing and just finish.
            val result = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> WeChatLoginResult.Success(resp.code.orEmpty())
                BaseResp.ErrCode.ERR_USER_CANCEL -> WeChatLoginResult.Cancelled
                else -> WeChatLoginResult.Error(resp.errStr ?: "微信授权失败(${resp.errCode})")
            }
            WeChatLoginManager.current?.deliverResult(result)
        }
        finish()
    }
}
