/*
 * Draws one section header row for the contacts list: a full-width tinted strip holding a small
 * rounded accent bar, a gap, then the given text in small semibold type, with every color taken
 * from ContactColors.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ContactsSectionHeader(letter: String) {
    // Background comes before padding, so the tint also covers the padded area, and fillMaxWidth
    // makes each header span the whole list.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(ContactColors.sectionBg)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧圆角竖条装饰
        Box(
            Modifier
                .width(3.dp)
                .height(12.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(ContactColors.sectionAccent),
        )
        Spacer(Modifier.width(8.dp))
        // The text is shown exactly as passed, with no trimming or case change, so callers supply
        // the final label; the 1sp letter spacing spreads out short labels.
        Text(
            letter,
            color = ContactColors.sectionText,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 1.sp,
        )
    }
}
