package com.example.paopao.features.webview

import android.webkit.WebView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.util.AppLogger
import com.example.paopao.core.util.PlatformShare
import com.example.paopao.core.util.PlatformUrlLauncher
import com.example.paopao.features.webview.bundle.BundleRouteRegistry
import com.example.paopao.features.webview.bundle.WebBundleBootstrap
import com.example.paopao.features.webview.jsbridge.defaultPaopaoJsHandlers
import com.example.paopao.features.webview.jsbridge.EventBridge
import com.example.paopao.features.webview.jsbridge.toBridgeHandler
import com.example.paopao.features.webview.prefetch.PlatformFileSystem
import com.example.paopao.features.webview.prefetch.WebViewPreloader
import com.multiplatform.webview.jsbridge.IJsMessageHandler
import com.multiplatform.webview.web.LoadingState
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import com.multiplatform.webview.web.rememberWebViewStateWithHTMLData

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.ArrowRight2
import io.github.melrilio.iconsax.outline.More
import io.github.melrilio.iconsax.outline.Refresh
import io.github.melrilio.iconsax.outline.global
import io.github.melrilio.iconsax.outline.send2

import kotlinx.coroutines.delay

// 页面背景色探测脚本：body 背景透明时回退读取 documentElement 的背景色
private val PAGE_BG_PROBE_JS =
    """(function(){
    try {
        var bg = window.getComputedStyle(document.body).backgroundColor;
        if (!bg || bg === 'rgba(0, 0, 0, 0)' || bg === 'transparent') {
            bg = window.getComputedStyle(document.documentElement).backgroundColor;
        }
        return bg || '';
    } catch(e) { return ''; }
})()"""

