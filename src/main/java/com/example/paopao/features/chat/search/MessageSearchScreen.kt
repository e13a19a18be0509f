/*
 * Searches the messages of one conversation and lets the user open a hit in context. Content
 * creates a screen model from the conversation ID and group flag, then collects its six state
 * flows so any change recomposes the page. User input goes back to the model: typing calls
 * updateQuery, tab taps call selectTab, and the results list calls loadMore for further pages.
 * Cancel pops this screen, and tapping a result pushes a read-only chat view of the same
 * conversation.
 */
package com.example.paopao.features.chat.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.features.chat.readonly.ReadOnlyChatScreen

/**
 * isGroup defaults to false, so callers for a group conversation must pass true; it feeds the
 * model, the results list and the jump's conversationType.
 */
class MessageSearchScreen(
    private val conversationID: String,
    private val isGroup: Boolean = false,
) : Screen {

    @Composable
    override fun Content() {
        val nav = LocalNavigator.currentOrThrow
        // rememberScreenModel ties the model to this screen's navigator entry, so the query and
        // results stay in place after returning from a pushed read-only view.
        val model = rememberScreenModel { MessageSearchScreenModel(conversationID, isGroup) }

        val query by model.query.collectAsState()
        val tab by model.tab.collectAsState()
        val results by model.results.collectAsState()
        val isLoading by model.isLoading.collectAsState()
        val hasMore by model.hasMore.collectAsState()
        val initialLoaded by model.initialLoaded.collectAsState()

        val focus = remember { FocusRequester() }
        // LaunchedEffect(Unit) runs once when Content enters composition, opening the page with
        // the search field focused through the same requester handed to the top bar.
        LaunchedEffect(Unit) { focus.requestFocus() }

        Column(
            modifier = Modifier.fillMaxSize().background(PageBg).systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MessageSearchTopBar(
                query = query,
                onQueryChange = model::updateQuery,
                onCancel = { nav.pop() },
                focus = focus,
            )
            TabBar(current = tab, onSelect = model::selectTab)
            // The list sits below the top bar and tabs and fills the height that remains.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Jumping opens a read-only view anchored at the tapped message's clientMsgID;
                // conversationType is 2 for a group and 1 otherwise, so isGroup must match the
                // conversation.
                ResultsList(
                    results = results,
                    query = query,
                    tab = tab,
                    isGroup = isGroup,
                    isLoading = isLoading,
                    hasMore = hasMore,
                    initialLoaded = initialLoaded,
                    onLoadMore = model::loadMore,
                    onJump = { message ->
                        nav.push(ReadOnlyChatScreen(
                            conversationID = conversationID,
                            anchorClientMsgID = message.clientMsgID,
                            conversationType = if (isGroup) 2 else 1,
                        ))
                    },
                )
            }
        }
    }
}
