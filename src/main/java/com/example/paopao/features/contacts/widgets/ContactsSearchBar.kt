/*
 * Draws a controlled search field for the contacts list. The caller owns the query text and gets
 * every change through onQueryChange: typed edits come through it, and tapping the clear button
 * sends an empty string. The field shows only what the caller passes back as query, so the caller
 * must store each new value for typing to appear. While the query is empty, a placeholder built
 * from friendCount sits under the input. Once the query has text, the placeholder goes away and a
 * clear button appears on the right.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.CloseCircle
import io.github.melrilio.iconsax.outline.SearchNormal1

/**
 * 搜索栏
 *
 * 圆角背景 + 左侧放大镜 + 「搜索 N 位联系人」占位提示。
 *
 * @param query 当前搜索词
 * @param onQueryChange 搜索词变更回调
 * @param friendCount 联系人数量（用于占位提示）
 */
@Composable
fun ContactsSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    friendCount: Int
) {
    // Remembered so one brush is reused across recompositions instead of being rebuilt each time
    // query changes.
    val cursorBrush = remember { SolidColor(ContactColors.cursor) }

    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // ─── 搜索框（圆角背景 + 搜索 icon + 输入框）───
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(ContactColors.searchBg)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Icon(
                imageVector = Iconsax.Outline.SearchNormal1,
                contentDescription = "搜索",
                tint = ContactColors.searchIcon,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The weight gives the input all the width left after the search icon, the spacer and,
            // when it is shown, the clear button.
            Box(modifier = Modifier.weight(1f)) {
                // The placeholder and the text field share this Box. The placeholder is drawn
                // first, so the field lies on top and still takes taps and input.
                if (query.isEmpty()) {
                    // A positive count goes into the hint, so 12 friends gives a hint naming 12.
                    // Zero or a negative count falls back to the generic hint with no number.
                    Text(
                        text = if (friendCount > 0) "搜索 $friendCount 位联系人" else "搜索联系人",
                        color = ContactColors.searchPlaceholder,
                        fontSize = 14.sp,
                        lineHeight = 18.sp
                    )
                }
                // singleLine keeps the text to one line inside the fixed 40dp row height. The IME
                // action sets the keyboard's action key to search.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    singleLine = true,
                    cursorBrush = cursorBrush,
                    textStyle = TextStyle(
                        color = ContactColors.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 18.sp
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
            // Shown only when there is text to clear, so an empty field has neither the clear
            // button nor its 6dp spacer.
            if (query.isNotEmpty()) {
                Spacer(modifier = Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(ContactColors.clearBg)
                        .clickable {
                            // Clearing uses the same callback as typing. When the caller sets
                            // query back to empty, the placeholder returns and this button is
                            // removed.
                            onQueryChange("")
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.CloseCircle,
                        contentDescription = "清除",
                        tint = ContactColors.clearIcon,
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
        }
    }
}
