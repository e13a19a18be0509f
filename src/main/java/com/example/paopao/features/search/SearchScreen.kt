/*
 * Builds the full-screen search page: a top bar whose text field drives a screen model's query,
 * then either a category picker (blank query) or a sectioned result list. Content collects the
 * model's state flows on each composition and passes plain values down to stateless composables.
 * Those composables report input back only through callbacks such as updateQuery and
 * selectCategory. Friend, group and chat-history rows share one avatar layout, and each passes its
 * title through highlightKeyword, which marks every case-insensitive match of the query. Tapping a
 * row pushes a profile or read-only chat screen onto the Voyager navigator, and "取消" pops this
 * screen.
 */
package com.example.paopao.features.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.chat.readonly.ReadOnlyChatScreen
import com.example.paopao.features.group.GroupProfileScreen
import com.example.paopao.features.profile.FriendProfileScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.group.GroupItemUI
import com.example.paopao.features.contacts.widgets.ContactColors
import com.example.paopao.features.home.conversation.ConversationListScreenModel
import com.example.paopao.openim.OpenIMMessageParser
import com.example.paopao.openim.SearchResultItemData
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.MessageSearch
import io.github.melrilio.iconsax.outline.People
import io.github.melrilio.iconsax.outline.SearchNormal1
import io.github.melrilio.iconsax.outline.User
import java.util.Locale

/**
 * 搜索页面
 * 布局顺序：顶栏 → 结果/空状态
 */
class SearchScreen : Screen {

    /**
     * Every model flow is read with collectAsState, so any emission recomposes this screen. The
     * no-argument form needs StateFlows, which carry their own current value.
     */
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one SearchScreenModel for this screen across recompositions,
        // so the query and its results survive re-renders instead of resetting.
        val model = rememberScreenModel { SearchScreenModel() }
        val query by model.query.collectAsState()
        val friends by model.friends.collectAsState()
        val groups by model.groups.collectAsState()
        val chatHistoryResults by model.chatHistoryResults.collectAsState()
        val isSearching by model.isSearching.collectAsState()
        val selectedCategory by model.selectedCategory.collectAsState()
        val navigator = LocalNavigator.currentOrThrow
        // The same FocusRequester instance is attached to the text field and used by the effect
        // below, which is why it is remembered rather than recreated on each composition.
        val requester = remember { FocusRequester() }

        // Keyed on Unit, so focus is requested once when the screen enters composition, not on
        // every keystroke. Effects run after composition, by which point the field's
        // focusRequester modifier is attached.
        LaunchedEffect(Unit) { requester.requestFocus() }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .systemBarsPadding()
        ) {
            // Query edits go straight to the model; nothing here keeps a local copy of the text.
            SearchTopBar(
                query = query,
                onQueryChange = model::updateQuery,
                onCancel = { navigator.pop() },
                focusRequester = requester,
            )

            // This uses isBlank, not isEmpty, so a query of only spaces still shows the empty
            // state rather than a result list.
            if (query.isBlank()) {
                // 空状态：提示文字与分类选择
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The 0.34 and 0.66 weights split the leftover height so the hint text and
                    // pills sit about one third of the way down.
                    Spacer(Modifier.weight(0.34f))
                    Text(
                        text = "搜索联系人、群聊",
                        color = Color(0xFFBBBBBB),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Light,
                    )
                    Text(
                        text = "和聊天记录",
                        color = Color(0xFFBBBBBB),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Light,
                    )
                    Spacer(Modifier.height(32.dp))
                    // The model holds the chosen category and returns it as selectedCategory,
                    // which then filters the sections in SearchResultList.
                    SearchCategoryPills(selectedCategory, model::selectCategory)
                    Spacer(Modifier.weight(0.66f))
                }
            } else {
                // Each callback maps a row's data onto the constructor of its destination screen,
                // so the list itself knows nothing about navigation.
                SearchResultList(
                    friends = friends,
                    groups = groups,
                    chatHistoryResults = chatHistoryResults,
                    isSearching = isSearching,
                    query = query,
                    selectedCategory = selectedCategory,
                    onFriendClick = { contact ->
                        navigator.push(
                            FriendProfileScreen(
                                peerUserID = contact.userID,
                                showName = contact.showName,
                                faceURL = contact.faceURL,
                            )
                        )
                    },
                    onGroupClick = { group ->
                        navigator.push(
                            GroupProfileScreen(
                                groupID = group.groupID,
                                groupName = group.groupName,
                                faceURL = group.faceURL,
                            )
                        )
                    },
                    onChatHistoryClick = { result ->
                        // 打开只读会话，定位到第一条匹配消息
                        navigator.push(
                            ReadOnlyChatScreen(
                                conversationID = result.conversationID,
                                anchorClientMsgID = result.messages.firstOrNull()?.clientMsgID ?: "",
                                title = result.showName,
                                faceURL = result.faceURL,
                                conversationType = result.conversationType,
                            )
                        )
                    },
                )
            }
        }
    }
}

