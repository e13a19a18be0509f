/*
 * Renders the header card of a group profile from a GroupProfileUI: avatar, group name, a tappable
 * meta line and an optional introduction. The meta line text comes from buildGroupMeta, which in
 * turn uses formatMemberCount for thousands separators. Tapping that line copies the group ID to
 * the clipboard through PlatformClipboard and confirms it with an AppToast. GroupAvatar falls back
 * to an icon when no image URL is set. Nothing is stored outside composition except the remembered
 * click handler.
 */
package com.example.paopao.features.group.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.features.group.GroupProfileUI

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.copy
import io.github.melrilio.iconsax.outline.music

@Composable
fun GroupProfileInfoSection(profile: GroupProfileUI, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.GroupProfile.cardBg)
            .padding(24.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar has a fixed size and sits to the left of the name and meta column.
            GroupAvatar(faceURL = profile.faceURL)
            Spacer(modifier = Modifier.width(20.dp))
            Column {
                Text(
                    text = profile.groupName,
                    color = AppTheme.GroupProfile.Text.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(4.dp))
                
                // Keyed on profile, so the handler is rebuilt only when a profile unequal to the
                // previous one arrives. A blank groupID makes the click do nothing: no copy and no
                // toast.
                val onCopyCode = remember(profile) {
                    {
                        profile.groupID.takeIf { it.isNotBlank() }?.let { id ->
                            PlatformClipboard.copy(id)
                            AppToast.show("已复制群号: $id")
                        }
                        // Forces the lambda to return Unit instead of the nullable result of let,
                        // so it fits the () -> Unit type that clickable expects.
                        Unit
                    }
                }
                
                // The whole row is the click target, so tapping either the meta text or the copy
                // icon triggers the copy.
                Row(
                    modifier = Modifier.clickable(onClick = onCopyCode),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buildGroupMeta(profile),
                        color = AppTheme.GroupProfile.Text.tertiary,
                        fontSize = 11.sp,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = Iconsax.Outline.copy,
                        contentDescription = "复制",
                        modifier = Modifier.size(12.dp),
                        tint = AppTheme.GroupProfile.Text.tertiary
                    )
                }
            }
        }
        // The spacer sits inside the check too, so a blank introduction leaves no empty gap under
        // the header row.
        if (profile.introduction.isNotBlank()) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = profile.introduction,
                color = AppTheme.GroupProfile.Text.secondary,
                fontSize = 12.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

@Composable
private fun GroupAvatar(faceURL: String) {
    // The clip comes before background, so the avatar background and the loaded image are both cut
    // to the rounded 24dp corners.
    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(AppTheme.GroupProfile.avatarBg),
        contentAlignment = Alignment.Center,
    ) {
        // A blank URL never reaches the image loader; the music icon is shown as a placeholder
        // instead.
        if (faceURL.isNotBlank()) {
            // Crop fills the 80dp square and trims whichever side of the image overflows.
            AsyncImage(
                model = faceURL,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(
                imageVector = Iconsax.Outline.music,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = AppTheme.GroupProfile.avatarIcon
            )
        }
    }
}

private fun buildGroupMeta(profile: GroupProfileUI): String {
    // A blank ID is shown as "--". In that case the click handler copies nothing.
    val groupID = profile.groupID.ifBlank { "--" }
    // Counts of zero or below drop the member segment. For ID 123 and 1500 members the result is
    // the ID followed by "· 1,500" and the member suffix.
    return if (profile.memberCount > 0) {
        "群号: $groupID · ${formatMemberCount(profile.memberCount)}位成员"
    } else {
        "群号: $groupID"
    }
}

// Inserts a comma between every group of three digits, counted from the right.
private fun formatMemberCount(count: Int): String {
    // Example: 1234567 reversed is "7654321", chunked into "765", "432", "1", then joined as
    // "765,432,1" and reversed back to "1,234,567". Counts below 1000 skip this work.
    return if (count < 1000) count.toString() else count.toString().reversed().chunked(3).joinToString(",").reversed()
}
