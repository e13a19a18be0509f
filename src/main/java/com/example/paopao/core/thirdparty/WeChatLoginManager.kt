/*
 * Runs WeChat OAuth login as a suspending call. initContext() must come first so the constructor
 * can create the SDK API from the application context. Each instance registers the app id and
 * becomes current. login() stores its continuation and sends an auth request, and deliverResult()
 * on current later resumes and clears it.
 */
package com.example.paopao.core.thirdparty

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 微信登录管理器
 *
 * 通过 SDK 调起微信客户端进行 OAuth 授权登录。
 * 创建实例前需要先调用 initContext()。
 */
class WeChatLoginManager(config: WeChatLoginConfig) {

    /**
     * Throws IllegalStateException at construction if initContext() has not been called.
     */
    internal val wxApi: IWXAPI = WXAPIFactory.createWXAPI(
        checkNotNull(appContext) {
            "WeChatLoginManager.initContext() must be called before creating instance"
        },
        config.appId,
        false,
    )

    /**
     * Holds at most one waiting login(), and is cleared before each resume so it is never resumed
     * twice.
     */
    private var pendingContinuation: CancellableContinuation<WeChatLoginResult>? = null

    init {
        wxApi.registerApp(config.appId)
        WeChatLoginManager.current = this
    }

    /** 是否已安装微信 */
    val isInstalled: Boolean get() = wxApi.isWXAppInstalled

    /**
     * 发起微信登录授权
     *
     * 通过 SDK 直接调起微信客户端，等待授权结果经 deliverResult() 投递。
     *
     * @return [WeChatLoginResult] 成功携带授权码，失败或取消携带对应标记
     */
    suspend fun login(): WeChatLoginResult = suspendCancellableCoroutine { cont ->
        android.util.Log.i("WeChatLogin", "login() start, isWXAppInstalled=${wxApi.isWXAppInstalled}, wxAppSupportAPI=${wxApi.wxAppSupportAPI}")
        if (!wxApi.isWXAppInstalled) {
            cont.resume(WeChatLoginResult.Error("未安装微信"))
            return@suspendCancellableCoroutine
        }

        // A second login() while one is waiting ends the older call with an Error instead of
        // leaving it suspended.
        pendingContinuation?.resume(WeChatLoginResult.Error("登录请求已被新的请求替代"))
        pendingContinuation = cont

        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_login_${System.currentTimeMillis()}"
        }
        val sent = wxApi.sendReq(req)
        android.util.Log.i("WeChatLogin", "sendReq returned: $sent")
        // If the request could not be sent, no result will arrive, so the call ends right away.
        if (!sent) {
            pendingContinuation = null
            cont.resume(WeChatLoginResult.Error("无法唤起微信，请检查微信版本"))
        }

        cont.invokeOnCancellation {
            pendingContinuation = null
        }
    }

    /** 将授权结果投递给等待中的 login() 调用 */
    internal fun deliverResult(result: WeChatLoginResult) {
        // Reads and clears the field before resuming, so a repeated delivery does nothing.
        val cont = pendingContinuation
        pendingContinuation = null
        cont?.resume(result)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        /** 在创建实例前调用 */
        fun initContext(context: Context) {
            appContext = context.applicationContext
        }

        /** 最近创建的实例，用于投递授权结果 */
        internal var current: WeChatLoginManager? = null
    }
}