/** 顶部搜索栏：搜索图标 + 输入框 + "取消" */
@Composable
internal fun SearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onCancel: () -> Unit,
    focusRequester: FocusRequester
) {
    // The input row takes weight(1f), so it fills whatever width the fixed-size "取消" label leaves.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 搜索框
        Row(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFFF2F2F2))
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Iconsax.Outline.SearchNormal1,
                contentDescription = "搜索",
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF999999)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The placeholder and the text field share one Box, so the hint is drawn exactly where
            // typed text begins.
            Box(modifier = Modifier.weight(1f)) {
                // This uses isEmpty rather than isBlank: a single typed space hides the
                // placeholder, even though Content still treats that query as blank.
                if (query.isEmpty()) {
                    Text(
                        text = "搜索",
                        color = Color(0xFFBBBBBB),
                        fontSize = 15.sp
                    )
                }
                // BasicTextField has no built-in placeholder, which is why the hint above is drawn
                // separately. ImeAction.Search only changes the keyboard's action key, because no
                // keyboardActions handler is set.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    textStyle = TextStyle(color = Color(0xFF333333), fontSize = 15.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(Color(0xFF999999)),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                )
            }
        }
        // The cancel label below sets indication to null, which removes the press ripple. This
        // clickable overload also needs the remembered MutableInteractionSource passed alongside
        // it.
        Spacer(modifier = Modifier.width(12.dp))
        // 取消
        Text(
            text = "取消",
            color = Color(0xFF333333),
            fontSize = 15.sp,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onCancel() }
        )
    }
}

/**
 * 搜索分类按钮组：
 * - "联系人"   → CONTACTS
 * - "聊天记录" → CHAT_HISTORY
 * - "附近群组" → NEARBY_GROUPS
 */
@Composable
internal fun SearchCategoryPills(
    selectedCategory: SearchCategory?,
    onCategoryClick: (SearchCategory) -> Unit
) {
    // Each pill compares its own category with selectedCategory, so at most one pill is
    // highlighted, and none is when selectedCategory is null.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        CategoryPill(
            icon = Iconsax.Outline.User,
            label = "联系人",
            isSelected = selectedCategory == SearchCategory.CONTACTS,
            onClick = { onCategoryClick(SearchCategory.CONTACTS) }
        )
        Spacer(modifier = Modifier.width(10.dp))
        CategoryPill(
            icon = Iconsax.Outline.MessageSearch,
            label = "聊天记录",
            isSelected = selectedCategory == SearchCategory.CHAT_HISTORY,
            onClick = { onCategoryClick(SearchCategory.CHAT_HISTORY) }
        )
        Spacer(modifier = Modifier.width(10.dp))
        CategoryPill(
            icon = Iconsax.Outline.People,
            label = "附近群组",
            isSelected = selectedCategory == SearchCategory.NEARBY_GROUPS,
            onClick = { onCategoryClick(SearchCategory.NEARBY_GROUPS) }
        )
    }
}

/**
 * Draws one toggle as a 34dp-high row with a 17dp corner radius, half the height, so both ends are
 * fully round. The background, icon tint, label colour and weight all switch on isSelected.
 */
