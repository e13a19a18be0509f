/*
 * Renders the member area of a group profile card. It shows a header row with a bold title and a
 * small "view more" link, then one horizontal row of 40dp circular avatars, optionally ending in
 * an add button. The public composable holds no state: it lays out the pieces and passes each tap
 * out through its callbacks. MemberAvatar draws one member, showing the remote image when one is
 * set and a gradient initial otherwise. AddMemberPlaceholder copies that circle-plus-label shape
 * so the add button sits in line with the avatars.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.core.theme.AppTheme
import com.example.paopao.features.contacts.widgets.ContactColors
import com.example.paopao.features.group.GroupProfileMember

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Add

import kotlin.text.take

/**
 * 群聊资料页 — 成员头像区组件。
 *
 * 布局: "活跃成员" 标题行 + "查看更多" (右侧) + 头像 Row
 */
@Composable
fun GroupProfileMembersSection(
    members: List<GroupProfileMember>,
    onViewAll: () -> Unit,
    onAddMember: () -> Unit,
    onMemberClick: (GroupProfileMember) -> Unit = {},
    showAddButton: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // The theme group is read once here for the card background. The header texts read their
    // colors from AppTheme.GroupProfile directly.
    val gp = AppTheme.GroupProfile

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(gp.cardBg)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 标题行: "活跃成员" + "查看更多"
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "活跃成员",
                color = AppTheme.GroupProfile.Text.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // Only this text is clickable, so the tap area is just the text's own bounds.
            Text(
                text = "查看更多",
                modifier = Modifier.clickable { onViewAll() },
                color = AppTheme.GroupProfile.Text.tertiary,
                fontSize = 10.sp,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 头像行（成员头像 + 占位添加按钮）
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Members are placed in list order in the same non-scrolling row. An empty list leaves
            // only the add button, or nothing when it is hidden.
            for (member in members) {
                MemberAvatar(
                    member = member,
                    onClick = { onMemberClick(member) },
                )
            }
            // 占位添加按钮
            if (showAddButton) {
                // The add button always comes after the last avatar and uses the same 16dp
                // spacing.
                AddMemberPlaceholder(onAddMember)
            }
        }
    }
}

/** 单个成员头像 */
@Composable
private fun MemberAvatar(
    member: GroupProfileMember,
    onClick: () -> Unit = {},
) {
    // The whole column is the tap target, so tapping either the avatar or the label calls onClick.
    Column(
        modifier = Modifier.clickable { onClick() },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 40dp 圆形头像
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // isNotBlank treats a whitespace-only URL as missing, so it falls back to the initial
            // avatar instead of loading.
            if (member.faceURL.isNotBlank()) {
                // Crop scales the image to fill the clipped 40dp circle. There is no content
                // description, so screen readers skip the image.
                AsyncImage(
                    model = member.faceURL,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // 字母头像降级
                val seed = member.userID.ifBlank { "?" }
                // The gradient colors and the letter both come from the same seed. A member with a
                // blank userID therefore gets the colors for "?" and shows "?".
                val (c1, c2) = ContactColors.avatarGradientFor(seed)
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Brush.linearGradient(colors = listOf(c1, c2))),
                    contentAlignment = Alignment.Center,
                ) {
                    // take(1) keeps only the first character of the seed, for example "u" from
                    // "user42".
                    Text(
                        text = seed.take(1),
                        color = ContactColors.avatarText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

        // 成员标签
        Text(
            text = member.label,
            color = AppTheme.GroupProfile.Text.memberLabel,
            fontSize = 9.sp,
        )
    }
}

/** 占位添加按钮 */
@Composable
private fun AddMemberPlaceholder(onClick: () -> Unit) {
    val gp = AppTheme.GroupProfile
    // Unlike MemberAvatar, this column itself is not clickable. Only the circle responds to taps.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // clip comes before background and clickable, so both the fill and the touch ripple stay
        // inside the circle.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(gp.addMemberBg)
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Iconsax.Outline.Add,
                contentDescription = "添加成员",
                modifier = Modifier.size(16.dp),
                tint = gp.addMemberIcon,
            )
        }
        // 空标签占位
        Text(
            text = "",
            fontSize = 9.sp,
        )
    }
}
