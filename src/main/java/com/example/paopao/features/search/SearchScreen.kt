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

/**
 * 搜索页面
 * 布局顺序：顶栏 → 结果/空状态
 */
class SearchScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the same model across recompositions for as long as this
        // screen lives.
        val model = rememberScreenModel { SearchScreenModel() }
        val query by model.query.collectAsState()
        val friends by model.friends.collectAsState()
        val groups by model.groups.collectAsState()
        val chatHistoryResults by model.chatHistoryResults.collectAsState()
        val isSearching by model.isSearching.collectAsState()
        val selectedCategory by model.selectedCategory.collectAsState()
        // currentOrThrow throws if this screen is composed outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // remember keeps the same FocusRequester across recompositions, so the one given to the
        // top bar is the one that gets focused.
        val requester = remember { FocusRequester() }

        // Keying on Unit runs this once when the screen enters composition, not on every
        // recomposition, so focus lands on the search field on entry.
        LaunchedEffect(Unit) { requester.requestFocus() }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .systemBarsPadding()
        ) {
            SearchTopBar(
                query = query,
                onQueryChange = model::updateQuery,
                onBack = { navigator.pop() },
                focusRequester = requester,
            )

            // isBlank treats a whitespace-only query as empty, so spaces alone keep the empty
            // state instead of showing results.
            if (query.isBlank()) {
                // 空状态：提示文字与分类选择
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The two weights split only the height left after the text, the 32 dp gap and
                    // the pills. With 0.34 above and 0.66 below, the hint sits about a third of
                    // the way down.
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
                    // The category picked here is still passed to the result list, so it filters
                    // results once a query is typed.
                    SearchCategoryPills(selectedCategory, model::selectCategory)
                    Spacer(Modifier.weight(0.66f))
                }
            } else {
                SearchResultList(
                    friends = friends,
                    groups = groups,
                    chatHistoryResults = chatHistoryResults,
                    isSearching = isSearching,
                    searchQuery = query,
                    selectedCategory = selectedCategory,
                    onFriendClick = { contact ->
                        navigator.push(
                            FriendProfileScreen(
                                userID = contact.userID,
                                userName = contact.showName,
                                avatarURL = contact.faceURL,
                            )
                        )
                    },
                    onGroupClick = { group ->
                        navigator.push(
                            GroupProfileScreen(
                                groupId = group.groupID,
                                groupName = group.groupName,
                                groupAvatar = group.faceURL,
                            )
                        )
                    },
                    onHistoryClick = { result ->
                        // 打开只读会话，定位到第一条匹配消息
                        navigator.push(
                            ReadOnlyChatScreen(
                                sessionID = result.conversationID,
                                targetUserID = result.messages.firstOrNull()?.clientMsgID ?: "",
                                chatTitle = result.showName,
                                targetAvatar = result.faceURL,
                                sessionType = result.conversationType,
                            )
                        )
                    },
                )
            }
        }
    }
}
