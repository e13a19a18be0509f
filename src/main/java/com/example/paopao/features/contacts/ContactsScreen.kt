/*
 * Builds the contacts UI as a three-page HorizontalPager of friends, groups and notification
 * accounts. It can be reached two ways: as a pushed Voyager screen with a back button
 * (ContactsScreen), or as embedded tab content without one (ContactsTabContent). Both connect a
 * tab bar to the pager: tapping a tab launches animateScrollToPage, and swiping changes
 * currentPage, which drives the tab highlight. The friends page collects StateFlows from
 * ContactsScreenModel, then filters and groups them by section and maps each section letter to its
 * list index, so the side index bar can scroll there. The accounts page loads its list once from
 * AppConfigApi, and suspendGetOneConversation wraps the callback-based OpenIM conversation lookup
 * as a suspend call.
 */
package com.example.paopao.features.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.contacts.group.GroupListScreenModel
import com.example.paopao.features.contacts.group.GroupsTabContent
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.AppConfigApi
import com.example.paopao.api.model.NotificationAccountInfo
import com.example.paopao.core.config.AppConfig
import com.example.paopao.features.contacts.widgets.ContactColors
import com.example.paopao.features.contacts.widgets.ContactsIndexBar
import com.example.paopao.features.contacts.widgets.ContactsSearchBar
import com.example.paopao.features.contacts.widgets.ContactsSectionHeader
import com.example.paopao.openim.OpenIMConversationManager
import com.example.paopao.openim.OpenIMConversationParser
import com.example.paopao.openim.OpenIMLoginCallback
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Contacts screen with three pages: contacts, groups and notification accounts. */
class ContactsScreen : Screen {

    @Composable
    override fun Content() {
        // Throws when no Voyager navigator is in scope; here it is used only for the back button.
        val navigator = LocalNavigator.currentOrThrow
        // The page count of 3 must match the branches 0 to 2 in the pager's when block; a larger
        // count would compose pages with no content.
        val pagerState = rememberPagerState { 3 }
        val coroutineScope = rememberCoroutineScope()

        // rememberScreenModel ties both models to this screen's entry in the navigator, so their
        // state survives recomposition and page switches until the screen is popped.
        val contactsScreenModel = rememberScreenModel { ContactsScreenModel() }
        val groupListScreenModel = rememberScreenModel { GroupListScreenModel() }

        MaterialTheme {
            // background comes before systemBarsPadding, so the solid color and decor brushes also
            // fill the area under the system bars while the content is inset.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.ConversationList.background)
                    .drawBehind {
                        // Each decor entry is a factory taking the current draw width and height,
                        // so its brush scales with the screen; the brushes are drawn in list order
                        // over the solid background and beneath all content.
                        AppTheme.Ambient.decorBrushes.forEach { drawRect(it(size.width, size.height)) }
                    }
                    .systemBarsPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .shadow(
                                elevation = 1.dp,
                                ambientColor = Color.Black.copy(alpha = 0.04f),
                                spotColor = Color.Black.copy(alpha = 0.04f)
                            )
                    ) {
                        // selectedIndex follows pagerState.currentPage, so a swipe moves the tab
                        // highlight without any callback.
                        ContactsTopBar(
                            selectedIndex = pagerState.currentPage,
                            onBack = { navigator.pop() },
                            onTabSelected = { page ->
                                coroutineScope.launch {
                                    // animateScrollToPage is a suspend function, so the click
                                    // launches it in the composition-scoped coroutine scope, which
                                    // is cancelled when the screen leaves composition.
                                    pagerState.animateScrollToPage(page)
                                }
                            },
                        )
                    }

                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                    ) { page ->
                        when (page) {
                            // Page 0 shares the screen-level model, so the search text and loaded
                            // friends persist when the user swipes away and back.
                            0 -> ContactsPageContent(contactsScreenModel)
                            1 -> GroupsTabContent(
                                screenModel = groupListScreenModel,
                                modifier = Modifier.fillMaxSize(),
                            )
                            // The accounts page has no screen model; its list and loading flag are
                            // local to NotificationAccountsTabContent.
                            2 -> NotificationAccountsTabContent()
                        }
                    }
                }
            }
        }
    }
}

