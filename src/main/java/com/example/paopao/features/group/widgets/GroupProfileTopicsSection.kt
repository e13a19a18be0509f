/*
 * Shows a list of topics as a titled card section and shows nothing when the list is empty.
 * GroupProfileTopicsSection draws the heading and one TopicCard per topic. TopicCard uses each
 * topic's pinkStyle flag to choose between a pink and a blue color set from AppTheme.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.group.GroupProfileTopic

@Composable
fun GroupProfileTopicsSection(
    topics: List<GroupProfileTopic>,
    modifier: Modifier = Modifier
) {
    // An empty list returns before any layout is emitted, so no card background, padding or
    // heading appears at all.
    if (topics.isEmpty()) return
    Column(
        modifier
            .fillMaxWidth()
            .background(AppTheme.GroupProfile.cardBg)
            .padding(24.dp)
    ) {
        Text(
            text = "本周话题",
            color = AppTheme.GroupProfile.Text.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each topic becomes one card in list order, spaced 12dp apart by the column
            // arrangement; duplicate topics appear twice.
            topics.forEach { topic ->
                TopicCard(topic)
            }
        }
    }
}

@Composable
private fun TopicCard(topic: GroupProfileTopic) {
    // pinkStyle chooses the palette for all four colors: true takes them from TopicPink and false
    // from TopicBlue, so background, border, title and meta always come from the same set.
    val bg = if (topic.pinkStyle) AppTheme.GroupProfile.TopicPink.background else AppTheme.GroupProfile.TopicBlue.background
    val border = if (topic.pinkStyle) AppTheme.GroupProfile.TopicPink.border else AppTheme.GroupProfile.TopicBlue.border
    val titleColor = if (topic.pinkStyle) AppTheme.GroupProfile.TopicPink.title else AppTheme.GroupProfile.TopicBlue.title
    val metaColor = if (topic.pinkStyle) AppTheme.GroupProfile.TopicPink.meta else AppTheme.GroupProfile.TopicBlue.meta

    // Clipping comes before background so the fill follows the 16dp rounded corners, and the
    // border uses the same shape so they line up. Padding comes last so the text sits inside the
    // border.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(1.dp, border, RoundedCornerShape(16.dp))
            .padding(16.dp)
    ) {
        Text(
            text = topic.title,
            color = titleColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = topic.meta,
            color = metaColor,
            fontSize = 10.sp
        )
    }
}