/**
 * PaopaoWebView — WebView composable：
 * - 支持本地 bundle / bundle 路由（WebBundleBootstrap）/ URL / HTML 加载来源
 * - showChrome 时显示自家 topBar（返回 / 页内后退、前进 / pageTitle / 刷新、更多）与加载进度条
 * - 返回手势不交给 WebView 内部历史处理（captureBackPresses = false）
 *
 * @param onPageBackgroundColor 页面加载完成后把探测到的背景色回传上层。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaopaoWebView(
    content: WebViewContent,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    extraJsHandlers: List<IJsMessageHandler> = emptyList(),
    /**
     * 顶栏标题；页面未提供 pageTitle 时使用。
     */
    title: String = "",
    /**
     * 是否显示自家 topBar + progressBar（默认 true）。
     * 嵌套场景传 false。
     */
    showChrome: Boolean = true,
    /**
     * 探测到页面实际背景色（CSS color，可能含 alpha）后回调。空值/失败不调用。
     */
    onPageBackgroundColor: ((Color) -> Unit)? = null,
) {

    // Collected as state so that when the installing set changes this composable recomposes; once
    // the bundle leaves the set, the early-return branch below is skipped and the real WebView is
    // built.
    val installingBundles by WebBundleBootstrap.getInstallingBundles().collectAsState()
    val contentBundleId = when (content) {
        is WebViewContent.Bundle -> content.bundleId
        is WebViewContent.BundleRoute -> content.bundleId
        else -> null
    }
    // Returning here means none of the remembered WebView state below exists while installing, so
    // it is created fresh after installation completes.
    if (contentBundleId != null && contentBundleId in installingBundles) {
        if (AppConfig.App.debug) println("🔵 [PaopaoWebView] bundle 正在安装中，暂缓加载等待完成: bundleId=$contentBundleId")
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(WebViewTheme.background),
        ) {
            // The placeholder mirrors BrowserTopBar's status-bar padding plus 48.dp height, so the
            // skeleton sits where the page will later start.
            if (showChrome) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .background(WebViewTheme.topBarBg)
                        .height(48.dp),
                )
            }
            // weight(1f) gives the skeleton all height left under the placeholder bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                WebViewSkeleton()
            }
        }
        return
    }

    // BundleRouteRegistry 版本号递增时重新解析 URL
    val bundleVersion by BundleRouteRegistry.versionTicks.collectAsState()

    // Keyed on bundleVersion as well as content, so a registry tick re-runs the entry/route
    // lookups. Token and uid are read only when this block runs. The result is always Url or Html,
    // which is why the state selection below treats Bundle and BundleRoute as unreachable.
    val resolvedContent = remember(bundleVersion, content) {
        when (content) {
            is WebViewContent.Bundle -> {
                // A null entry URL means the bundle has no local entry, so the caller-supplied
                // fallbackUrl is used instead, also with templates replaced.
                val entryUrl = WebBundleBootstrap.getBundleEntryUrl(content.bundleId)
                if (entryUrl != null) {
                    WebViewContent.Url(replaceUrlTemplates(entryUrl))
                } else {
                    WebViewContent.Url(replaceUrlTemplates(content.fallbackUrl))
                }
            }
            is WebViewContent.BundleRoute -> {
                // Same lookup-then-fallback rule as Bundle, but per route key within the bundle.
                val routeUrl = WebBundleBootstrap.getRouteUrl(content.bundleId, content.routeKey)
                if (routeUrl != null) {
                    WebViewContent.Url(replaceUrlTemplates(routeUrl))
                } else {
                    WebViewContent.Url(replaceUrlTemplates(content.fallbackUrl))
                }
            }
            is WebViewContent.Url -> WebViewContent.Url(replaceUrlTemplates(content.url))
            is WebViewContent.Html -> {
                // With a null baseUrl there is nothing to template, so the original Html content
                // is returned as is.
                val replaced = content.baseUrl?.let { replaceUrlTemplates(it) }
                if (replaced != null) WebViewContent.Html(content.data, replaced, content.mimeType)
                else content
            }
        }
    }

    // file:// URL 由下方 LaunchedEffect 通过 loadLocalFileToWebViewV2 直接加载到 native WebView
    val webViewState = when (val c = resolvedContent) {
        is WebViewContent.Url -> {
            val isFileUrl = c.url.startsWith("file://")
            // 按 URL 缓存预热 HTML 的查询结果；file:// 不查
            val derivedHtml = remember(c.url) {
                // Remembered per URL so the cache is peeked once per URL and not on every
                // recomposition.
                if (isFileUrl) null else WebViewPreloader.peekCachedHtml(c.url)
            }
            // A cache hit renders the preloaded HTML in memory while keeping the real URL as
            // baseUrl, so relative links still resolve against it.
            if (derivedHtml != null) {
                // 命中预热缓存：直接用内存中的 HTML
                rememberWebViewStateWithHTMLData(
                    data = derivedHtml,
                    baseUrl = c.url,
                    mimeType = "text/html",
                )
            } else if (isFileUrl) {
                rememberWebViewState(c.url)
            } else {
                rememberWebViewState(c.url)
            }
        }
        is WebViewContent.Html -> {
            // Inline HTML passes data, baseUrl and mimeType straight through.
            rememberWebViewStateWithHTMLData(
                data = c.data,
                baseUrl = c.baseUrl,
                mimeType = c.mimeType,
            )
        }
        is WebViewContent.Bundle -> error("unreachable")
        is WebViewContent.BundleRoute -> error("unreachable")
    }
    // These iOS-only settings are reassigned on every recomposition; they hide both scroll
    // indicators.
    webViewState.webSettings.iOSWebSettings.showHorizontalScrollIndicator = false
    webViewState.webSettings.iOSWebSettings.showVerticalScrollIndicator = false

    val navigator = rememberWebViewNavigator()
    // Created once per composition and bound to the navigator, which the bridge uses to run
    // JavaScript in the page.
    val bridge = remember { EventBridge(navigator) }
    // dispose effect 显式 clear（避免 remount 时旧 handlers 残留）
    DisposableEffect(bridge, extraJsHandlers) {
        // Clearing first means a new extraJsHandlers list replaces the old registrations instead
        // of adding to them; defaults are registered before the extras.
        bridge.clear()
        defaultPaopaoJsHandlers().forEach { bridge.register(it.toBridgeHandler()) }
        extraJsHandlers.forEach { bridge.register(it.toBridgeHandler()) }
        onDispose { bridge.clear() }
    }

    // file:// URL 加载副作用：URL 变化或 native WebView 就绪都会触发（同 URL 去重防重复加载）
    val pendingLocalFile = (resolvedContent as? WebViewContent.Url)?.url?.takeIf { it.startsWith("file://") }
    // Filled from onCreated; being mutable state, setting it recomposes and changes the key of the
    // file-load effect below.
    val nativeWebViewForFileSchemeRef = remember { mutableStateOf<WebView?>(null) }
    val nativeWebViewForFileScheme = nativeWebViewForFileSchemeRef.value
    // Runs when either the target file URL or the native WebView changes, so the load happens
    // whichever of the two becomes available last.
    LaunchedEffect(pendingLocalFile, nativeWebViewForFileScheme) {
        if (AppConfig.App.debug) {
            val nativePresent = nativeWebViewForFileSchemeRef.value != null
            val resUrl = (resolvedContent as? WebViewContent.Url)?.url
            println("🟢 [PaopaoWebView] LaunchedEffect trigger: pendingLocalFile=$pendingLocalFile" +
                " native=$nativePresent resolvedUrl=$resUrl contentType=${content::class.simpleName}")
        }
        // nativeWebView 没就绪 → 跳过（就绪后 key 变化会重跑）
        val native = nativeWebViewForFileSchemeRef.value ?: return@LaunchedEffect
        // Non-file content needs nothing here; the WebView state above already loads it.
        if (pendingLocalFile == null) return@LaunchedEffect
        // 防同一 native WebView 上同 URL 重复加载
        if (WebViewLoadCache.isAlreadyLoaded(native, pendingLocalFile)) {
            if (AppConfig.App.debug) println("🔵 [PaopaoWebView] 同一 native WebView 已加载过，跳过重复加载: $pendingLocalFile")
            return@LaunchedEffect
        }
        if (AppConfig.App.debug) println("🟢 [PaopaoWebView] before loadLocalFileToWebViewV2 native=${native::class.qualifiedName}")
        // On failure the error is logged and markAsLoaded is not reached, so a later trigger with
        // the same URL tries again.
        runCatching {
            loadLocalFileToWebViewV2(native, pendingLocalFile, PlatformFileSystem.webCacheDir())
            WebViewLoadCache.markAsLoaded(native, pendingLocalFile)
            if (AppConfig.App.debug) println("🟢 [PaopaoWebView] after loadLocalFileToWebViewV2 OK")
        }.onFailure { t ->
            AppLogger.e("PaopaoWebView", "loadLocalFileToWebViewV2 抛异常: ${t.message}", t)
        }
    }

    // 探测背景色：loadingState 变为 Finished 时评估一次
    // rememberUpdatedState 让 LaunchedEffect 内始终读取最新 callback（避免 stale closure）
    val pageBgCallback = rememberUpdatedState(onPageBackgroundColor)
    // Restarts on every loadingState change but acts only on Finished. If both body and
    // documentElement are transparent, the probe returns 'rgba(0, 0, 0, 0)', which parses to a
    // fully transparent colour and is still passed to the callback.
    LaunchedEffect(webViewState.loadingState) {
        if (webViewState.loadingState !is LoadingState.Finished) return@LaunchedEffect
        val cb = pageBgCallback.value ?: return@LaunchedEffect
        navigator.evaluateJavaScript(PAGE_BG_PROBE_JS) { result ->
            parseCssColor(result)?.let { cb(it) }
        }
    }

    // EventBridge 注入：页面加载完成后注入桥接脚本
    LaunchedEffect(webViewState.loadingState) {
        // Because the effect is keyed on loadingState, a state change during the 200 ms delay
        // cancels this run, and the bridge script is only injected for a load that stayed
        // Finished.
        if (webViewState.loadingState is LoadingState.Finished) {
            // Finished 后稍作延迟再注入
            delay(200L)
            navigator.evaluateJavaScript(bridge.getInjectScript()) {
                if (AppConfig.App.debug) println("🔵 [PaopaoWebView] EventBridge script injected (loadingState=Finished)")
            }
        }
    }

    // 当前页面 URL，供更多操作菜单使用
    val currentUrl = remember {
        // remember has no keys, so this initial value is computed once; afterwards only the
        // location.href effect below updates it.
        mutableStateOf(
            when (val rc = resolvedContent) {
                is WebViewContent.Url -> rc.url
                is WebViewContent.Html -> rc.baseUrl ?: "about:blank"
                is WebViewContent.Bundle, is WebViewContent.BundleRoute -> "about:blank"
            },
        )
    }

    val showMoreSheet = remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // 跟踪 WebView 内 URL 变化：Finished 后通过 evaluateJavaScript 读取真实 location.href
    LaunchedEffect(webViewState.loadingState) {
        // Reads the real location after each finished load, so in-page navigation and redirects
        // are reflected in the More menu.
        if (webViewState.loadingState is LoadingState.Finished) {
            navigator.evaluateJavaScript("window.location.href") { result ->
                // 去掉 JSON 字符串引号并过滤空串 / about:blank
                val cleaned = result.trim().let {
                    if (it.length >= 2 && it.startsWith("\"") && it.endsWith("\"")) {
                        it.substring(1, it.length - 1).replace("\\\"", "\"")
                    } else it
                }
                // Blank or about:blank results keep the previous URL instead of overwriting it.
                if (cleaned.isNotBlank() && cleaned != "about:blank") {
                    currentUrl.value = cleaned
                }
            }
        }
    }

    // JS Bridge 只分发给 App 自己打开的页面：当前页面的 host 须与 App 所加载地址的 host 相同
    // （尚未有页面开始加载时，当前页面即 App 所加载的地址）
    val appUrl = (resolvedContent as? WebViewContent.Url)?.url ?: (resolvedContent as? WebViewContent.Html)?.baseUrl
    // setupEventListener is wired once in onCreated, so it is handed this updated-state lambda and
    // sees the current lastLoadedUrl at each message. Before any page has loaded, lastLoadedUrl is
    // null and appUrl is compared with itself.
    val isAppPage = rememberUpdatedState { isSameHost(webViewState.lastLoadedUrl ?: appUrl, appUrl) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(WebViewTheme.background),
    ) {
        if (showChrome) {
            // 标题优先用页面实际 pageTitle，缺省时用入参 title
            val displayTitle = webViewState.pageTitle ?: title
            // The page's own title wins, and the title parameter is shown only while pageTitle is
            // null.
            BrowserTopBar(
                title = displayTitle,
                canGoBack = navigator.canGoBack,
                canGoForward = navigator.canGoForward,
                isLoading = webViewState.isLoading,
                onBack = onBack,
                onNavigateBack = { navigator.navigateBack() },
                onNavigateForward = { navigator.navigateForward() },
                onRefresh = { navigator.reload() },
                onMore = { showMoreSheet.value = true },
            )
            // 加载进度条（LoadingState.Loading 携带 progress 字段，0.0~1.0）
            if (webViewState.loadingState is LoadingState.Loading) {
                val progress = (webViewState.loadingState as LoadingState.Loading).progress
                // The track is transparent, so only the filled part shows, and the bar disappears
                // entirely once loading leaves the Loading state.
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = WebViewTheme.progressColor,
                    trackColor = Color.Transparent,
                )
            }
        }
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // WebView 常驻渲染，加载时 graphicsLayer alpha 淡入，骨架屏同步淡出
            val isLoading = webViewState.loadingState is LoadingState.Loading
            // The WebView stays composed while hidden, so loading continues underneath the
            // skeleton; only its drawing alpha changes.
            val webViewAlpha by animateFloatAsState(
                targetValue = if (isLoading) 0f else 1f,
                animationSpec = tween(220),
                label = "webview-fadein",
            )
            // This runs opposite to webViewAlpha over the same 220 ms, so the skeleton fades out
            // as the page fades in.
            val skeletonAlpha by animateFloatAsState(
                targetValue = if (isLoading) 1f else 0f,
                animationSpec = tween(220),
                label = "skeleton-fadeout",
            )
            // captureBackPresses = false leaves back handling to onBack and the top bar buttons.
            com.multiplatform.webview.web.WebView(
                state = webViewState,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = webViewAlpha },
                captureBackPresses = false,
                navigator = navigator,
                onCreated = { native ->
                    // 保存 native WebView 引用，并做原生配置与 EventBridge 监听
                    nativeWebViewForFileSchemeRef.value = native
                    configureNativeWebView(native)
                    setupEventListener(native, bridge) { isAppPage.value() }
                },
            )
            // HTML 骨架屏叠层：alpha 归零后不再组合
            if (skeletonAlpha > 0f) {
                // Dropped from composition once its fade reaches 0, so it no longer draws over or
                // competes with the WebView.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = skeletonAlpha },
                ) {
                    WebViewSkeleton()
                }
            }
        }
    }

    // 更多操作底部弹窗：用外部浏览器打开 / 分享地址
    if (showMoreSheet.value) {
        // Dismissing by swipe or scrim only resets the flag; the sheet is removed on the next
        // recomposition.
        ModalBottomSheet(
            onDismissRequest = { showMoreSheet.value = false },
            sheetState = sheetState,
            containerColor = Color.White,
        ) {
            // Uses the same title fallback as the top bar, so the shared title matches what is
            // displayed.
            MoreActionsSheet(
                currentUrl = currentUrl.value,
                pageTitle = webViewState.pageTitle ?: title,
                onDismiss = { showMoreSheet.value = false },
            )
        }
    }
}

