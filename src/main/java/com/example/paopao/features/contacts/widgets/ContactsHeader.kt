/*
 * Renders the top bar of the contacts screen. On the left is a bold title, with the friend count
 * beside it, and on the right are two round icon buttons. ContactsHeader lays out the outer row
 * and hands each button to the private HeaderIconButton. That helper draws a 40dp circular,
 * tappable box around an 18dp icon. Nothing here keeps state, so what is shown depends only on the
 * friendCount the caller passes in.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.More
import io.github.melrilio.iconsax.outline.UserAdd

@Composable
fun ContactsHeader(friendCount: Int) {
    // SpaceBetween pushes the title group to the start edge and the button group to the end edge,
    // leaving the spare width between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "好友",
                color = AppTheme.ConversationList.Text.title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            
            // A zero or negative count hides both the spacer and the count text. For example, 0
            // shows only the title, while 12 shows the title followed by "(12)".
            if (friendCount > 0) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "(${friendCount})",
                    color = ContactColors.textTertiary,
                    fontSize = 13.sp
                )
            }
        }
        
        // Top alignment only affects the buttons relative to each other, and both are 40dp, so the
        // setting has no visible effect unless their sizes differ.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            HeaderIconButton(Iconsax.Outline.UserAdd, "添加联系人")
            HeaderIconButton(Iconsax.Outline.More, "更多")
        }
    }
}

@Composable
private fun HeaderIconButton(icon: ImageVector, cd: String) {
    // The clip comes before the background and clickable, so both the fill and the press ripple
    // are confined to the circle instead of the square box.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(AppTheme.ConversationList.headerButtonBg)
            .clickable { },
        contentAlignment = Alignment.Center
    ) {
        // The cd argument becomes the icon's content description, the label that accessibility
        // services read aloud for the button.
        Icon(
            imageVector = icon,
            contentDescription = cd,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF475569)
        )
    }
}