/** 带返回按钮的顶部 TabBar：返回按钮 + 居中的 好友 / 群聊 / 服务号 三个 Tab。 */
@Composable
private fun ContactsTopBar(
    selectedIndex: Int,
    onBack: () -> Unit,
    onTabSelected: (Int) -> Unit
) {
    // Tab order must match the pager's page order, because the index passed to onTabSelected is
    // used directly as the page number.
    val tabs = listOf("好友", "群聊", "服务号")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole clipped 40dp circle is the tap target for onBack, not just the 20dp icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.ConversationList.headerButtonBg)
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(20.dp),
                tint = Color(0xFF475569)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            tabs.forEachIndexed { index, label ->
                TabItemText(label, index == selectedIndex) { onTabSelected(index) }
                // A 24dp gap separates tabs and none follows the last one, so the group stays
                // symmetric inside the centered row.
                if (index != tabs.lastIndex) {
                    Spacer(modifier = Modifier.width(24.dp))
                }
            }
        }
        // 与左侧返回按钮等宽，使 Tab 居中
        Spacer(modifier = Modifier.width(40.dp))
    }
}

/** 单个 Tab 文字 + 选中下划线。 */
@Composable
private fun TabItemText(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // clip precedes clickable so the ripple is bounded by the rounded corners, and padding after
    // clickable makes the padded area part of the tap target.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (selected) AppTheme.ConversationList.Text.title else ContactColors.textTertiary,
            fontSize = if (selected) 17.sp else 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The underline keeps its 3dp height even at zero width, so selected and unselected tabs
        // reserve the same space for it and only the text size changes their height.
        Box(
            modifier = Modifier
                .height(3.dp)
                .width(if (selected) 20.dp else 0.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(AppTheme.ConversationList.Text.title)
        )
    }
}

/** 通讯录 Tab 入口。好友 (0) / 群聊 (1) / 服务号 (2) 三页通过 [HorizontalPager] 滑动。 */
@Composable
fun ContactsTabContent() {
    val pagerState = rememberPagerState(pageCount = { 3 })
    val scope = rememberCoroutineScope()
    // Unlike ContactsScreen, the models here are held with plain remember, so they are recreated
    // if this composable leaves composition and returns.
    val screenModel = remember { ContactsScreenModel() }
    val groupListScreenModel = remember { GroupListScreenModel() }

    MaterialTheme {
        // 实色背景之上叠加光晕
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.ConversationList.background)
                .drawBehind {
                    AppTheme.Ambient.decorBrushes.forEach { brushFactory ->
                        drawRect(brush = brushFactory(size.width, size.height))
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // 导航条容器：白底 + 阴影
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .shadow(
                            elevation = 1.dp,
                            ambientColor = Color.Black.copy(alpha = 0.04f),
                            spotColor = Color.Black.copy(alpha = 0.04f)
                        )
                ) {
                    // Same tab wiring as ContactsScreen, but without a back button and without
                    // systemBarsPadding on the container.
                    ContactsTabBarOnly(
                        selectedIndex = pagerState.currentPage,
                        onTabSelected = { index ->
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    )
                }
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    when (page) {
                        0 -> ContactsPageContent(screenModel = screenModel)
                        1 -> GroupsTabContent(
                            screenModel = groupListScreenModel,
                            modifier = Modifier.fillMaxSize()
                        )
                        2 -> NotificationAccountsTabContent()
                    }
                }
            }
        }
    }
}

/** 仅 TabBar（无返回按钮）。 */
@Composable
private fun ContactsTabBarOnly(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    val tabs = listOf("好友", "群聊", "服务号")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        tabs.forEachIndexed { index, label ->
            TabItemText(label, index == selectedIndex) { onTabSelected(index) }
            if (index != tabs.lastIndex) {
                Spacer(modifier = Modifier.width(24.dp))
            }
        }
    }
}

