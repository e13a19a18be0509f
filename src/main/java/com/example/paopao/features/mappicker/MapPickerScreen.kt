/*
 * Shows a map-picking web page under a custom top bar, and offers a helper that downloads a static
 * map image for a coordinate. The page reports picked locations through the JS message handler
 * built in Content, and each report replaces the location held in Compose state. That state turns
 * the confirm button on. Confirm passes the latest location to onLocationPicked and then pops the
 * screen. fetchStaticMap builds a request to the app server, checks the status, size and content
 * type, and returns the image bytes or null.
 */
package com.example.paopao.features.mappicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.webview.PaopaoWebView
import com.example.paopao.features.webview.WebViewContent
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 地图选点页面（Voyager Screen 版本）
 *
 * ```kotlin
 * navigator.push(MapPickerScreen(
 *     onLocationPicked = { data -> println(data.name) },
 * ))
 * ```
 *
 * @param onLocationPicked 选点完成后的回调
 */
class MapPickerScreen(
    private val onLocationPicked: ((MapPickerLocationData) -> Unit)? = null,
) : Screen {

    /**
     * selectedLocation starts as null, so the confirm button stays disabled until the web page
     * reports a location.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        var selectedLocation by remember { mutableStateOf<MapPickerLocationData?>(null) }

        // remember keeps one handler list across recompositions, so the WebView always gets the
        // same list. The handler writes to selectedLocation, which recomposes the top bar; a later
        // report replaces the earlier one, so only the latest location is kept.
        val handlers = remember {
            listOf(
                OnLocationPickedHandler { location ->
                    if (AppConfig.App.debug) {
                        // Only in debug builds: logs the received fields and whether map image
                        // bytes came with them, without printing the bytes.
                        println(
                            "🟢 [MapPicker] 收到位置: " +
                                "name=${location.name}, addr=${location.addr}, " +
                                "lat=${location.lat}, lng=${location.lng}, " +
                                "hasMapImg=${location.staticMapBytes != null}"
                        )
                    }
                    selectedLocation = location
                }
            )
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // onConfirm calls the callback before pop, so the caller gets the location while this
            // screen is still on the stack. The callback is skipped when no location is set or
            // when onLocationPicked is null.
            MapPickerTopBar(
                title = "选择地图",
                hasSelection = selectedLocation != null,
                onBack = { navigator.pop() },
                onConfirm = {
                    selectedLocation?.let { location ->
                        onLocationPicked?.invoke(location)
                    }
                    navigator.pop()
                },
            )

            // weight(1f) gives the WebView all the height left below the top bar; it only works
            // inside this Column's scope.
            MapPickerWebView(
                Modifier.weight(1f),
                handlers,
            )
        }
    }
}

private const val TAG = "MapPicker"

// ── TopBar 色值 ───────────────────────────────────────────────
private val TopBarBorderColor      = Color(0xFFEEEEEE)
private val TopBarTitleColor       = Color(0xFF1A1A1A)
private val TopBarIconTint         = Color(0xFF333333)
private val TopBarConfirmActiveBg  = Color(0xFF6366F1)
private val TopBarConfirmIdleBg    = Color(0xFFF3F4F6)
private val TopBarConfirmActiveText = Color.White
private val TopBarConfirmIdleText   = Color(0xFFB0B0B0)

val mapPickerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

@Composable
fun MapPickerTopBar(
    title:        String,
    hasSelection: Boolean,
    onBack:       () -> Unit,
    onConfirm:    () -> Unit
) {
    // statusBarsPadding comes before height and background, so the 52dp bar and its fill sit below
    // the status bar inset. drawBehind comes before the horizontal padding, so the border line
    // spans the full width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.dp)
            // 顶部白色半透明
            .background(Color.White.copy(alpha = 0.96f))
            // 底部细边框
            .drawBehind {
                // The line is drawn at y = size.height, the bottom edge, so half of the 0.5dp
                // stroke falls outside the bar's bounds.
                drawLine(
                    color       = TopBarBorderColor,
                    start       = Offset(0f, size.height),
                    end         = Offset(size.width, size.height),
                    strokeWidth = 0.5.dp.toPx()
                )
            }
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // 居中标题
        Text(
            text         = title,
            color        = TopBarTitleColor,
            fontSize     = 17.sp,
            fontWeight   = FontWeight.SemiBold,
            textAlign    = TextAlign.Center,
            overflow     = TextOverflow.Ellipsis,
            softWrap     = false,
            maxLines     = 1
        )

        // 左侧返回按钮
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF5F5F7))
                .clickable { onBack() },
            contentAlignment = Alignment.Center
        ) {
            // This icon is the only content of the 36dp back button, which has rounded corners.
            Icon(
                imageVector        = Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier           = Modifier.size(20.dp),
                tint               = TopBarIconTint
            )
        }

        // 右侧确定按钮，仅在有选中位置时可点击
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(18.dp))
                .background(if (hasSelection) TopBarConfirmActiveBg else TopBarConfirmIdleBg)
                .clickable(enabled = hasSelection, onClick = onConfirm)
                .padding(horizontal = 18.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text color changes with hasSelection, matching the background and the enabled
            // state of the click.
            Text(
                text       = "确定",
                color      = if (hasSelection) TopBarConfirmActiveText else TopBarConfirmIdleText,
                fontSize   = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Hosts the configured picker page and passes extraJsHandlers to PaopaoWebView, so messages from
 * the page reach the callers' handlers.
 */
@Composable
fun MapPickerWebView(
    modifier:      Modifier = Modifier,
    extraJsHandlers: List<IJsMessageHandler>
) {
    // 配置中的选点页 URL 只读取一次
    val mapUrl = remember { AppConfig.MapConfig.mapPickerUrl }

    // A blank URL logs a warning and returns without emitting anything, so the space given by
    // weight stays empty.
    if (mapUrl.isBlank()) {
        AppLogger.w(TAG, "mapPickerUrl 未配置，跳过加载")
        return
    }

    PaopaoWebView(
        content         = WebViewContent.Url(mapUrl),
        modifier        = modifier,
        extraJsHandlers = extraJsHandlers,
        showChrome      = false,
    )
}

// ── 静态地图下载 ───────────────────────────────────────

private val staticMapClient by lazy {
    // The client is created on the first fetch and shared by all later calls.
    HttpClient(createPlatformEngine())
}

/**
 * 通过静态地图接口（应用服务端 /ws/staticmap/v2/）获取指定坐标的地图图片
 * @param lat 纬度
 * @param lng 经度
 * @param zoom 缩放等级
 * @return 地图图片字节数组，如果请求失败返回 null
 */
internal suspend fun fetchStaticMap(lat: Double, lng: Double, zoom: Int = 16): ByteArray? {
    // One string serves as both the map center and the marker position; for example lat 39.9 and
    // lng 116.4 give "39.9,116.4".
    val center = "$lat,$lng"
    val url =
        "${AppConfig.serverUrl}/ws/staticmap/v2/?center=$center&zoom=$zoom" +
            "&size=600*360&markers=size:large|color:0xFF0000|$center" +
            "&key=${AppConfig.MapConfig.tencentMapKey}"

    return try {
        // substringBefore drops "&key=" and everything after it, so the map key is left out of the
        // log.
        AppLogger.d(TAG, "拉取静态地图: url=${url.substringBefore("&key=")}")
        val response = staticMapClient.get {
            url(url)
        }

        val contentType = response.headers["Content-Type"] ?: ""
        AppLogger.d(TAG, "静态地图响应: status=${response.status.value}, contentType=$contentType")

        // Any status other than exactly 200 counts as failure, including other 2xx codes. Up to
        // 300 characters of the body are logged.
        if (response.status.value != 200) {
            val errorBody = response.readBytes().decodeToString().take(300)
            AppLogger.w(TAG, "静态地图拉取失败 HTTP ${response.status.value}: $errorBody")
            return null
        }

        val bytes = response.readBytes()

        // 校验：大小至少 1KB，且为图片类型
        if (bytes.size < 1024) {
            val body = bytes.decodeToString().take(500)
            AppLogger.w(TAG, "静态地图响应异常: size=${bytes.size}, contentType=$contentType, body=$body")
            return null
        }

        // A missing Content-Type header becomes "", which has no "image" in it, so such a response
        // is rejected.
        if (!contentType.contains("image", ignoreCase = true)) {
            val body = bytes.decodeToString().take(500)
            AppLogger.w(TAG, "静态地图响应异常: size=${bytes.size}, contentType=$contentType, body=$body")
            return null
        }

        AppLogger.d(TAG, "静态地图拉取成功, size=${bytes.size} bytes")
        bytes
    } catch (e: Exception) {
        // Any Exception from the request or from reading the body ends here, is logged by its
        // message, and gives null, the same result as the checks above.
        AppLogger.w(TAG, "静态地图拉取异常: ${e.message}")
        null
    }
}
