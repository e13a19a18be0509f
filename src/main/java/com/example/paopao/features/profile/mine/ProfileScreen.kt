/*
 * Renders the profile tab: a scrolling column holding the user header, stats and a grid of service
 * entries, with a top bar laid over it that fades in as the page scrolls. ProfileScreen creates
 * the ProfileScreenModel. ProfileTabContent collects its user, stats and service flows, derives
 * display values from the user, and passes them down as plain parameters along with navigation
 * callbacks. Services come from the server list when it is non-empty and from a built-in list
 * otherwise. A tap opens a web page for web items, or else dispatches on the item key.
 */
package com.example.paopao.features.profile.mine

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.ui.nicknameFontSize
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.core.util.PlatformShare
import com.example.paopao.features.contacts.ContactsScreen
import com.example.paopao.features.profile.favorites.FavoriteScreen
import com.example.paopao.features.profile.settings.BubbleSettingScreen
import com.example.paopao.features.profile.settings.FeedbackScreen
import com.example.paopao.features.profile.settings.HelpCenterScreen
import com.example.paopao.features.profile.settings.NumberMallScreen
import com.example.paopao.features.profile.settings.RealNameAuthScreen
import com.example.paopao.features.profile.settings.SettingsScreen
import com.example.paopao.features.profile.settings.WalletScreen
import com.example.paopao.features.webview.WebViewScreen
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Barcode
import io.github.melrilio.iconsax.outline.ScanBarcode
import io.github.melrilio.iconsax.outline.Setting2
import kotlinx.coroutines.launch

/**
 * 「我的」主 Tab。
 *
 * 只负责创建 ScreenModel 并组合页面内容。
 */
class ProfileScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen, so recomposition reuses the same
        // instance and its flows.
        val model = rememberScreenModel { ProfileScreenModel() }
        ProfileTabContent(model)
    }
}


/**
 * Reading scrollState.value here makes this function recompose on every scroll change, and each
 * derived value below is recomputed each time.
 */