@Composable
private fun CategoryPill(
    icon: ImageVector,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the rounded shape. Padding comes last, so it does not shrink the touch area.
    Row(
        modifier = Modifier
            .height(34.dp)
            .clip(RoundedCornerShape(17.dp))
            .background(
                // 选中时使用强调色
                if (isSelected) Accent else Color(0xFFF2F2F2)
            )
            .clickable(onClick = onClick)
            .padding(start = 14.dp, end = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = if (isSelected) Color.White else Color(0xFF999999)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = label,
            color = if (isSelected) Color.White else Color(0xFF666666),
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
        )
    }
}

/**
 * 搜索结果列表：
 * - 联系人（若有）
 * - 群组（若有）
 * - 聊天记录（若有）
 */
@Composable
internal fun SearchResultList(
    friends: List<ContactItemUI>,
    groups: List<GroupItemUI>,
    chatHistoryResults: List<SearchResultItemData>,
    isSearching: Boolean,
    query: String,
    selectedCategory: SearchCategory?,
    onFriendClick: (ContactItemUI) -> Unit,
    onGroupClick: (GroupItemUI) -> Unit,
    onChatHistoryClick: (SearchResultItemData) -> Unit
) {
    // Each section is emitted inside the LazyColumn scope as a header item plus keyed rows, but
    // only when it has rows and the selected category allows it.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        val hasFriends = friends.isNotEmpty()
        val hasGroups = groups.isNotEmpty()
        // Categories map to sections as follows: null shows all three, CONTACTS shows friends and
        // groups, and CHAT_HISTORY shows only chat history. Any other value, such as
        // NEARBY_GROUPS, matches no section, so only the no-result hint can appear.
        val hasChatHistory = chatHistoryResults.isNotEmpty()

        // 联系人区块
        if (hasFriends && (selectedCategory == null || selectedCategory == SearchCategory.CONTACTS)) {
            // Header keys are wrapped in double underscores, so they differ from row keys, which
            // start with f_, g_ or ch_. Compose requires every key in a lazy list to be unique, so
            // the same ID twice within one list would fail.
            item(key = "__friend_header__") {
                SearchSectionHeader("联系人")
            }
            // The prefix keeps a friend and a group with equal IDs apart: userID "42" becomes
            // "f_42", which cannot collide with group "g_42". Stable keys also let rows keep their
            // state when results update.
            items(friends, key = { "f_${it.userID}" }) { item ->
                SearchFriendItem(item, query = query, onClick = { onFriendClick(item) })
            }
        }

        // 群组区块
        if (hasGroups && (selectedCategory == null || selectedCategory == SearchCategory.CONTACTS)) {
            item(key = "__group_header__") {
                SearchSectionHeader("群组")
            }
            items(groups, key = { "g_${it.groupID}" }) { item ->
                SearchGroupItem(item, query = query, onClick = { onGroupClick(item) })
            }
        }

        // 聊天记录区块
        if (hasChatHistory && (selectedCategory == null || selectedCategory == SearchCategory.CHAT_HISTORY)) {
            item(key = "__chathistory_header__") {
                SearchSectionHeader("聊天记录")
            }
            // There is one row per conversation, keyed by conversationID, so the results must
            // already hold at most one entry per conversation.
            items(chatHistoryResults, key = { "ch_${it.conversationID}" }) { item ->
                ChatHistoryResultItem(
                    item = item,
                    query = query,
                    onClick = { onChatHistoryClick(item) }
                )
            }
        }

        // 无结果提示
        if (!isSearching &&
            !((hasFriends || hasGroups) && (selectedCategory == null || selectedCategory == SearchCategory.CONTACTS)) &&
            !(hasChatHistory && (selectedCategory == null || selectedCategory == SearchCategory.CHAT_HISTORY))
        ) {
            // The hint appears only when no search is running and neither the contacts test nor
            // the chat-history test above produced a section; friends and groups are folded into a
            // single check. Example: with CHAT_HISTORY selected, two friends found and no chat
            // hits, the friends section stays hidden and the hint shows.
            item(key = "__empty__") {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 60.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The raw query, spaces included, is placed between the quotes of the message.
                    Text(
                        text = "没有找到 \"$query\" 相关结果",
                        color = Color(0xFF999999),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/** 结果区块标题 */
@Composable
internal fun SearchSectionHeader(title: String) {
    // The 16dp top padding also serves as the gap between one section's last row and the next
    // header.
    Text(
        text = title,
        color = Color(0xFF999999),
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}

/** 联系人项搜索结果 */
@Composable
internal fun SearchFriendItem(
    contact: ContactItemUI,
    query: String = "",
    onClick: () -> Unit
) {
    // The row is clickable before padding is applied, so the whole padded area responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is fixed at 44dp, so rows line up whether an image or the fallback tile is
        // shown.
        Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.TopStart) {
            // An empty or whitespace-only URL falls through to the gradient tile instead of an
            // image request.
            if (contact.faceURL.isNotBlank()) {
                AsyncImage(model = contact.faceURL, contentDescription = contact.showName, modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
            } else {
                // avatarGradientFor returns a pair, which is destructured into the start and end
                // colours of the gradient; it is derived from the display name.
                val (s, e) = ContactColors.avatarGradientFor(contact.showName)
                Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Brush.linearGradient(listOf(s, e))), contentAlignment = Alignment.Center) {
                    // take(1) gives the first character, or an empty string when the name is
                    // empty.
                    Text(contact.showName.take(1), color = ContactColors.avatarText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The name is highlighted for the query and cut to one line with an ellipsis.
            Text(
                text = highlightKeyword(contact.showName, query),
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The remark line appears only when it adds information: it must be non-blank and
            // differ from the display name.
            if (contact.remark.isNotBlank() && contact.remark != contact.showName) {
                // The "备注: " prefix is highlighted along with the remark, so a query such as "备注"
                // highlights that prefix on every row that has a remark.
                Text(
                    text = highlightKeyword("备注: ${contact.remark}", query),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/** 群组项搜索结果 */
@Composable
internal fun SearchGroupItem(
    group: GroupItemUI,
    query: String = "",
    onClick: () -> Unit
) {
    // This uses the same row and avatar layout as SearchFriendItem; only the title source and the
    // second line differ.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.TopStart) {
            if (group.faceURL.isNotBlank()) {
                AsyncImage(model = group.faceURL, contentDescription = group.groupName, modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
            } else {
                val (s, e) = ContactColors.avatarGradientFor(group.groupName)
                Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Brush.linearGradient(listOf(s, e))), contentAlignment = Alignment.Center) {
                    Text(group.groupName.take(1), color = ContactColors.avatarText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = highlightKeyword(group.groupName, query),
                color = Color(0xFF333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The member count is always shown and never highlighted, even when it is zero, which
            // gives "0人".
            Text(
                text = "${group.memberCount}人",
                color = Color(0xFF999999),
                fontSize = 12.sp,
                maxLines = 1
            )
        }
    }
}

/** 聊天记录项搜索结果 */
@Composable
internal fun ChatHistoryResultItem(
    item: SearchResultItemData,
    query: String,
    onClick: () -> Unit
) {
    // Only the first matched message is previewed, as text taken from
    // OpenIMMessageParser.extractText. With no messages the preview is an empty string, and its
    // Text below is skipped.
    val previewText = item.messages.firstOrNull()?.let { msg ->
        OpenIMMessageParser.extractText(msg)
    } ?: ""
    val isGroup = item.conversationType == 2

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.TopStart) {
            if (item.faceURL.isNotBlank()) {
                AsyncImage(model = item.faceURL, contentDescription = item.showName, modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
            } else {
                val (s, e) = ContactColors.avatarGradientFor(item.showName)
                Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Brush.linearGradient(listOf(s, e))), contentAlignment = Alignment.Center) {
                    Text(item.showName.take(1), color = ContactColors.avatarText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets a long name ellipsize while the count badge keeps its own width.
                Text(
                    text = highlightKeyword(item.showName, query),
                    color = Color(0xFF333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The badge shows only for more than one match: messageCount 3 shows "3条", while 1
                // shows nothing.
                if (item.messageCount > 1) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "${item.messageCount}条",
                        color = Color(0xFF999999),
                        fontSize = 11.sp
                    )
                }
            }
            if (previewText.isNotBlank()) {
                Spacer(modifier = Modifier.height(2.dp))
                // The preview may wrap to two lines before the ellipsis, unlike the one-line name.
                Text(
                    text = highlightKeyword(previewText, query),
                    color = Color(0xFF999999),
                    fontSize = 13.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The safe-call chain gives null when there is no first message, and == true turns
            // that null into false. The !! below is therefore reached only when a first message
            // exists with a sendTime above zero.
            if (item.messages.firstOrNull()?.sendTime?.let { it > 0 } == true) {
                Spacer(modifier = Modifier.height(2.dp))
                // Formatting goes through ConversationListScreenModel.formatTime, so times read
                // the same way as in the conversation list.
                Text(
                    text = ConversationListScreenModel.formatTime(item.messages.firstOrNull()!!.sendTime),
                    color = Color(0xFFBBBBBB),
                    fontSize = 11.sp
                )
            }
        }
    }
}

// ── 关键字高亮（无第三方库，纯 AnnotatedString 实现） ────────────────

/**
 * 对 [text] 中所有出现 [keyword] 的位置用强调色加粗 + 淡色背景高亮。
 * - [keyword] 为空 / 未命中时原样返回 AnnotatedString(text)。
 * - 大小写不敏感匹配，显示原文大小写。
 */
private fun highlightKeyword(text: String, keyword: String): AnnotatedString {
    // The early return for a blank keyword also guarantees keyword.length is above zero, which the
    // loop below needs in order to move searchFrom forward.
    if (keyword.isBlank()) {
        return AnnotatedString(text)
    }
    // Lower-casing both strings with Locale.ROOT gives a quick contains test, so text with no
    // match returns without building any spans.
    val lowerText = text.lowercase(Locale.ROOT)
    val lowerKeyword = keyword.lowercase(Locale.ROOT)
    if (!lowerText.contains(lowerKeyword)) {
        return AnnotatedString(text)
    }
    // The builder collects plain and styled runs in order, so the final text equals the input with
    // styles added.
    val builder = AnnotatedString.Builder()
    var searchFrom = 0
    // Match positions are found case-insensitively in text itself, so highlighted runs keep the
    // original case. For "Alice and ALI" with "ali", matches fall at 0 and 10: "Ali" is styled,
    // "ce and " is plain, then "ALI" is styled.
    while (searchFrom < text.length) {
        // ignoreCase lets indexOf find matches directly in the original text, so the copied
        // substrings keep their own case.
        val matchIdx = text.indexOf(keyword, startIndex = searchFrom, ignoreCase = true)
        // When no match remains, the rest of the text is appended plain and the loop ends.
        if (matchIdx < 0) {
            builder.append(text.substring(searchFrom))
            break
        }
        // The gap before a match is appended unstyled; it is skipped when the match starts right
        // at searchFrom.
        if (matchIdx > searchFrom) {
            builder.append(text.substring(searchFrom, matchIdx))
        }
        // Matches never overlap, because searchFrom jumps past each one. For "aaa" with "aa",
        // indices 0 to 1 are styled and the last "a" stays plain.
        val end = matchIdx + keyword.length
        searchFrom = end
        // withStyle pushes the span, runs the block and pops it, so only the matched substring
        // receives the colour, weight and background.
        builder.withStyle(
            SpanStyle(
                color = Accent,
                fontWeight = FontWeight.SemiBold,
                background = AccentSoft
            )
        ) {
            append(text.substring(matchIdx, end))
        }
    }
    // A match that ends exactly at the end of the text exits through the loop condition, so
    // nothing more is appended.
    return builder.toAnnotatedString()
}

/** 高亮时使用的颜色 */
private val Accent = Color(0xFF6366F1)
/**
 * AccentSoft is Accent's RGB with alpha 0x1A, about 10% opacity, so matches get a faint tint
 * behind text drawn in the full Accent colour.
 */
private val AccentSoft = Color(0x1A6366F1)
