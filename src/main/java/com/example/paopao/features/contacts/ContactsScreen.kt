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

/** Contacts screen with three pages: contacts, groups and notification accounts. */
class ContactsScreen : Screen {

    @Composable
    override fun Content() {
        // Throws if this screen is shown outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // The count of 3 must match the when branches below; a page index without a branch renders
        // empty.
        val pagerState = rememberPagerState { 3 }
        val coroutineScope = rememberCoroutineScope()

        // Both models are held at screen level, not inside the pager, so their state survives when
        // the pager disposes an offscreen page.
        val contactsScreenModel = rememberScreenModel { ContactsScreenModel() }
        val groupListScreenModel = rememberScreenModel { GroupListScreenModel() }

        MaterialTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.ConversationList.background)
                    .drawBehind {
                        // Each brush is rebuilt from the current size on every draw pass and
                        // painted in list order over the background.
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
                        // currentPage flips once a swipe passes the page midpoint, so the selected
                        // tab follows drags as well as taps.
                        ContactsTopBar(
                            currentPage = pagerState.currentPage,
                            onBack = { navigator.pop() },
                            onTabClick = { page ->
                                coroutineScope.launch {
                                    // This suspends for the whole animation. The scope is
                                    // cancelled when Content leaves composition, which stops a
                                    // scroll still running.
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
                            0 -> ContactsPageContent(contactsScreenModel)
                            1 -> GroupsTabContent(
                                screenModel = groupListScreenModel,
                                modifier = Modifier.fillMaxSize(),
                            )
                            2 -> NotificationAccountsTabContent()
                        }
                    }
                }
            }
        }
    }
}
