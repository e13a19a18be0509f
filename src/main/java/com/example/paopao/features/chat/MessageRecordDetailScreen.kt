/*
 * Shows a Voyager screen listing the sub-messages of a forwarded chat record. A header row holds a
 * back text and the record title, then each item gets one row with its avatar, sender nickname and
 * message text. The title and the item list come in through the constructor and are only read, so
 * the screen draws whatever list it was created with.
 */
package com.example.paopao.features.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage

/**
 * 合并转发的聊天记录详情：标题 + 每条子消息（头像、昵称、预览文本）。
 */
class MessageRecordDetailScreen(
    private val recordTitle: String,
    private val items: List<MergeRecordItem>,
) : Screen {

    /**
     * Draws the page top to bottom in a white column padded clear of the system bars, so the
     * header sits below the status bar and the list ends above the navigation bar.
     */
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager navigator is provided above this screen, so the
        // screen must be shown through a navigator.
        val navigator = LocalNavigator.currentOrThrow
        Column(modifier = Modifier.fillMaxSize().background(Color.White).systemBarsPadding()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping the text pops this screen off the navigator stack and returns to
                // whatever screen pushed it.
                Text("返回", fontSize = 15.sp, color = Color(0xFF333333), modifier = Modifier.clickable { navigator.pop() })
                Spacer(Modifier.width(16.dp))
                // maxLines = 1 keeps a long record title on a single line, so the header height
                // stays fixed.
                Text(recordTitle, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1A1A1A), maxLines = 1)
            }
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // No key is given, so rows are tracked by position, and the index argument is
                // ignored.
                itemsIndexed(items) { _, item ->
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                        // The light grey background shows behind the 36dp rounded avatar while the
                        // image is loading or when nothing is drawn.
                        AsyncImage(
                            model = item.senderFaceUrl,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(36.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFFF0F0F0)),
                        )
                        Spacer(Modifier.width(10.dp))
                        Column {
                            Text(item.senderNickname, fontSize = 12.sp, color = Color(0xFF999999))
                            Text(item.text, fontSize = 15.sp, color = Color(0xFF333333))
                        }
                    }
                }
            }
        }
    }
}
