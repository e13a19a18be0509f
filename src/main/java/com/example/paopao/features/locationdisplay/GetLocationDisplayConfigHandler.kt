/*
 * Answers the web page's getLocationDisplayConfig bridge call with a JSON envelope of code, msg
 * and data, passed back to the callback as a string. handle first checks the map key from
 * AppConfig, then the marker list given to the constructor. Only when both are present does it
 * build data with the key, a fixed referer and one object per marker. Failure replies carry null
 * data, and a thrown exception is turned into a 500 reply instead of escaping.
 */
package com.example.paopao.features.locationdisplay

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * JS Bridge Handler：返回位置标注页初始化配置
 *
 * 方法名：getLocationDisplayConfig
 *
 * 返回格式：
 * ```json
 * {
 *   "code": 200,
 *   "msg": "ok",
 *   "data": {
 *     "key": "your-tencent-map-key",
 *     "referer": "myapp",
 *     "markers": [
 *       { "lat": 31.2304, "lng": 121.4737, "title": "上海外滩", "addr": "黄浦区中山东一路" }
 *     ]
 *   }
 * }
 * ```
 */
internal class GetLocationDisplayConfigHandler(
    private val markers: List<LocationMarker>
) : IJsMessageHandler {

    /**
     * The page must call this exact name; handle never reads the message contents, so every call
     * gets the same reply for this instance.
     */
    override fun methodName(): String = "getLocationDisplayConfig"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit
    ) {
        try {
            // The key is checked before the markers, so a missing key wins: with a blank key and
            // an empty list the reply is code 500, not 400.
            val key = AppConfig.MapConfig.tencentMapKey
            if (key.isBlank()) {
                if (AppConfig.App.debug) {
                    // Debug-only console output; release builds report the problem only through
                    // the JSON reply.
                    println("🟡 [LocationDisplay] 腾讯地图 Key 未配置")
                }
                val result = buildJsonObject {
                    put("code", 500)
                    put("msg", "tencentMapKey not configured")
                    put("data", JsonNull)
                }
                callback(result.toString())
                return
            }

            // An empty list is reported as code 400 rather than sent as an empty markers array.
            if (markers.isEmpty()) {
                if (AppConfig.App.debug) {
                    println("🟡 [LocationDisplay] 标注点列表为空")
                }
                val result = buildJsonObject {
                    put("code", 400)
                    put("msg", "markers is empty")
                    put("data", JsonNull)
                }
                callback(result.toString())
                return
            }

            val result = buildJsonObject {
                put("code", 200)
                put("msg", "ok")
                put("data", buildJsonObject {
                    put("key", key)
                    // The referer is a fixed string sent alongside the key, not read from
                    // configuration.
                    put("referer", "myapp")
                    put("markers", buildJsonArray {
                        // Markers keep their list order, and each becomes an object with lat, lng,
                        // title and addr in that shape.
                        markers.forEach { marker ->
                            add(buildJsonObject {
                                put("lat", marker.lat)
                                put("lng", marker.lng)
                                put("title", marker.title)
                                put("addr", marker.addr)
                            })
                        }
                    })
                })
            }

            if (AppConfig.App.debug) {
                // Prints only the count, such as markers=3, and masks the key as *** so it never
                // reaches the log.
                println("🟢 [LocationDisplay] 返回地图配置: key=*** markers=${markers.size}")
            }
            callback(result.toString())
        } catch (e: Exception) {
            // The exception is logged through AppLogger in every build, not only in debug.
            AppLogger.e("LocationDisplay", "getLocationDisplayConfig 异常: ${e.message}", e)
            val result = buildJsonObject {
                put("code", 500)
                // e.message.toString() turns a null message into the text "null", so msg is always
                // a string.
                put("msg", e.message.toString())
                put("data", JsonNull)
            }
            callback(result.toString())
        }
    }
}
