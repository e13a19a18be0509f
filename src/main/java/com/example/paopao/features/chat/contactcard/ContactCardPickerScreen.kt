/*
 * Shows a full-screen picker for sharing a contact card: a header with a cancel action, a search
 * field and a scrollable list of friends with avatars. ContactCardPickerModel loads the friends
 * and holds the search text. This screen filters the list on every recomposition from the
 * collected query, so the model never stores a filtered copy. Tapping a row hands that friend to
 * the onPick callback and then pops the screen; cancel pops without calling it.
 */
package com.example.paopao.features.chat.contactcard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.ContactItemUI

// 联系人卡片选择器配色
private val AccentCyan = Color(0xFF4DD9D9)
private val BgColor = Color(0xFFFCFCFD)
private val TextPrimary = Color(0xFF1A1A2E)
private val TextSecondary = Color(0xFF6B7280)
private val TextTertiary = Color(0xFF9CA3AF)
private val SearchBg = Color(0xFFF3F4F6)
private val DividerColor = Color(0xFFF0F0F3)

/**
 * 选择要分享的联系人名片：搜索框 + 好友列表，点击好友回调 [onPick] 后返回上一页。
 */
class ContactCardPickerScreen(
    private val onPick: (ContactItemUI) -> Unit,
) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen, so the model's init-time load does
        // not run again on recomposition.
        val model = rememberScreenModel { ContactCardPickerModel() }
        val friends by model.friends.collectAsState()
        val isLoading by model.isLoading.collectAsState()
        val query by model.searchQuery.collectAsState()
        // A blank query shows every friend. Otherwise the trimmed query is matched
        // case-insensitively anywhere in showName, so " li " matches "Lina". Only showName is
        // searched, which is the remark or nickname chosen by the model.
        val shown = if (query.isBlank()) friends
        else friends.filter { it.showName.contains(query.trim(), ignoreCase = true) }

        Column(modifier = Modifier.fillMaxSize().background(BgColor).systemBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel only pops the navigator and never calls onPick.
                Text("取消", fontSize = 15.sp, color = TextSecondary, modifier = Modifier.clickable { navigator.pop() })
                Spacer(Modifier.weight(1f))
                Text("选择名片", fontSize = 17.sp, color = TextPrimary)
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.width(30.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(SearchBg)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder appears only while the query is exactly empty; a query of spaces
                // hides it, yet the list stays unfiltered because the filter checks isBlank.
                if (query.isEmpty()) Text("搜索", fontSize = 14.sp, color = TextTertiary)
                // Each keystroke goes straight to the model's query flow, and the collected value
                // drives both this field and the filtering above.
                BasicTextField(
                    value = query,
                    onValueChange = model::updateQuery,
                    singleLine = true,
                    textStyle = TextStyle(fontSize = 14.sp, color = TextPrimary),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The spinner shows only during a load that has no friends yet; a reload over an
            // existing list keeps the list visible without a spinner.
            if (isLoading && friends.isEmpty()) {
                Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp, color = AccentCyan)
                }
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // LazyColumn keys must be unique, so two entries with the same userID in the
                // model's list would break this list.
                items(shown, key = { it.userID }) { friend ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // onPick runs before the pop, so the caller receives the friend
                                // while this screen is still on the stack.
                                onPick(friend)
                                navigator.pop()
                            }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AsyncImage(
                            model = friend.faceURL,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(40.dp).clip(CircleShape).background(SearchBg),
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(friend.showName, fontSize = 15.sp, color = TextPrimary)
                    }
                    // The 68 dp inset equals 16 dp row padding plus the 40 dp avatar plus the 12
                    // dp spacer, so the divider starts under the name text.
                    HorizontalDivider(modifier = Modifier.padding(start = 68.dp), color = DividerColor)
                }
                // The fixed key "__bottom__" keeps this trailing item distinct from the friend
                // rows, which are keyed by userID.
                item(key = "__bottom__", content = spacerItem)
            }
        }
    }
}