/**
 * 浏览器式 topBar：
 * - 左：onBack 非空时显示"‹"返回按钮，其后为页内后退 / 前进（不可用时置灰）
 * - 中：title（1 行 ellipsize）
 * - 右：刷新 / 更多（打开更多操作底部弹窗）
 *
 * 高度 48.dp。
 */
@androidx.compose.runtime.Composable
private fun BrowserTopBar(
    title: String,
    canGoBack: Boolean,
    canGoForward: Boolean,
    isLoading: Boolean,
    onBack: (() -> Unit)?,
    onNavigateBack: () -> Unit,
    onNavigateForward: () -> Unit,
    onRefresh: () -> Unit,
    onMore: () -> Unit,
) {
    // The title has 112.dp horizontal padding against up to three 36.dp buttons on the left, so a
    // long title ellipsizes before it reaches the buttons on either side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(WebViewTheme.topBarBg)
            .statusBarsPadding()
            .shadow(
                elevation = 2.dp,
                ambientColor = WebViewTheme.topBarShadow,
                spotColor = WebViewTheme.topBarShadow,
            )
            .height(48.dp)
            .padding(horizontal = 8.dp),
    ) {
        // 返回按钮（onBack != null 才显示）
        if (onBack != null) {
            // The 36.dp back button is why the navigation Row below is offset by 36.dp when onBack
            // is present.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(36.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                // A text glyph is used here instead of an icon, sized at 28.sp to fill the 36.dp
                // target.
                Text(
                    text = "‹",
                    color = WebViewTheme.iconTint,
                    fontSize = 28.sp,
                )
            }
        }
        // 页内后退 / 前进（紧跟返回按钮）
        Row(modifier = Modifier.align(Alignment.CenterStart).padding(start = if (onBack != null) 36.dp else 0.dp)) {
            // When canGoBack is false, TopBarIconButton drops the click handler entirely and shows
            // the disabled tint.
            TopBarIconButton(icon = Iconsax.Outline.ArrowLeft2, onClick = onNavigateBack, enabled = canGoBack, description = "后退")
            TopBarIconButton(icon = Iconsax.Outline.ArrowRight2, onClick = onNavigateForward, enabled = canGoForward, description = "前进")
        }
        // 右：刷新 / 更多
        Row(modifier = Modifier.align(Alignment.CenterEnd)) {
            // Refresh and More are always enabled, regardless of loading or history.
            TopBarIconButton(icon = Iconsax.Outline.Refresh, onClick = onRefresh, description = "刷新")
            TopBarIconButton(icon = Iconsax.Outline.More, onClick = onMore, description = "更多")
        }
        // 标题居中（单行，超长 ellipsize）
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 112.dp),
            color = WebViewTheme.titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** 底部弹窗：用外部浏览器打开 / 分享地址 */
