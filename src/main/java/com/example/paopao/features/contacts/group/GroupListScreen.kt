package com.example.paopao.features.contacts.group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.group.CreateGroupScreen

class GroupListScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen, so recomposition does not recreate
        // it or reload the groups.
        val model = rememberScreenModel { GroupListScreenModel() }
        val state by model.groups.collectAsState()
        // Throws if the screen is shown outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow

        MaterialTheme {
            // Background and decor modifiers come before systemBarsPadding, so they paint under
            // the system bars while only the content is inset. The decor brushes draw over the
            // flat background.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.ConversationList.background)
                    .drawBehind {
                        // Each decor brush is built from the current canvas width and height
                        AppTheme.Ambient.decorBrushes.forEach { brush ->
                            drawRect(brush(size.width, size.height))
                        }
                    }
                    .systemBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        GroupListHeader(
                            groupCount = state.size,
                            onBack = { navigator.pop() },
                            onCreateGroup = { navigator.push(CreateGroupScreen()) },
                            onSearch = { model.loadGroups() }
                        )
                    }
                    // weight(1f) gives the tab content all height left below the header, so the
                    // header keeps its natural size.
                    GroupsTabContent(model = model, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
