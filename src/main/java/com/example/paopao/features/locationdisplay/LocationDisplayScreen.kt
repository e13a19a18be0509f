/*
 * Shows a full-height page with a custom top bar above a web view that loads the configured
 * location display URL. It hands that web view a bridge handler holding this screen's markers, so
 * the loaded page can fetch them. Content reads the URL once and shows a grey placeholder instead
 * when it is blank. The back arrow pops the Voyager navigator. LocationDisplayTopBar draws the bar
 * under the status bar, with a back icon, a centred one-line title and a trailing spacer.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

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
        // currentOrThrow fails if this screen is shown outside a Voyager Navigator, since back
        // navigation needs one.
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on markers, so the handler is rebuilt only when a different list is passed, not on
        // every recomposition.
        val jsMessageHandlers = remember(markers) {
            listOf(GetLocationDisplayConfigHandler(markers = markers))
        }
        // Remembered without a key, so the URL is read once while the screen stays composed and
        // later config changes are not picked up.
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
                onBack = { navigator.pop() },
            )

            // With a blank URL no web view is created, so the bridge handler is never registered
            // and the page text is shown instead.
            if (url.isNotBlank()) {
                // weight(1f) gives the web view all height left below the top bar.
                PaopaoWebView(
                    content = WebViewContent.Url(url),
                    modifier = Modifier.weight(1f),
                    extraJsHandlers = jsMessageHandlers,
                    showChrome = false,
                )
            } else {
                // The placeholder takes the same weighted space, so the top bar stays in place in
                // both branches.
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

private const val TAG = "LocationDisplay"

// ── Design colors ───────────────────────────────────────────────────────────
private val TopBarBorderColor = Color(0xFFEEEEEE)
private val TopBarTitleColor = Color(0xFF1A1A1A)
private val TopBarIconTint = Color(0xFF333333)

@Composable
internal fun LocationDisplayTopBar(
    title: String,
    onBack: () -> Unit,
) {
    // statusBarsPadding comes before height, so the bar is the inset plus 52dp, and the background
    // drawn after it covers only the 52dp, not the status bar area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(52.dp)
            .background(Color.White.copy(alpha = 0.96f))
            // 底部分隔线
            .drawBehind {
                // The line runs along size.height, the bottom edge of the bar's own area, 0.5dp
                // thick, and is drawn behind the row's children.
                drawLine(
                    color = TopBarBorderColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 0.5.dp.toPx(),
                )
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // clickable is applied before padding, so the padded area around the 28dp glyph is also
        // tappable.
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "返回",
            modifier = Modifier
                .clickable(onClick = onBack)
                .padding(start = 8.dp, top = 14.dp, bottom = 14.dp)
                .size(28.dp),
            tint = TopBarIconTint,
        )
        // weight(1f) takes all width left by the icon and spacer, so the text is centred within
        // that space and long titles are cut to one line with an ellipsis.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TopBarTitleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Because size comes first, the padding after it falls inside the 28dp box and does not
        // widen the spacer.
        Spacer(
            modifier = Modifier
                .size(28.dp)
                .padding(start = 8.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
        )
    }
}