@Composable
fun ProfileTabContent(screenModel: ProfileScreenModel) {
    val user by screenModel.user.collectAsState()
    val stats by screenModel.stats.collectAsState()
    val mineServices by screenModel.mineServices.collectAsState()
    // Scope tied to this composition, used to run the suspending camera-permission request from
    // the scan button.
    val scope = rememberCoroutineScope()

    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Scroll distance over which the top bar goes from transparent to opaque. It is converted to
    // pixels because scrollState.value counts pixels.
    val thresholdPx = with(density) { 120.dp.toPx() }
    // Example: at density 2 the threshold is 240px, so 120px of scroll gives 0.5, and any scroll
    // past 240px is clamped to 1.
    val scrollFraction = (scrollState.value / thresholdPx).coerceIn(0f, 1f)

    val avatar = user?.portrait?.takeIf { it.isNotBlank() }
    val nickname = user?.nickname?.takeIf { it.isNotBlank() } ?: "加载中..."
    // Prefers userNo and falls back to userId. It is null when both are blank, and the header then
    // shows a grey, non-clickable "--".
    val paopaoNo = user?.userNo?.takeIf { it.isNotBlank() } ?: user?.userId?.takeIf { it.isNotBlank() }
    val signature = user?.intro?.takeIf { it.isNotBlank() } ?: "该用户很懒，什么都没写"
    // Only the exact string "1" counts as verified; any other value, or a missing user, shows the
    // unverified badge.
    val isRealName = user?.auth == "1"
    val isVip = user?.isVip == true
    // With no user, vipLevel is 0, and isVip and isPrettyNumber are false because they count only
    // when exactly true.
    val vipLevel = user?.vipLevel ?: 0L
    val isPrettyNumber = user?.isPrettyNumber == true

    // The top bar is placed after the scrolling column inside this Box, so it draws on top of the
    // header. Both apply statusBarsPadding, so the bar covers the first 52dp below the status bar.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF9FAFB))) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState)
        ) {
        // hasUser is passed separately because nickname and signature already hold placeholder
        // text when the user is null.
        ProfileHeader(
            avatar = avatar,
            nickname = nickname,
            paopaoNo = paopaoNo,
            hasUser = user != null,
            signature = signature,
            isRealName = isRealName,
            isVip = isVip,
            vipLevel = vipLevel,
            isPrettyNumber = isPrettyNumber,
            stats = stats,
            onOpenVip = { AppToast.show("VIP 功能开发中") }
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Most keys get their own callback from here. ProfileServices pushes the friends,
        // favorites and help-center screens itself, and any unmatched key reaches
        // onServiceFallback with the item's label.
        ProfileServices(
            onFeedback = { AppNavigator.push(FeedbackScreen()) },
            onShareApp = {
                PlatformShare.share(
                    "泡泡Max",
                    "快来下载泡泡Max，和我一起聊天吧！",
                    "https://www.chat-app.example/download"
                )
            },
            onServiceFallback = { label -> AppToast.show("$label 功能开发中") },
            onNumberMall = { AppNavigator.push(NumberMallScreen()) },
            onWallet = { AppNavigator.push(WalletScreen()) },
            onAuth = { AppNavigator.push(RealNameAuthScreen()) },
            onBubble = { AppNavigator.push(BubbleSettingScreen()) },
            serverItems = mineServices,
        )

        Spacer(modifier = Modifier.height(24.dp))
        }

        // Sticky top bar — fades in as user scrolls
        ProfileStickyTopBar(
            alpha             = scrollFraction,
            avatar            = avatar,
            nickname          = nickname,
            isVip             = isVip,
            vipLevel          = vipLevel,
            isPrettyNumber    = isPrettyNumber,
            onScan            = { scope.launch { requestCameraAndScan() } },
            onQrCode          = { AppNavigator.push(MyQrCodeScreen()) },
            onSetting         = { AppNavigator.push(SettingsScreen()) },
            modifier          = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Puts avatar, nickname and account on one row, the verification badge and signature below them,
 * and the stats row at the bottom, all on a gradient card with rounded lower corners.
 */
@Composable
private fun ProfileHeader(
    avatar: String?,
    nickname: String,
    paopaoNo: String?,
    hasUser: Boolean,
    signature: String,
    isRealName: Boolean,
    isVip: Boolean,
    vipLevel: Long = 0L,
    isPrettyNumber: Boolean = false,
    stats: List<Pair<String, String>>,
    onOpenVip: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 24.dp, bottomStart = 24.dp))
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0xFFE0E7FF), Color(0xFFF5F3FF).copy(alpha = 0.5f), Color.White)
                )
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Avatar slot: shows the remote image when a URL exists, otherwise a grey
                // placeholder circle with text.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(2.dp, Color.White, CircleShape)
                ) {
                    if (avatar != null) {
                        AsyncImage(
                            model = avatar, contentDescription = "头像",
                            modifier = Modifier.fillMaxSize().clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(Modifier.fillMaxSize().clip(CircleShape).background(Color(0xFFE5E7EB)), contentAlignment = Alignment.Center) {
                            Text("无头像", color = Color(0xFF9CA3AF), fontSize = 10.sp)
                        }
                    }
                    // Status dot: a 12dp white circle padded by 2dp around a green one, which
                    // leaves a white ring over the avatar edge.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(12.dp)
                            .clip(CircleShape)
                            .background(Color.White)
                            .padding(2.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF22C55E))
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                Column(
                    modifier = Modifier.weight(1f).padding(top = 4.dp, end = 8.dp)
                ) {
                    com.example.paopao.core.ui.VipNicknameText(
                        nickname       = nickname,
                        isVip          = isVip,
                        vipLevel       = vipLevel,
                        isPrettyNumber = isPrettyNumber,
                        fontSize       = nicknameFontSize(nickname.length),
                        fontWeight     = FontWeight.Bold,
                        maxLines       = 1,
                        overflow       = TextOverflow.Ellipsis,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // Same length-based sizing, with a smaller set of five sizes. It is keyed on
                    // the nickname length, not the account text, so both lines change size
                    // together.
                    val accountFontSize = nicknameFontSize(nickname.length, 13.sp, 12.sp, 11.sp, 10.sp, 10.sp)
                    Text(
                        text = if (paopaoNo != null) "账号：$paopaoNo" else "账号：--",
                        color = if (paopaoNo != null) Color(0xFF4B5563) else Color(0xFF9CA3AF),
                        fontSize = accountFontSize,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.clickable(enabled = paopaoNo != null) {
                            paopaoNo?.let {
                                PlatformClipboard.copy(it)
                                AppToast.show("已复制账号：$it")
                            }
                        }
                    )
                }

                Spacer(modifier = Modifier.width(44.dp))
            }

            // Badge and signature appear only once a user exists, so before loading neither the
            // placeholder signature nor an unverified badge is shown.
            if (hasUser) {
            Spacer(modifier = Modifier.height(16.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (isRealName) Color(0xFF22C55E) else Color(0xFF818CF8))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = if (isRealName) "已实名" else "未实名",
                        color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = signature,
                    color = Color(0xFF6B7280),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
            }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Stats row — equal weight each cell so alignment is consistent
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Each pair is destructured as (label, value); an empty stats list leaves an empty
                // row.
                stats.forEach { (label, value) ->
                    StatCell(value = value, label = label, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Places the value above the label, centered within whatever width the caller's modifier gives it.
 */
@Composable
private fun StatCell(value: String, label: String, modifier: Modifier = Modifier) {
    Column(
        modifier            = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = value, color = Color(0xFF111827), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(2.dp))
        Text(text = label, color = Color(0xFF6B7280), fontSize = 12.sp)
    }
}

/**
 * A 36dp touch target around a 24dp icon; desc becomes the accessibility description.
 */
@Composable
private fun HeaderActionButton(
    icon: ImageVector,
    desc: String,
    onClick: () -> Unit
) {
    IconButton(
        onClick  = onClick,
        modifier = Modifier.size(36.dp)
    ) {
        Icon(
            imageVector        = icon,
            contentDescription = desc,
            modifier           = Modifier.size(24.dp),
            tint               = Color(0xFF1F2937)
        )
    }
}

/**
 * alpha drives the bar background, the avatar and the nickname, but not the three action buttons,
 * which stay fully visible at every scroll position.
 */
@Composable
private fun ProfileStickyTopBar(
    alpha: Float,
    avatar: String?,
    nickname: String,
    isVip: Boolean,
    vipLevel: Long = 0L,
    isPrettyNumber: Boolean = false,
    onScan: () -> Unit,
    onQrCode: () -> Unit,
    onSetting: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = alpha))
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // At alpha 0 the avatar circle is invisible but still laid out, so the nickname and
            // buttons keep fixed positions as it fades in.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .alpha(alpha)
                    .clip(CircleShape)
                    .background(Color(0xFFE5E7EB))
            ) {
                if (avatar != null) {
                    AsyncImage(
                        model = avatar, contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            com.example.paopao.core.ui.VipNicknameText(
                nickname       = nickname,
                isVip          = isVip,
                vipLevel       = vipLevel,
                isPrettyNumber = isPrettyNumber,
                fontSize       = nicknameFontSize(nickname.length, 16.sp, 14.sp, 13.sp, 12.sp, 11.sp),
                fontWeight     = FontWeight.Bold,
                maxLines       = 1,
                overflow       = TextOverflow.Ellipsis,
                modifier       = Modifier.weight(1f).alpha(alpha)
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HeaderActionButton(Iconsax.Outline.Barcode, "我的二维码", onQrCode)
                HeaderActionButton(Iconsax.Outline.ScanBarcode, "扫一扫", onScan)
                HeaderActionButton(Iconsax.Outline.Setting2, "设置", onSetting)
            }
        }

        // The hairline divider appears only above 0.95, i.e. once the scroll has passed about 95%
        // of the threshold.
        if (alpha > 0.95f) {
            Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Color(0xFFF3F4F6)))
        }
    }
}

