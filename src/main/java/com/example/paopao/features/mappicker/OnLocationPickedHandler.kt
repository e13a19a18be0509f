/*
 * Handles the web page's location-picked bridge message. It parses the JSON params and rejects
 * missing or zero coordinates with a 400 reply. It answers the WebView right away, then builds the
 * location in a coroutine on mapPickerScope after fetching a static map, and hands it to onPicked.
 * The WebView reply therefore always comes before onPicked runs, and a parse failure gets a 500
 * reply instead.
 */
package com.example.paopao.features.mappicker

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.jsbridge.JsMessage
import com.multiplatform.webview.web.WebViewNavigator
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * 处理 WebView 的 onLocationPicked 消息：
 * 解析地址数据并获取静态地图后，通过 [onPicked] 回调给页面。
 *
 * 支持的字段:
 * - `poiname` (String): POI 名字/标题，如 "天安门广场"
 * - `poiaddress` (String): 详细地址
 * - `latlng` (Object): 经纬度对象 { lat, lng }
 * - `province` (String): 省份
 * - `city` (String): 城市
 * - `district` (String): 区县
 *
 * 返回格式:
 * ```json
 * { "code": 200, "msg": "ok", "data": { "received": true } }
 * ```
 */
internal class OnLocationPickedHandler(
    private val onPicked: (MapPickerLocationData) -> Unit,
) : IJsMessageHandler {

    /**
     * The bridge matches incoming messages against this name to route them to handle.
     */
    override fun methodName(): String = "onLocationPicked"

    override fun handle(
        message: JsMessage,
        navigator: WebViewNavigator?,
        callback: (String) -> Unit,
    ) {
        try {
            // Empty params become an empty object. A blank message then falls through to the
            // missing-coordinate check and gets a 400, not a parse exception.
            val raw = message.params.ifEmpty { "{}" }
            AppLogger.d("MapPicker", "onLocationPicked 收到数据: $raw")

            val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
            // A top-level value that is not an object, such as "[]", throws here and is answered
            // with the 500 reply below.
            val obj = json.parseToJsonElement(raw).jsonObject

            // Captures obj and is only called later inside the coroutine. An absent key yields an
            // empty string.
            fun safeStr(key: String) = obj[key]?.jsonPrimitive?.content ?: ""

            val latlng = obj["latlng"]?.jsonObject
            val lat = latlng?.get("lat")?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0
            val lng = latlng?.get("lng")?.jsonPrimitive?.content?.toDoubleOrNull() ?: 0.0

            // 0.0 serves as the missing marker, so a point with exactly zero on either axis is
            // also rejected. For example, lat=0.0 with lng=116.4 gets a 400.
            if (lat == 0.0 || lng == 0.0) {
                AppLogger.w("MapPicker", "非法坐标 lat=$lat lng=$lng")
                callback("""{"code":400,"msg":"invalid latlng","data":null}""")
                return
            }

            // 立即回调 WebView（快速响应）
            val resp = buildJsonObject {
                put("code", 200)
                put("msg", "ok")
                put("data", buildJsonObject { put("received", true) })
            }
            // The reply goes out before the map fetch, so the page never waits on the network.
            callback(resp.toString())

            // 异步获取静态地图（不阻塞 WebView 响应）
            mapPickerScope.launch {
                // The result may be null, in which case the location is still delivered without an
                // image.
                val mapImg = fetchStaticMap(lat, lng)

                val locationData = MapPickerLocationData(
                    name = safeStr("poiname"),
                    addr = safeStr("poiaddress"),
                    lat = lat,
                    lng = lng,
                    province = safeStr("province"),
                    city = safeStr("city"),
                    district = safeStr("district"),
                    staticMapBytes = mapImg,
                )

                AppLogger.d("MapPicker",
                    "位置就绪: name=${locationData.name}, addr=${locationData.addr}, " +
                    "lat=${locationData.lat}, lng=${locationData.lng}, hasMapImg=${mapImg != null}")

                onPicked(locationData)
            }

        } catch (e: Exception) {
            // Only failures thrown before launch returns reach here. Errors inside the coroutine
            // do not produce a reply.
            AppLogger.e("MapPicker", "onLocationPicked 解析失败: ${e.message}", e)
            // 错误信息可能含引号等字符，经 JsonPrimitive 转义后再拼入 JSON
            callback("""{"code":500,"msg":${JsonPrimitive("parse error: ${e.message}")},"data":null}""")
        }
    }
}
