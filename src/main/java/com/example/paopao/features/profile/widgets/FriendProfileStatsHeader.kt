/*
 * Renders a profile header row with three stat columns on the left and a follow pill on the right,
 * pushed apart by SpaceBetween. The header keeps no state: the caller supplies the counts and
 * isFollowing, and the button only calls onToggleFollow. The label therefore changes only when the
 * caller recomposes with a new isFollowing. Each count passes through formatCount before StatItem
 * stacks it above its label.
 */
package com.example.paopao.features.profile.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme

@Composable
fun FriendProfileStatsHeader(
    momentCount: Int,
    followingCount: Int,
    fanCount: Int,
    isFollowing: Boolean,
    onToggleFollow: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Stats always appear in the order moments, following, fans, spaced 16dp apart.
            StatItem(formatCount(momentCount), "瞬间")
            StatItem(formatCount(followingCount), "关注")
            StatItem(formatCount(fanCount), "粉丝")
        }

        FollowButton(isFollowing = isFollowing, onClick = onToggleFollow)
    }
}

@Composable
private fun StatItem(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = value,
            color = AppTheme.FriendProfile.Text.statNumber,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = label,
            color = AppTheme.FriendProfile.Text.statLabel,
            fontSize = 10.sp
        )
    }
}

@Composable
private fun FollowButton(isFollowing: Boolean, onClick: () -> Unit) {
    val text = if (isFollowing) "已关注" else "关注"
    // The 999dp radius is larger than half the button's height, so Compose clamps it and the
    // corners form a full pill.
    val shape = RoundedCornerShape(999.dp)

    // Modifier order matters here. The shadow comes before clip so it is drawn outside the pill.
    // Clip precedes background and clickable so the fill and ripple stay rounded. Padding comes
    // last, so the padded area is also clickable.
    Row(
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = shape,
                ambientColor = AppTheme.FriendProfile.FollowButton.shadowColor,
                spotColor = AppTheme.FriendProfile.FollowButton.shadowColor
            )
            .clip(shape)
            .background(AppTheme.FriendProfile.FollowButton.background)
            .clickable { onClick() }
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = text,
            color = AppTheme.FriendProfile.FollowButton.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// Counts from 1000 up are shown in thousands, truncated to one decimal (e.g. 1.5k).
private fun formatCount(count: Int): String {
    // Values below 1000, including zero and negatives, are printed unchanged.
    if (count < 1000) return count.toString()
    // Integer division drops the tens first: 1567 / 100 = 15, then / 10.0 = 1.5 and * 10 = 15.0.
    // toInt and / 10.0 then give "1.5k". For 12000 the result is "12.0k".
    val k = count / 100 / 10.0 * 10
    return "${k.toInt() / 10.0}k"
}