@androidx.compose.runtime.Composable
private fun MoreActionsSheet(
    currentUrl: String,
    pageTitle: String,
    onDismiss: () -> Unit,
) {
    // Bottom padding of 32.dp keeps the last item clear of the sheet edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
    ) {
        // The sheet is closed first in every case; for a blank or about:blank URL nothing else
        // happens.
        MoreSheetItem(
            icon = Iconsax.Outline.global,
            label = "用外部浏览器打开",
            onClick = {
                onDismiss()
                if (currentUrl.isNotBlank() && currentUrl != "about:blank") {
                    PlatformUrlLauncher.openUrl(currentUrl)
                }
            },
        )
        // A thin inset divider separates the two actions.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = MoreSheetColors.divider,
        )
        // "分享地址"：系统分享面板
        MoreSheetItem(
            icon = Iconsax.Outline.send2,
            label = "分享地址",
            onClick = {
                onDismiss()
                if (currentUrl.isNotBlank() && currentUrl != "about:blank") {
                    // The same URL is passed as both text and url, with the page title as the
                    // share title.
                    PlatformShare.share(
                        title = pageTitle,
                        text = currentUrl,
                        url = currentUrl,
                    )
                }
            },
        )
    }
}

/**
 * 弹窗中单行操作项（图标 + 文字 + 点击回调）
 *
 * 水平排列 Row，20.dp 水平 / 16.dp 垂直边距、14.dp 图标文字间距。
 */
