/*
 * Shows a chat bubble settings page where the user picks a bubble background from a three-column
 * grid. Content observes the background map from BubbleBackgroundManager, asks for a refresh once
 * on entry, and takes the starting selection from the cached local user. A tap runs
 * MineApi.editBubble, then updates the cached bubble id, then updates the local selection, all in
 * one coroutine. If any step throws, a toast appears and the selection stays as it was. An empty
 * id marks the built-in default bubble, which is always the first grid cell; each cell is drawn by
 * BubbleTile.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import coil3.compose.AsyncImage
import com.example.paopao.api.model.BubbleBackgroundPackage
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen

import com.example.paopao.api.BubbleBackgroundManager
import com.example.paopao.api.MineApi
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast

import kotlinx.coroutines.launch

/**
 * Voyager screen with no constructor arguments. All its state comes from BubbleBackgroundManager
 * and MineApi's cached user.
 */
class BubbleSettingScreen : Screen {

    @Composable
    override fun Content() {
        // collectAsState recomposes the screen whenever the manager publishes a new map, so a list
        // that was empty at first fills in once the refresh below finishes.
        val bgMap by BubbleBackgroundManager.backgroundsState.collectAsState()
        // remember reads the cache only once while this screen stays composed, so changes to the
        // cache made elsewhere are not picked up here.
        val localUser = remember { MineApi.getCachedLocalUser() }
        // A missing user or a missing vipLevel counts as 0, so only bubbles with vipLevel 0 pass
        // the gate below.
        val userVipLevel = (localUser?.vipLevel ?: 0L).toInt()
        // Empty string means the default tile is selected. This local state is what drives the
        // highlight, not the cache.
        var selectedId by remember { mutableStateOf(localUser?.bubbleId ?: "") }
        // Edits are launched in this composition-bound scope, so leaving the screen cancels any
        // request still in flight.
        val scope = rememberCoroutineScope()

        // 主动拉取最新背景列表
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it runs once when the screen enters composition, not on every
            // recomposition.
            BubbleBackgroundManager.refresh()
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回",
                        tint = SettingsTheme.TopBar.backIcon
                    )
                }
                Text(
                    text = "聊天气泡",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // 占位，保持标题居中
                Spacer(modifier = Modifier.width(40.dp))
            }

            // 顶栏底部分隔线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // An empty map replaces the whole grid with a message, including the default tile, so
            // the default cannot be chosen until backgrounds load.
            if (bgMap.isEmpty()) {
                // 空状态
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无可用气泡背景\n请稍后重试",
                        color = SettingsTheme.Text.secondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Grid order follows the iteration order of the manager's map values.
                val list = bgMap.values.toList()
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // 默认气泡格子（始终在第一个）
                    item {
                        // Tapping the default tile when it is already selected does nothing and
                        // sends no request.
                        DefaultBubbleItem(
                            isSelected = selectedId.isEmpty(),
                            onClick = {
                                if (selectedId.isNotEmpty()) {
                                    scope.launch {
                                        try {
                                            // The server call comes first, so the cache and the
                                            // highlight change only after it returns without
                                            // throwing.
                                            MineApi.editBubble("")
                                            MineApi.updateCachedBubbleId("")
                                            selectedId = ""
                                        } catch (e: Exception) {
                                            // On failure, neither the cache nor selectedId has
                                            // been touched, so the old tile stays highlighted.
                                            AppToast.show("设置失败，请重试")
                                        }
                                    }
                                }
                            }
                        )
                    }
                    // No key is given, so items are tracked by position in the list.
                    items(list) { bbp ->
                        val selected = bbp.id == selectedId
                        BubbleGridItem(bbp, selected) {
                            if (bbp.id != selectedId) {
                                // vipLevel 0 means free. Example: a bubble with vipLevel 2 and a
                                // user at level 1 gives the toast, while a user at level 2 or 3
                                // goes on to the request.
                                if (bbp.vipLevel > 0 && userVipLevel < bbp.vipLevel) {
                                    AppToast.show("该气泡需要VIP${bbp.vipLevel}才能使用")
                                } else {
                                    scope.launch {
                                        try {
                                            MineApi.editBubble(bbp.id)
                                            MineApi.updateCachedBubbleId(bbp.id)
                                            selectedId = bbp.id
                                        } catch (e: Exception) {
                                            AppToast.show("设置失败，请重试")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared card for every grid cell: a fixed-height preview slot above a one-line name, with a blue
 * 2dp border when selected.
 */
@Composable
private fun BubbleTile(name: String, isSelected: Boolean, onClick: () -> Unit, preview: @Composable () -> Unit) {
    // Clip comes before background and clickable, so the fill and the ripple stay inside the
    // rounded corners. Unselected tiles get a 0dp border in the card colour, so they look
    // borderless.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(SettingsTheme.Base.cardBackground)
            .border(if (isSelected) 2.dp else 0.dp, if (isSelected) SettingsTheme.Accent.blue else SettingsTheme.Base.cardBackground, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 56dp preview height keeps tiles in the same row level, whatever the preview
        // content is.
        Box(modifier = Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) { preview() }
        Spacer(Modifier.height(6.dp))
        // A single line keeps long names, or names with a VIP suffix, from changing the tile
        // height.
        Text(name, fontSize = 12.sp, color = SettingsTheme.Text.primary, maxLines = 1)
    }
}

@Composable
private fun DefaultBubbleItem(isSelected: Boolean, onClick: () -> Unit) {
    BubbleTile("默认", isSelected, onClick) {
        // The preview is a plain 64 by 32 rounded rectangle in the page background colour, not an
        // image.
        Box(Modifier.size(width = 64.dp, height = 32.dp).clip(RoundedCornerShape(8.dp)).background(SettingsTheme.Base.pageBackground))
    }
}

@Composable
private fun BubbleGridItem(bubble: BubbleBackgroundPackage, isSelected: Boolean, onClick: () -> Unit) {
    // The label adds the VIP level when it is above 0. For example, name "Blue" with vipLevel 3
    // becomes "Blue VIP3", and vipLevel 0 shows just "Blue".
    BubbleTile(if (bubble.vipLevel > 0) "${bubble.name} VIP${bubble.vipLevel}" else bubble.name, isSelected, onClick) {
        // Coil loads the thumbnail URL asynchronously and fills the 56dp preview box. The bubble
        // name doubles as the accessibility description.
        AsyncImage(model = bubble.thumbnailUrl, contentDescription = bubble.name, modifier = Modifier.fillMaxSize())
    }
}
