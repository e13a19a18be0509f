/*
 * Renders one tab chip in a lazy list. It reads the (type, label) pair at the index, shows it as
 * selected when its type equals selectedType, and reports that type through onTypeSelected when
 * tapped.
 */
package com.example.paopao.features.profile.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class FavoriteTypeTabItemContent(
    private val items: List<Pair<String, String>>,
    private val selectedType: String,
    private val onTypeSelected: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each item is (type, label)
        val (itemType, itemLabel) = items[index]
        // Matches on the type string, so every item sharing that type shows as selected.
        val isSelected = selectedType == itemType

        // Clip comes before background and clickable, so the fill and the touch ripple follow the
        // 16dp rounded corners. Padding comes last, inside the clickable, so taps on the padding
        // also select the chip.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = Color(if (isSelected) 0xFF3B82F6 else 0xFFF3F4F6)
                )
                .clickable { onTypeSelected(itemType) }
                .padding(horizontal = 12.dp, vertical = 4.dp)
        ) {
            Text(
                text = itemLabel,
                color = if (isSelected) Color.White else Color(0xFF6B7280),
                fontSize = 12.sp,
                fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
            )
        }
    }
}