@androidx.compose.runtime.Composable
private fun MoreSheetItem(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole padded row, not just the icon and label, is the
    // tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // contentDescription repeats the label text for accessibility.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = MoreSheetColors.itemIcon,
        )
        Spacer(Modifier.width(14.dp))
        Text(
            text = label,
            fontSize = 16.sp,
            color = MoreSheetColors.itemText,
        )
    }
}

/**
 * URL 模板替换：支持 ${token} / ${uid} 两个占位符，运行时替换为当前登录账号的真实值。
 * ${token}：会话 token（AccountManager.currentToken）
 * ${uid}：服务端用户 ID（AccountManager.currentServerUserId）
 */
private fun replaceUrlTemplates(url: String): String {
    // Each placeholder has every occurrence replaced; for example, with token abc and uid 7,
    // "p?t=${token}&u=${uid}" becomes "p?t=abc&u=7". Strings without placeholders are returned
    // unchanged.
    var result = url
    if (result.contains("\${token}")) result = result.replace("\${token}", AccountManager.currentToken)
    if (result.contains("\${uid}")) result = result.replace("\${uid}", AccountManager.currentServerUserId)
    return result
}

// ---------------------------------------------------------------------------
// HTML 骨架屏（WebView loading 时用灰块模拟页面标题与正文段落）
// ---------------------------------------------------------------------------

