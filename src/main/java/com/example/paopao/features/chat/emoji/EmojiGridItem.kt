/*
 * Draws a single emoji cell: the image from displayPath fills a square tile, and a small progress
 * ring is layered on top while the download state passed in is DOWNLOADING.
 */
package com.example.paopao.features.chat.emoji

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/** 表情网格中的一格：显示表情图，下载中时叠加进度圈 */
@Composable
internal fun EmojiGridItem(
    emoji: EmojiItemUI,
    currentDownload: DownloadState,
    onClick: () -> Unit,
) {
    // aspectRatio(1f) makes the cell as tall as the grid column is wide. Padding comes before clip
    // and clickable, so the rounded corners and the tap area sit inside the 4dp inset.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        AsyncImage(
            model = emoji.displayPath,
            contentDescription = emoji.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxSize(),
        )
        // The image stays drawn under the spinner, so the cell keeps showing the picture from
        // displayPath while the download runs.
        if (currentDownload == DownloadState.DOWNLOADING) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        }
    }
}
