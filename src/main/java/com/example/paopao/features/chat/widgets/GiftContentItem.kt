/*
 * Draws one gift cell of a lazy grid. Given a grid index, it reads the GiftConfig at that position
 * and shows a clickable card with the icon, the name and the price. The target user ID, name, face
 * URL and member-picker flag are MutableState holders owned by the caller. The cell never reads
 * them; it only hands them, with the gift, the group flag and the send callback, to the click
 * action it builds.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.model.GiftConfig
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.gift.GiftResourceManager

/**
 * Only items is used for drawing; every other field is passed unchanged into each cell's send
 * action.
 */
class GiftContentItem(
    private val items : List<GiftConfig>,
    private val isGroup: Boolean,
    private val currentTargetUserID: MutableState<String>,
    private val currentTargetName: MutableState<String>,
    private val onSendGift: (GiftConfig, String, String, String) -> Unit,
    private val currentTargetFaceURL:  MutableState<String>,
    private val showMemberPicker: MutableState<Boolean>
) {
    /**
     * Runs once per grid cell; the scope parameter is not read here.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items, so the grid's item count
        // must match items.size.
        val config = items.get(index)
        // Keeps the click action across recompositions and rebuilds it only when one of these keys
        // changes.
        val onClick = remember(
            config,
            isGroup,
            currentTargetUserID,
            currentTargetName,
            onSendGift,
            currentTargetFaceURL
        ) {
            // The action gets the state holders rather than their current values, so changing a
            // target's value does not force a rebuild.
            GiftBottomSheetSendAction(
                gift = config,
                isGroup = isGroup,
                onSendGift = onSendGift,
                currentTargetUserId = currentTargetUserID,
                showMemberPicker = showMemberPicker,
                currentTargetName = currentTargetName,
                currentTargetFaceUrl = currentTargetFaceURL
            )
        }
        // 物品卡片
        Column(
            modifier = Modifier.clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 物品图标
            Box(
                modifier = Modifier.size(70.dp).clip(RoundedCornerShape(12.dp)).background(Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                // Shows whatever GiftResourceManager returns for config.icon, cropped to a 60dp
                // rounded square centred in the 70dp box.
                AsyncImage(
                    model = GiftResourceManager.getGiftResource(config.icon),
                    contentDescription = config.name,
                    modifier = Modifier.size(60.dp).clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // 物品名称
            Text(
                text = config.name,
                color = ChatTheme.GiftSheet.giftName,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(2.dp))
            // 物品价格
            val isFree = config.value == 0L
            // A value of 0 means free: 0 shows 免费 in freeGreen, while 50 shows 50币 in
            // secondaryText.
            val priceText = if (isFree) "免费" else "${config.value}币"
            val priceColor = if (isFree) ChatTheme.GiftSheet.freeGreen else ChatTheme.GiftSheet.secondaryText
            // The fixed 16dp height keeps the price row the same height in every cell.
            Text(
                modifier = Modifier.height(16.dp),
                text = priceText,
                color = priceColor,
                fontSize = 10.sp,
                maxLines = 1
            )
        }
    }
}
