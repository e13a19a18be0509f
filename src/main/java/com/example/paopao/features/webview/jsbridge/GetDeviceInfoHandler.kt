/*
 * Answers the H5 getDeviceInfo bridge call synchronously. It builds one JSON object that mixes
 * fixed app identity values with fields from getPlatform() and DeviceInfo.deviceId, then hands it
 * to ok and the callback before handle returns.
 */
package com.example.paopao.features.webview.jsbridge

import com.example.paopao.core.util.DeviceInfo
import com.example.paopao.getPlatform
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * getDeviceInfo
 * H5 查询 App 版本/系统/设备信息
 */
class GetDeviceInfoHandler : IJsMessageHandler {
    override fun methodName(): String = "getDeviceInfo"
    override fun handle(message: JsMessage, navigator: WebViewNavigator?, callback: (String) -> Unit) {
        val platform = getPlatform()
        callback(ok(buildJsonObject {
            // App version, version code and app name are literals, so releasing a new version
            // means editing these lines by hand.
            put("appVersion", "4.0.0")
            put("appVersionCode", 1)
            put("appName", "Demo Messenger")
            put("platform", platform.deviceHeader)
            put("platformCode", platform.code)
            put("platformName", platform.platformName)
            // systemVersion is filled from platform.name, while platformName takes
            // platform.platformName.
            put("systemVersion", platform.name)
            put("deviceId", DeviceInfo.deviceId)
        }))
    }
}