/** 通讯录页内容（搜索框 + 字母索引 + 联系人列表）。 */
@Composable
private fun ContactsPageContent(screenModel: ContactsScreenModel) {
    // Each flow is collected as Compose state, so any emission from ContactsScreenModel recomposes
    // this page.
    val friends by screenModel.friends.collectAsState()
    val isLoading by screenModel.isLoading.collectAsState()
    val searchQuery by screenModel.searchQuery.collectAsState()
    // The navigator is read here for the rows, so this page works under either entry point as long
    // as a navigator is provided.
    val navigator = LocalNavigator.currentOrThrow

    // 搜索过滤（名字 / 备注 / ID 包含匹配）
    val filteredFriends = remember(friends, searchQuery) {
        // A blank or whitespace-only query returns the full list; isSearchMode below uses the same
        // blank test, so such a query still shows the index bar and no search messages.
        if (searchQuery.isBlank()) {
            friends
        } else {
            // The query is trimmed and lowercased once and each field is lowercased per friend, so
            // "  Ali " becomes "ali" and matches a showName "Alice", a remark "ALIYA" or a userID
            // containing "ali".
            val q = searchQuery.trim().lowercase()
            friends.filter { f ->
                f.showName.lowercase().contains(q) ||
                    f.remark.lowercase().contains(q) ||
                    f.userID.lowercase().contains(q)
            }
        }
    }

    // 按字母分组（# 最后）
    val grouped = filteredFriends.groupBy { it.section }
    // The sort has two keys: "#" maps to 1 and every other section to 0, then ties break
    // alphabetically, so sections [#, B, A] come out as [A, B, #].
    val letters = grouped.keys.sortedWith(compareBy({ if (it == "#") 1 else 0 }, { it }))

    // sectionLetter -> 起始索引（含 header 项）
    val sectionStartIndex = remember(letters, grouped) {
        // remember compares letters and grouped with equals, so the map is rebuilt only when the
        // section contents change, even though groupBy produces new objects on each recomposition.
        val m = LinkedHashMap<String, Int>()
        var idx = 0
        letters.forEach { L ->
            m[L] = idx
            // Each section takes one header item plus its rows, so with A holding 2 friends, B 3
            // and # 1 the map is A to 0, B to 3 and # to 7. Nothing comes before the first header,
            // because the empty and no-match items appear only when letters is empty.
            idx += 1 + (grouped[L]?.size ?: 0)
        }
        m
    }

    // Search mode hides the index bar and replaces the no-friends hint with the no-match text.
    val isSearchMode = searchQuery.isNotBlank()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // The outer Box lets the index bar overlay the list at the right edge instead of taking layout
    // width from it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    Column(modifier = Modifier.fillMaxSize()) {
        // 搜索框：白底 + 阴影
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .shadow(
                    elevation = 1.dp,
                    ambientColor = Color.Black.copy(alpha = 0.04f),
                    spotColor = Color.Black.copy(alpha = 0.04f)
                )
        ) {
            // friendCount is the size of the unfiltered list, not of filteredFriends.
            ContactsSearchBar(
                query = searchQuery,
                onQueryChange = screenModel::updateQuery,
                friendCount = friends.size
            )
        }

        // 联系人列表
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = 8.dp)
        ) {
            // 空状态：没有好友且不在加载、不在搜索
            if (friends.isEmpty() && !isLoading && !isSearchMode) {
                // Fixed keys start with double underscores to stay apart from the "sec_" and "c_"
                // keys, since LazyColumn requires every key in the list to be unique.
                item(key = "__empty__") {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "暂无好友",
                            color = ContactColors.textSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = "可从会话页或群成员抽屉的「+」添加",
                            color = ContactColors.textTertiary,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // 搜索无结果
            if (isSearchMode && filteredFriends.isEmpty()) {
                // Shown only when a non-blank query matches nobody; letters is then empty, so only
                // the bottom spacer follows. While loading with no friends and no query, neither
                // message appears.
                item(key = "__nores__") {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 48.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "没有匹配 \"$searchQuery\" 的联系人",
                            color = ContactColors.textTertiary,
                            fontSize = 13.sp
                        )
                    }
                }
            }

            // 按字母分组渲染
            letters.forEach { letter ->
                val items = grouped[letter] ?: emptyList()
                // Headers are keyed by letter and rows by userID; groupBy puts each friend in
                // exactly one section, so a row key can repeat only if friends holds the same
                // userID twice.
                item(key = "sec_$letter") { ContactsSectionHeader(letter) }
                // ContactsPageItemContent receives the lazy item scope, the index within the
                // section, the section's list for both list parameters, and the navigator.
                items(
                    count = items.size,
                    key = { idx -> "c_${items[idx].userID}" }
                ) { idx ->
                    ContactsPageItemContent(this, idx, items, items, navigator)
                }
            }
            // 底部留白
            item(key = "__pad__") { Spacer(modifier = Modifier.height(40.dp)) }
        }
    }

    // 右侧字母索引（仅在非搜索状态显示）
    if (!isSearchMode && letters.isNotEmpty()) {
        // onPick looks the letter up in sectionStartIndex and ignores letters without an entry;
        // the bar receives only existing letters, so a pick resolves to that section's header
        // index.
        ContactsIndexBar(
            activeSections = letters,
            onPick = { letter ->
                sectionStartIndex[letter]?.let { idx ->
                    scope.launch { listState.animateScrollToItem(idx) }
                }
            },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 4.dp)
        )
    }
    }
}