@Composable
private fun WebViewSkeleton() {
    // The total height is fixed: 22+14+14+24 for the heading area plus 5×(10+8+10+8+10+18) for the
    // paragraphs, 394.dp of content inside 12.dp vertical padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WebViewTheme.background)
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // 顶部标题灰块（模拟页面 h1 / 大字）
        SkeletonBlock(widthFraction = 0.7f, height = 22.dp)
        Spacer(Modifier.height(14.dp))
        // 副标题
        SkeletonBlock(widthFraction = 0.45f, height = 14.dp, colorAlt = true)
        Spacer(Modifier.height(24.dp))
        // 段落行（5 段，模拟正文块）
        repeat(5) { idx ->
            SkeletonBlock(widthFraction = 1.0f, height = 10.dp)
            Spacer(Modifier.height(8.dp))
            SkeletonBlock(widthFraction = 0.95f, height = 10.dp, colorAlt = true)
            Spacer(Modifier.height(8.dp))
            // The last line of each paragraph alternates widths, 0.8 for paragraphs 0, 2 and 4 and
            // 0.6 for 1 and 3, so the block edges look ragged like real text.
            SkeletonBlock(widthFraction = if (idx % 2 == 0) 0.8f else 0.6f, height = 10.dp)
            Spacer(Modifier.height(18.dp))
        }
    }
}

@Composable
private fun SkeletonBlock(widthFraction: Float, height: androidx.compose.ui.unit.Dp, colorAlt: Boolean = false) {
    // widthFraction is a share of the parent's width; colorAlt switches to the alternate block
    // colour so neighbouring lines differ.
    Box(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .clip(RoundedCornerShape(6.dp))
            .background(if (colorAlt) WebViewTheme.skeletonBlockAlt else WebViewTheme.skeletonBlock),
    )
}

/**
 * TopBar 图标按钮。
 * - 36dp 圆形点击区，图标 20dp
 * - enabled=false 时不可点击，图标使用禁用色
 */
