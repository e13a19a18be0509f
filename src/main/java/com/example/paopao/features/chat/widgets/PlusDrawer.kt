/*
 * Renders the "+" panel as a four-column grid of tiles, each a rounded 56dp icon box above its
 * label that runs the item's own onClick. The grid is capped at 240dp tall and scrolls past that.
 * It reads only PlusDrawerItem fields, so what each tile does is decided by the item passed in.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/**
 * "+" 面板：四列图标网格（相册、拍摄、位置、转账及后台配置的扩展）。
 */
@Composable
internal fun PlusDrawer(items: List<PlusDrawerItem>) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp).background(Color(0xFFF7F7F7)).padding(vertical = 12.dp),
    ) {
        // Items are keyed by label, so two items must never share a label. The label also serves
        // as the icon's content description.
        items(items, key = { it.label }) { item ->
            Column(
                modifier = Modifier.clickable(onClick = item.onClick).padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.size(56.dp).clip(RoundedCornerShape(14.dp)).background(item.iconBg),
                    contentAlignment = Alignment.Center,
                ) {
                    // A vector icon takes priority over iconUrl. When icon is null and iconUrl is
                    // null or blank, the tile stays an empty coloured box.
                    when {
                        item.icon != null -> Icon(item.icon, contentDescription = item.label, tint = item.iconTint, modifier = Modifier.size(26.dp))
                        // Remote icons are drawn at 30dp with Fit, so the whole image stays
                        // visible inside the tile; vector icons are drawn at 26dp.
                        !item.iconUrl.isNullOrBlank() -> AsyncImage(
                            model = item.iconUrl,
                            contentDescription = item.label,
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.size(30.dp),
                        )
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(item.label, fontSize = 12.sp, color = Color(0xFF666666))
            }
        }
    }
}