/** 服务号 Tab：扁平列表展示服务号，点击 item 进入对应的服务号会话。 */
@Composable
private fun NotificationAccountsTabContent() {
    // Both values live in remember, so they reset if this page leaves composition, and the load
    // below then runs again.
    var accounts by remember { mutableStateOf<List<NotificationAccountInfo>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    val navigator = LocalNavigator.currentOrThrow
    val scope = rememberCoroutineScope()

    // Unit as the key runs the request once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        try {
            val all = AppConfigApi.getNotificationAccounts()
            accounts = all
        } catch (e: Exception) {
            // On any exception, accounts keeps its empty list and the page falls through to the
            // no-accounts message; the error is printed only when AppConfig.App.debug is true.
            if (AppConfig.App.debug) {
                println("🟡 [NotificationAccounts] 加载服务号列表失败: ${e.message}")
            }
        } finally {
            // finally clears the flag after both success and failure, so the loading text never
            // outlasts the request.
            isLoading = false
        }
    }

    when {
        // Branch order matters: loading is checked before emptiness, so the empty message appears
        // only after the request has finished.
        isLoading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "加载中...", color = ContactColors.textTertiary, fontSize = 14.sp)
            }
        }
        accounts.isEmpty() -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "暂无服务号", color = ContactColors.textTertiary, fontSize = 14.sp)
            }
        }
        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 8.dp)
            ) {
                items(
                    count = accounts.size,
                    key = { idx -> "official_${accounts[idx].userID}" }
                ) { idx ->
                    val info = accounts[idx]
                    NotificationAccountRow(
                        info = info,
                        showDivider = idx < accounts.lastIndex,
                        onClick = NotificationAccountClick(scope, info, navigator)
                    )
                }
                item(key = "__pad__") { Spacer(modifier = Modifier.height(40.dp)) }
            }
        }
    }
}

/**
 * 通过 OpenIM SDK `getOneConversation` 获取会话 conversationID。
 *
 * @param peerUserID 对方用户 ID
 * @return conversationID，失败时为空串
 */
internal suspend fun suspendGetOneConversation(peerUserID: String): String = suspendCoroutine { cont ->
    OpenIMConversationManager.getOneConversation(
        peerUserID,
        sessionType = 1,  // SINGLE_CHAT
        callback = object : OpenIMLoginCallback {
            // The SDK delivers the conversation as a string. A null parse result or a missing
            // conversationID both resume with an empty string, so callers must treat an empty
            // result as failure.
            override fun onSuccess(data: String?) {
                val conv = OpenIMConversationParser.parseConversation(data)
                cont.resume(conv?.conversationID ?: "")
            }
            override fun onError(code: Int, error: String) {
                if (AppConfig.App.debug) {
                    println("🟡 [NotificationAccounts] getOneConversation 失败: $code $error")
                }
                // Errors also resume with an empty string rather than an exception.
                // suspendCoroutine does not observe cancellation, so the caller waits for a
                // callback, and resuming the same continuation twice throws IllegalStateException.
                cont.resume("")
            }
        }
    )
}

/** 单个服务号行：头像（无 faceURL 时为渐变首字）+ 名称（昵称为空时显示 userID）。 */
@Composable
internal fun NotificationAccountRow(
    info: NotificationAccountInfo,
    showDivider: Boolean = true,
    onClick: () -> Unit
) {
    // ifBlank falls back to userID for an empty or whitespace-only nickname; if both are blank,
    // the name text and the avatar letter are empty.
    val displayName: String = info.nickname.ifBlank { info.userID }
    Column(modifier = Modifier.fillMaxWidth().background(ContactColors.cardBg)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(42.dp), contentAlignment = Alignment.TopStart) {
                // A faceURL of "/" is treated like a blank one, so such accounts show the letter
                // avatar instead of starting an image request.
                if (info.faceURL.isNotBlank() && info.faceURL != "/") {
                    AsyncImage(
                        model = info.faceURL,
                        contentDescription = displayName,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // ContactColors.avatarGradientFor picks the gradient pair from displayName,
                    // and the first character of that name is drawn centred over it.
                    val (start, end) = ContactColors.avatarGradientFor(displayName)
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(
                                Brush.linearGradient(
                                    colors = listOf(start, end)
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = displayName.take(1),
                            color = ContactColors.avatarText,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = displayName,
                modifier = Modifier.weight(1f),
                color = ContactColors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (showDivider) {
            // The 70dp start inset equals the 16dp row padding plus the 42dp avatar plus the 12dp
            // spacer, so the divider begins under the name text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 70.dp)
                    .height(0.5.dp)
                    .background(ContactColors.rowDivider)
            )
        }
    }
}