@Composable
private fun VipBanner(isVip: Boolean, onClick: () -> Unit) {
    val brush = Brush.horizontalGradient(listOf(Color(0xFFFCE7F3), Color(0xFFF3E8FF), Color(0xFFEEF2FF)))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(brush)
            .border(1.dp, Color(0x33FBCFE8), RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(listOf(Color(0xFFA855F7), Color(0xFFEC4899)))),
            contentAlignment = Alignment.Center
        ) {
            Text("VIP", color = Color.White, fontSize = 10.sp, fontStyle = FontStyle.Italic, fontWeight = FontWeight.Bold)
        }

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            if (isVip) "续费VIP会员" else "开通VIP会员", color = Color(0xFF1F2937), fontSize = 14.sp, fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f)
        )

        Button(
            onClick         = onClick,
            shape           = CircleShape,
            colors          = ButtonDefaults.buttonColors(
                containerColor         = Color(0xFF2563EB)
            ),
            contentPadding  = PaddingValues(horizontal = 20.dp, vertical = 6.dp),
            modifier        = Modifier.height(32.dp)
        ) {
            Text(
                if (isVip) "续费" else "开通",
                color      = Color.White,
                fontSize   = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

// ── Services ──────────────────────────────────────────────────────────────────

/** 将 "#RRGGBB" 解析为不透明颜色，解析失败时返回默认深色 */
private fun parseHexColor(hex: String): Color = try {
    // Prefixes a fully opaque alpha byte to the digits after '#', so "#F59E0B" becomes 0xFFF59E0B.
    // Non-hex text throws NumberFormatException and ends in the catch.
    Color(("FF" + hex.removePrefix("#")).toLong(16))
} catch (_: Exception) { Color(0xFF1F2937) }

/**
 * Used only when the server sends no services; its ten entries fill two full rows of five. Entries
 * without a tint get a grey initial in ServiceCell when they have no icon URL.
 */
private val DEFAULT_SERVICES = listOf(
    ServiceItem("friends",       "我的好友"),
    ServiceItem("bubble_circle", "气泡圈"),
    ServiceItem("chat_bubble",   "聊天气泡"),
    ServiceItem("favorites",     "我的收藏"),
    ServiceItem("help_center",   "帮助中心"),
    ServiceItem("number_mall",   "靓号商城", tint = Color(0xFFF59E0B)),
    ServiceItem("wallet",        "钱包",     tint = Color(0xFFA855F7)),
    ServiceItem("real_name_auth","实名认证"),
    ServiceItem("feedback",      "建议反馈"),
    ServiceItem("share_app",     "应用分享"),
)

/**
 * Turns either the server list or the defaults into a five-column grid. Each tap is resolved at
 * click time from the item's type, link and key.
 */
@Composable
private fun ProfileServices(
    onFeedback: () -> Unit,
    onShareApp: () -> Unit,
    onServiceFallback: (String) -> Unit,
    onNumberMall: () -> Unit,
    onWallet: () -> Unit,
    onAuth: () -> Unit,
    onBubble: () -> Unit,
    serverItems: List<MoreServiceItem> = emptyList()
) {
    // Disabled items are removed after the emptiness check, so a non-empty server list with every
    // item disabled shows no cells instead of the defaults.
    val services = if (serverItems.isNotEmpty()) {
        serverItems.filter { it.enabled }.map { item ->
            ServiceItem(
                key      = item.key,
                label    = item.label,
                iconUrl  = item.iconUrl,
                tint     = item.tint?.let { parseHexColor(it) },
                type     = item.type,
                link     = item.link
            )
        }
    } else {
        DEFAULT_SERVICES
    }
    val navigator = AppNavigator
    Surface(modifier = Modifier.fillMaxWidth(), color = Color.White) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text("更多服务", color = Color(0xFF111827), fontSize = 14.sp, fontWeight = FontWeight.Bold)

            Spacer(modifier = Modifier.height(10.dp))

            // Five cells per row; for example, seven items become rows of five and two.
            val rows = services.chunked(5)
            rows.forEachIndexed { index, rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { item ->
                        ServiceCell(
                            item     = item,
                            modifier = Modifier.weight(1f),
                            onClick  = {
                                // H5 类型 → 直接打开 WebView
                                if (item.type == "web" && item.link.isNotBlank()) {
                                    // Absolute http or https links are used as they are. Other
                                    // links are joined to the API base URL after leading slashes
                                    // are trimmed, so "/h5/page" and "h5/page" give the same
                                    // address.
                                    val url = if (item.link.startsWith("http://") || item.link.startsWith("https://"))
                                        item.link
                                    else
                                        "${AppConfig.Api.baseUrl}/${item.link.trimStart('/')}"
                                    navigator.push(
                                        WebViewScreen(
                                            url   = url,
                                            title = item.label
                                        )
                                    )
                                } else {
                                    // Web items with a blank link also end up here and are
                                    // dispatched by key.
                                    when (item.key) {
                                        "number_mall"    -> onNumberMall()
                                        "wallet"         -> onWallet()
                                        "real_name_auth" -> onAuth()
                                        "chat_bubble"    -> onBubble()
                                        "feedback"       -> onFeedback()
                                        "share_app"      -> onShareApp()
                                        "friends"        -> navigator.push(ContactsScreen())
                                        "favorites"      -> navigator.push(FavoriteScreen())
                                        "help_center"    -> navigator.push(HelpCenterScreen())
                                        else             -> onServiceFallback(item.label)
                                    }
                                }
                            }
                        )
                    }
                    // Pads a short last row with weighted spacers so its cells keep the width of a
                    // full row; a row of 2 gets 3 spacers.
                    repeat(5 - rowItems.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                // Adds a vertical gap only between rows, none after the last.
                if (index != rows.lastIndex) {
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    }
}

@Composable
private fun ServiceCell(item: ServiceItem, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Horizontal padding comes before clip and background, so it becomes a gap between
    // neighbouring cells. The vertical padding comes after clickable, so it lies inside the
    // tappable area.
    Box(
        modifier = modifier
            .padding(horizontal = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFF8FAFC))
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Without an icon URL, the first character of the label stands in for the icon,
            // colored by tint or else grey.
            if (item.iconUrl != null) {
                AsyncImage(
                    model             = item.iconUrl,
                    contentDescription = item.label,
                    modifier          = Modifier.size(24.dp),
                    contentScale      = ContentScale.Fit
                )
            } else {
                Text(item.label.take(1), color = item.tint ?: Color(0xFF9CA3AF), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.height(5.dp))
            Text(item.label, color = Color(0xFF4B5563), fontSize = 11.sp)
        }
    }
}
