/*
 * Lets the user pick up to nine forward recipients, mixing existing conversations and friends
 * found by search, for either one message or a batch, and hands the actual send to
 * ForwardScreenModel. Content turns the constructor input into id and preview lists, creates the
 * model once, and collects its flows as Compose state. The list is rebuilt from those values:
 * search sections when the query is non-blank, recent-plus-all-chats sections when it is blank.
 * Taps go to toggleTarget or removeTarget, the bottom bar calls forwardToAll, and an effect
 * watching forwardResult shows a toast, clears the result and pops the screen.
 */
package com.example.paopao.features.forward

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.ForwardBatchData

/**
 * Either batchData or the single sourceMsgID/sourceMsgPreview pair describes what is forwarded;
 * when batchData is non-null its lists and title are used and the single fields are ignored.
 */
class ForwardScreen(
    private val sourceMsgID: String = "",
    private val sourceMsgPreview: String = "",
    private val batchData: ForwardBatchData? = null,
) : Screen {

    /**
     * Recomposes on every emission of the collected flows; the derived lists below are cached with
     * remember keyed on their inputs, so filtering reruns only when the query, the conversation
     * list or the selection changes.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow

        // With no batch the single message id is wrapped in a one-element list, so the model
        // always receives lists; with all defaults this is a list holding one empty string.
        val ids = batchData?.sourceMsgIDs ?: listOf(sourceMsgID)
        val previews = batchData?.sourceMsgPreviews ?: listOf(sourceMsgPreview)
        // A single forward has no separate title and reuses its preview text.
        val title = batchData?.title ?: sourceMsgPreview

        // The model is created once for this screen and keeps the ids, previews and title from the
        // first composition; later recompositions reuse the same instance instead of rebuilding
        // it.
        val screenModel = rememberScreenModel {
            ForwardScreenModel(ids, previews, title)
        }

        val searchQuery by screenModel.searchQuery.collectAsState()
        val allConversations by screenModel.allConversations.collectAsState()
        val recentForwards by screenModel.recentForwards.collectAsState()
        val isLoading by screenModel.isLoading.collectAsState()
        val forwardingConversationIDs by screenModel.forwardingConversationIDs.collectAsState()
        val forwardResult by screenModel.forwardResult.collectAsState()
        val selectedTargets by screenModel.selectedTargets.collectAsState()
        val friendSearchResults by screenModel.friendResults.collectAsState()
        val isSearchingFriends by screenModel.isSearchingFriends.collectAsState()
        // Remembered so the same requester stays attached to the search bar across recompositions;
        // the focus effect below relies on that.
        val searchFocusRequester = remember { FocusRequester() }

        // 最多可选的接收方数量
        val maxCount = 9

        // 预计算过滤：搜索时过滤会话列表，已选中的不出现在"搜索结果"区块
        val filteredConversations by remember(searchQuery, allConversations) {
            derivedStateOf {
                if (searchQuery.isBlank()) {
                    allConversations
                } else {
                    // Matching is a case-insensitive substring test on showName after trimming, so
                    // a query of "  Ab " becomes "ab" and matches a name such as "Cabin".
                    val normalized = searchQuery.trim().lowercase()
                    allConversations.filter { it.showName.lowercase().contains(normalized) }
                }
            }
        }

        // In search mode, conversations already picked are dropped so they appear only in the
        // selected-targets row; with a blank query the list passes through unchanged, because the
        // all-chats section shows selected rows with their checked state.
        val unselectedConversations by remember(filteredConversations, selectedTargets) {
            derivedStateOf {
                val selectedIDs = selectedTargets
                    .filterIsInstance<ForwardTarget.Conversation>()
                    .map { it.id }
                    .toSet()
                if (searchQuery.isBlank()) {
                    filteredConversations
                } else {
                    filteredConversations.filter { conv -> conv.conversationID !in selectedIDs }
                }
            }
        }

        // 预计算最近转发匹配项（仅在无搜索查询时显示）
        val showableRecentMatches by remember(searchQuery, recentForwards, allConversations) {
            // A recent forward is kept only if its conversation is still present in
            // allConversations, so entries for conversations no longer listed are hidden; the
            // whole section is empty while a query is active.
            derivedStateOf {
                if (searchQuery.isNotBlank()) emptyList()
                else recentForwards.filter { recent ->
                    allConversations.any { it.conversationID == recent.conversationID }
                }
            }
        }

        // 首次进入自动聚焦搜索框
        LaunchedEffect(Unit) {
            // Keyed on Unit, so focus is requested once when Content first enters composition, not
            // on every recomposition.
            searchFocusRequester.requestFocus()
        }

        // 监听转发结果并关闭页面
        LaunchedEffect(forwardResult) {
            // Success and error both close the screen; clearing the result resets the state to
            // null, so when the effect restarts on that change it lands in the null branch and
            // does nothing.
            when (val result = forwardResult) {
                is ForwardResult.Success -> {
                    AppToast.show(result.targetName)
                    screenModel.clearForwardResult()
                    navigator.pop()
                }
                is ForwardResult.Error -> {
                    AppToast.show(result.message)
                    screenModel.clearForwardResult()
                    navigator.pop()
                }
                null -> {}
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ForwardColors.bg)
                .systemBarsPadding()
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // 搜索栏
                ForwardSearchBar(
                    searchText = searchQuery,
                    onSearchTextChange = { screenModel.updateQuery(it) },
                    onBack = { navigator.pop() },
                    focusRequester = searchFocusRequester,
                )

                // 转发预览条
                if (!screenModel.sourceMsgPreview.isBlank()) {
                    // Shown only when the model's preview text is non-blank; itemCount comes from
                    // the id list, so a batch of five messages passes 5 and a single forward
                    // passes 1.
                    ForwardPreviewBar(
                        previewText = screenModel.sourceMsgPreview,
                        isMergeForward = screenModel.isMergeForward,
                        itemCount = ids.size,
                    )
                }

                // 已选接收方标签行
                if (selectedTargets.isNotEmpty()) {
                    // Chips call removeTarget, which is the only way to deselect a conversation
                    // while searching, since selected conversations are hidden from the search
                    // results.
                    SelectedTargetsBar(
                        targets = selectedTargets,
                        onRemove = { screenModel.removeTarget(it) },
                    )
                }

                // 会话列表
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // ========== 搜索结果区块 ==========
                    // 好友结果
                    if (searchQuery.isNotBlank() && friendSearchResults.isNotEmpty()) {
                        // Item keys in a LazyColumn must be unique at any moment; header keys use
                        // a double-underscore form so they cannot collide with the "f_" and
                        // "conv_" prefixes of data rows.
                        item(key = "__friend_header__") {
                            SectionHeader(title = "好友")
                        }
                        items(
                            count = friendSearchResults.size,
                            key = { idx -> "f_${friendSearchResults[idx].userID}" },
                            contentType = { null },
                        ) { idx ->
                            val friend = friendSearchResults[idx]
                            val friendTarget = ForwardTarget.Friend(friend)
                            val isSelected = screenModel.isTargetSelected(friendTarget)
                            // At the limit only already-selected rows stay clickable: with 9
                            // selected, an unselected row gets canSelect false while a selected
                            // one keeps true so it can still be removed.
                            val canSelect = selectedTargets.size < maxCount || isSelected
                            ForwardFriendItem(
                                friend = friend,
                                isSelected = isSelected,
                                canSelect = canSelect,
                                onClick = { screenModel.toggleTarget(friendTarget) },
                            )
                        }
                    }

                    // 会话结果
                    if (searchQuery.isNotBlank() && unselectedConversations.isNotEmpty()) {
                        item(key = "__conv_header__") {
                            // The header reads "会话" only when a friend section sits above it to
                            // tell the two apart; otherwise the generic search-results title is
                            // used.
                            SectionHeader(title = if (friendSearchResults.isNotEmpty()) "会话" else "搜索结果")
                        }
                        items(
                            count = unselectedConversations.size,
                            key = { idx -> "conv_${unselectedConversations[idx].conversationID}" },
                        ) { idx ->
                            val conversation = unselectedConversations[idx]
                            val convTarget = ForwardTarget.Conversation(conversation)
                            val isSelected = screenModel.isTargetSelected(convTarget)
                            // A row shows its sending state while its conversation id is in the
                            // model's forwardingConversationIDs set.
                            val isSending = conversation.conversationID in forwardingConversationIDs
                            val canSelect = selectedTargets.size < maxCount || isSelected
                            ForwardChatItem(
                                conversation = conversation,
                                isSending = isSending,
                                isSelected = isSelected,
                                canSelect = canSelect,
                                onClick = { screenModel.toggleTarget(convTarget) },
                            )
                        }
                    }

                    // 搜索无结果提示
                    if (searchQuery.isNotBlank() && friendSearchResults.isEmpty() &&
                        unselectedConversations.isEmpty() && !isSearchingFriends
                    ) {
                        // Reuses the key "__empty__" of the blank-query empty state; the two never
                        // coexist because this one needs a non-blank query and that one a blank
                        // query. The !isSearchingFriends condition keeps the hint hidden while
                        // friend results may still arrive.
                        item(key = "__empty__") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 80.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = "没有找到 \"$searchQuery\" 相关结果",
                                    fontSize = 14.sp,
                                    color = ForwardColors.itemSubtitle,
                                )
                            }
                        }
                    }

                    // 搜索好友时的加载指示器
                    if (isSearchingFriends) {
                        // Not tied to the query check, so the spinner appears whenever the model
                        // reports a friend search in progress.
                        item(key = "__friend_loading__") {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    strokeWidth = 2.dp,
                                    color = ForwardColors.iconColor,
                                )
                            }
                        }
                    }

                    // ========== 无搜索状态：最近转发 + 全部聊天 ==========
                    if (searchQuery.isBlank()) {
                        // Search rows also use "conv_" keys, but only in the non-blank branch, so
                        // they never clash with the all-chats rows in this branch.
                        if (showableRecentMatches.isNotEmpty()) {
                            item(key = "__recent_header__") {
                                SectionHeader(title = "最近转发")
                            }
                            // All recent matches live in one lazy item, so the row is laid out and
                            // recomposed as a single unit rather than per entry.
                            item(key = "__recent_list__") {
                                RecentForwardRow(
                                    recentForwards = showableRecentMatches,
                                    onRecentClick = { recent ->
                                        val matchedConv = allConversations.find { it.conversationID == recent.conversationID }
                                        if (matchedConv != null) {
                                            // The conversation is looked up again by id in the
                                            // current list and the tap is ignored if it is gone.
                                            // RecentForwardRow receives no canSelect flag, so the
                                            // nine-recipient limit is enforced here: at 9
                                            // selected, tapping an unselected recent entry does
                                            // nothing, while tapping a selected one removes it.
                                            val convTarget = ForwardTarget.Conversation(matchedConv)
                                            val canSelect = selectedTargets.size < maxCount || screenModel.isTargetSelected(convTarget)
                                            if (canSelect) screenModel.toggleTarget(convTarget)
                                        }
                                    },
                                )
                            }
                            // Acts as a caption between the recent row and the full list that
                            // follows.
                            item(key = "__recent_divider__") {
                                Text(
                                    text = "与你最近联系", fontSize = 12.sp,
                                    color = ForwardColors.headerText,
                                    modifier = Modifier.padding(14.dp, 6.dp),
                                )
                            }
                        }

                        if (filteredConversations.isNotEmpty()) {
                            item(key = "__chat_header__") {
                                SectionHeader(title = "全部聊天")
                            }
                            items(
                                count = filteredConversations.size,
                                key = { idx -> "conv_${filteredConversations[idx].conversationID}" },
                            ) { idx ->
                                val conversation = filteredConversations[idx]
                                val convTarget = ForwardTarget.Conversation(conversation)
                                // Unlike the search results, selected conversations stay in this
                                // list and render as checked, so they can be deselected in place.
                                val isSelected = screenModel.isTargetSelected(convTarget)
                                val isSending = conversation.conversationID in forwardingConversationIDs
                                val canSelect = selectedTargets.size < maxCount || isSelected
                                ForwardChatItem(
                                    conversation = conversation,
                                    isSending = isSending,
                                    isSelected = isSelected,
                                    canSelect = canSelect,
                                    onClick = { screenModel.toggleTarget(convTarget) },
                                )
                            }
                        }

                        // 全空状态
                        if (!isLoading && filteredConversations.isEmpty() && showableRecentMatches.isEmpty()) {
                            // Suppressed while loading so the empty message does not appear before
                            // the conversation list arrives; the spinner item below covers that
                            // time instead.
                            item(key = "__empty__") {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(top = 80.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text("暂无转发目标", fontSize = 14.sp, color = ForwardColors.itemSubtitle)
                                }
                            }
                        }

                        // 加载中
                        if (isLoading) {
                            // Appended after any rows already present, so a reload keeps the
                            // current list visible with the spinner at its end.
                            item(key = "__loading__") {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        strokeWidth = 2.dp,
                                        color = ForwardColors.iconColor,
                                    )
                                }
                            }
                        }
                    }
                }

                // 底部发送按钮
                val selCount = selectedTargets.size
                // isSending is true while any conversation is still in the model's forwarding set;
                // the selected count and the limit of nine are passed through for the bar to
                // display.
                BottomSendBar(
                    selectedCount = selCount,
                    maxCount = maxCount,
                    isSending = forwardingConversationIDs.isNotEmpty(),
                    onSend = { screenModel.forwardToAll() },
                )
            }
        } // Box
    }
}
