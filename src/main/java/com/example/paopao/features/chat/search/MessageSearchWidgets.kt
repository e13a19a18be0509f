/*
 * Supplies stateless building blocks for the in-chat message search page. The caller owns the
 * query, the selected tab and the result pages, and these composables only report text edits, tab
 * taps, load requests and row taps through callbacks. The same query string feeds the text field,
 * the empty-state message and the keyword highlight in each row. ResultsList asks for more pages
 * from a footer item that exists only while hasMore is true.
 */
package com.example.paopao.features.chat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.features.chat.ChatTimeFormatter
import com.example.paopao.features.chat.MessageItemUI

// 聊天内消息搜索页的顶栏、分类栏、结果列表与结果行

internal val PageBg = Color(0xFFF5F5F5)
/**
 * Shared accent colour for the selected tab label and for the matched keyword in result text.
 */
private val Highlight = Color(0xFF07C160)

/**
 * The placeholder and the text field share one Box, so the grey hint is drawn beneath the field
 * only while query is empty. focus is the caller's requester, so the caller decides when the field
 * gains focus.
 */
@Composable
internal fun MessageSearchTopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onCancel: () -> Unit,
    focus: FocusRequester,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(8.dp)).background(PageBg).padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            if (query.isEmpty()) Text("搜索", fontSize = 14.sp, color = Color(0xFFBBBBBB))
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                singleLine = true,
                textStyle = TextStyle(fontSize = 14.sp, color = Color(0xFF333333)),
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
            )
        }
        // Cancel only calls onCancel; clearing the query or leaving the page is up to the caller.
        Text("取消", fontSize = 15.sp, color = Color(0xFF333333), modifier = Modifier.clickable(onClick = onCancel).padding(start = 12.dp))
    }
}

/**
 * Lists every MessageSearchTab entry in declaration order and colours the entry equal to current.
 */
@Composable
internal fun TabBar(current: MessageSearchTab, onSelect: (MessageSearchTab) -> Unit) {
    LazyRow(modifier = Modifier.fillMaxWidth().background(Color.White).padding(vertical = 6.dp)) {
        items(MessageSearchTab.entries) { tab ->
            Text(
                text = tab.label,
                fontSize = 13.sp,
                color = if (tab == current) Highlight else Color(0xFF666666),
                modifier = Modifier.clickable { onSelect(tab) }.padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

@Composable
internal fun ResultsList(
    results: List<MessageItemUI>,
    query: String,
    tab: MessageSearchTab,
    isGroup: Boolean,
    isLoading: Boolean,
    hasMore: Boolean,
    initialLoaded: Boolean,
    onLoadMore: () -> Unit,
    onJump: (MessageItemUI) -> Unit,
) {
    // The empty state waits until the first load has finished and no load is running, so it does
    // not flash before results arrive. A blank query shows the tab's own empty label, and any
    // other query shows a not-found message.
    if (initialLoaded && results.isEmpty() && !isLoading) {
        Text(
            text = if (query.isBlank()) "暂无${tab.label}" else "没有找到相关消息",
            fontSize = 14.sp,
            color = Color(0xFF999999),
            modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
        )
        return
    }
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Rows are keyed by clientMsgID, which must be unique within results because LazyColumn
        // rejects duplicate keys.
        items(results, key = { it.clientMsgID }) { item ->
            ResultRow(item = item, query = query, isGroup = isGroup, onClick = { onJump(item) })
        }
        // The footer exists only while hasMore is true. LazyColumn composes it once it nears the
        // viewport, and that is what starts its effect.
        if (hasMore) {
            // Keyed on results.size, the effect runs when the footer is first composed. It runs
            // again each time a page grows the list while the footer stays composed, and it is
            // skipped while a load is running.
            item(key = "__more__") {
                // 滚动到末尾时加载下一页
                LaunchedEffect(results.size) { if (!isLoading) onLoadMore() }
                // The box keeps its 16dp padding when nothing is loading, so the footer still
                // takes up space.
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
}

/**
 * An own message shows 我 only in a one-on-one chat; in a group, every sender shows by nickname.
 */
@Composable
internal fun ResultRow(item: MessageItemUI, query: String, isGroup: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        AsyncImage(
            model = item.senderFaceUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(6.dp)).background(PageBg),
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Row {
                Text(
                    text = if (item.isSelf && !isGroup) "我" else item.senderNickname,
                    fontSize = 13.sp,
                    color = Color(0xFF999999),
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                )
                // The send time is formatted by ChatTimeFormatter and pushed to the right edge,
                // because the name takes weight 1f.
                Text(ChatTimeFormatter.format(item.sendTime), fontSize = 12.sp, color = Color(0xFFBBBBBB))
            }
            val text = item.text
            val kw = query.trim()
            // Only the first case-insensitive match is highlighted. For example, text "Hello
            // World" with query " wor " trims to "wor", start is 6, and "Wor" is coloured. An
            // empty trimmed query or no match gives start -1 and plain text.
            val start = if (kw.isEmpty()) -1 else text.indexOf(kw, ignoreCase = true)
            Text(
                text = buildAnnotatedString {
                    if (start < 0) append(text) else {
                        append(text.substring(0, start))
                        withStyle(SpanStyle(color = Highlight)) { append(text.substring(start, start + kw.length)) }
                        append(text.substring(start + kw.length))
                    }
                },
                fontSize = 15.sp,
                color = Color(0xFF333333),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