@androidx.compose.runtime.Composable
private fun TopBarIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    enabled: Boolean = true,
    description: String,
    modifier: Modifier = Modifier,
) {
    // Clipping to CircleShape before clickable keeps the press ripple circular inside the 36.dp
    // area.
    val baseModifier = modifier
        .size(36.dp)
        .clip(CircleShape)
    // A disabled button gets no clickable at all, so taps neither fire nor show a ripple.
    val wiredModifier = if (enabled) baseModifier.clickable(onClick = onClick) else baseModifier
    Box(modifier = wiredModifier, contentAlignment = Alignment.Center) {
        val tint = if (enabled) WebViewTheme.iconTint else WebViewTheme.iconDisabled
        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
    }
}

// ─── 页面 CSS 颜色解析 ────────────────

/**
 * 解析 `evaluateJavaScript` 返回的 CSS 颜色字符串为 Compose Color。
 *
 * 支持格式：
 *   - hex: `#rgb` / `#rrggbb` / `#aarrggbb`
 *   - RGB 函数: `rgb(r, g, b)` / `rgba(r, g, b, a)`
 *   - 带引号的 JSON 字符串 `"#xxx"`
 *
 * 空值、`null` 或解析失败返回 null。
 */
fun parseCssColor(raw: String?): Color? {
    // Null, empty or whitespace-only input yields null without any parsing.
    if (raw.isNullOrBlank()) return null
    // 去掉 JSON 字符串引号（返回值可能是 `"#xxx"` 而非 `#xxx`）
    var stripped = raw.trim()
    // The evaluateJavaScript result may be a JSON string, so one pair of surrounding quotes is
    // removed and escaped quotes are unescaped.
    if (stripped.length >= 2 && stripped.startsWith("\"") && stripped.endsWith("\"")) {
        stripped = stripped.substring(1, stripped.length - 1).replace("\\\"", "\"")
    }
    stripped = stripped.trim()
    // A literal null, in any letter case, counts as no colour.
    if (stripped.isEmpty() || stripped.equals("null", true)) return null
    // Hex input returns from this branch; it never falls through to the rgb() parsing below.
    if (stripped.startsWith("#")) {
        val hex = stripped.substring(1)
        return runCatching {
            when (hex.length) {
                // Each digit is doubled; for example, #f80 becomes ff, 88 and 00, which gives 255,
                // 136 and 0.
                3 -> Color(
                    hex[0].toString().repeat(2).toInt(16),
                    hex[1].toString().repeat(2).toInt(16),
                    hex[2].toString().repeat(2).toInt(16),
                )
                6 -> Color(
                    hex.substring(0, 2).toInt(16),
                    hex.substring(2, 4).toInt(16),
                    hex.substring(4, 6).toInt(16),
                )
                // For example, #80ff0000 gives alpha 0x80 (128) and red 255. Non-hex digits make
                // toInt throw, which runCatching turns into null, and lengths other than 3, 6 or 8
                // also give null.
                8 -> Color(  // #AARRGGBB（前两位为 alpha）
                    hex.substring(2, 4).toInt(16),
                    hex.substring(4, 6).toInt(16),
                    hex.substring(6, 8).toInt(16),
                    hex.substring(0, 2).toInt(16),
                )
                else -> null
            }
        }.getOrNull()
    }
    // Matches rgb( or rgba( anywhere in the string and captures everything up to the first closing
    // parenthesis.
    val m = Regex("rgba?\\(([^)]+)\\)").find(stripped) ?: return null
    val parts = m.groupValues[1].split(",").map { it.trim() }
    // Fewer than three comma-separated parts cannot form a colour; any parts after the fourth are
    // ignored.
    if (parts.size < 3) return null
    return runCatching {
        // Components are parsed as floats, truncated, then clamped; for example, rgb(300, 12.7,
        // -5) gives 255, 12 and 0. A non-numeric part throws and yields null.
        val r = parts[0].toFloat().toInt().coerceIn(0, 255)
        val g = parts[1].toFloat().toInt().coerceIn(0, 255)
        val b = parts[2].toFloat().toInt().coerceIn(0, 255)
        // Alpha is a 0–1 fraction scaled to 0–255 and truncated, so 0.5 gives 127; without a
        // fourth part the colour is opaque.
        val a = if (parts.size >= 4) (parts[3].toFloat().coerceIn(0f, 1f) * 255f).toInt().coerceIn(0, 255) else 255
        Color(r, g, b, a)
    }.getOrNull()
}
