/*
 * Draws a fixed-height header for a friend's profile: a full-width photo, or a gradient with the
 * name's first character when faceURL is blank, then an overlay, a circular back button and a name
 * block in the bottom-left corner. Children of the outer Box stack in the order written, so the
 * overlay covers the picture and the button and text sit above both. All shown data comes from the
 * one FriendProfileUI passed in, and the only interaction is onBack, called when the button is
 * tapped.
 */
package com.example.paopao.features.profile.widgets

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.features.profile.FriendProfileUI
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * Height in dp of the whole header; the picture, the fallback and the overlay all fill this box.
 */
private const val HERO_HEIGHT = 400

@Composable
fun FriendProfileHero(
    profile: FriendProfileUI,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth().height(HERO_HEIGHT.dp)) {
        // A whitespace-only URL counts as blank, so it also skips loading and shows the lettered
        // gradient.
        if (profile.faceURL.isNotBlank()) {
            AsyncImage(
                model = profile.faceURL,
                contentDescription = profile.showName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.linearGradient(AppTheme.Login.brandGradientColors)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = profile.showName.take(1).ifBlank { "?" },
                    color = AppTheme.FriendProfile.heroName,
                    fontSize = 72.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Composed after the picture so it tints it, and before the button and text so they are
        // not covered.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.FriendProfile.heroOverlayGradient)
        )

        // statusBarsPadding comes first so the button sits below the system status bar; clip comes
        // before background and clickable so the fill and the press ripple are both circular.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 16.dp, top = 8.dp)
                .size(36.dp)
                .clip(CircleShape)
                .background(AppTheme.FriendProfile.backButtonBg)
                .clickable { onBack() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Iconsax.Outline.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier.size(20.dp),
                tint = AppTheme.FriendProfile.backButtonIcon
            )
        }

        // The 56dp bottom padding keeps the name and meta line up from the bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 24.dp, bottom = 56.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                VipNicknameText(
                    nickname = profile.showName,
                    isVip = profile.isVip,
                    vipLevel = profile.vipLevel,
                    isPrettyNumber = profile.isPrettyNumber,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    normalColor = AppTheme.FriendProfile.heroName
                )
                Spacer(Modifier.width(8.dp))
                GenderBadge(profile.gender)
            }
            Spacer(Modifier.height(4.dp))
            // Uses userID when displayId is blank; if both are blank, "--" is shown. For example,
            // displayId "" with userID "u42" and a blank city gives "泡泡号: u42".
            val displayId = profile.displayId.ifBlank { profile.userID }
            val city = profile.city
            Text(
                text = buildString {
                    append("泡泡号: ")
                    append(displayId.ifBlank { "--" })
                    // The " · " separator is added only together with a non-blank city, for
                    // example "泡泡号: 1001 · 上海".
                    if (city.isNotBlank()) {
                        append(" · ")
                        append(city)
                    }
                },
                color = AppTheme.FriendProfile.heroMeta,
                fontSize = 11.sp
            )
        }
    }
}

// Gender 1 shows ♂, 2 shows ♀; any other value shows no badge.
@Composable
private fun GenderBadge(gender: Int) {
    // Returning here composes nothing, so the Spacer before the badge still leaves an 8dp gap
    // after the name.
    if (gender != 1 && gender != 2) return
    // After the guard only 1 or 2 can reach this line, so every value other than 2 here is 1.
    val symbol = if (gender == 2) "♀" else "♂"
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(CircleShape)
            .background(AppTheme.FriendProfile.genderBadgeBg),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = symbol,
            color = AppTheme.FriendProfile.genderBadgeIcon,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
