package com.example.paopao.features.locationdisplay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.webview.PaopaoWebView
import com.example.paopao.features.webview.WebViewContent

/**
 * 位置标注通用页面
 *
 * 页面提供 JS Bridge 方法 `getLocationDisplayConfig`，返回：
 * ```json
 * {
 *   "code": 200,
 *   "msg": "ok",
 *   "data": {
 *     "key": "腾讯地图Key",
 *     "referer": "myapp",
 *     "markers": [{ "lat": 31.23, "lng": 121.47, "title": "上海外滩", "addr": "黄浦区中山东一路" }]
 *   }
 * }
 * ```
 */
class LocationDisplayScreen(
    private val markers: List<LocationMarker>,
    private val title: String = "位置",
) : Screen {

    @Composable
    override fun Content() {
        // This throws if the screen is shown outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // The handler list is rebuilt only when markers no longer equals the earlier list, so
        // recomposition keeps passing the same list to the WebView.
        val jsMessageHandlers = remember(markers) {
            listOf(GetLocationDisplayConfigHandler(markers = markers))
        }
        // The URL is read once while this composable stays in the composition, so a later config
        // change does not reload the page.
        val url = remember {
            AppConfig.MapConfig.locationDisplayUrl
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LocationDisplayTopBar(
                title = title,
                onNavigateBack = { navigator.pop() },
            )

            // A blank URL shows a placeholder instead of loading an empty address.
            if (url.isNotBlank()) {
                // weight(1f) makes the WebView take all height left below the top bar.
                PaopaoWebView(
                    content = WebViewContent.Url(url),
                    modifier = Modifier.weight(1f),
                    jsMessageHandlers = jsMessageHandlers,
                    debug = false,
                )
            } else {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .background(Color(0xFFF5F5F5)),
                    contentAlignment = Alignment.Center,
                ) {
                    androidx.compose.material3.Text(
                        text = "地图页面未配置",
                        fontSize = 14.sp,
                        color = Color(0xFF999999),
                    )
                }
            }
        }
    }
}
