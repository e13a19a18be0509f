/*
 * Shows four separate on/off settings for group red packets, each in its own full-width card, with
 * spacers between the cards inside ProfileScreen's list. The switch states are kept only in local
 * remembered state, so they go back to their defaults whenever the screen leaves composition.
 * Nothing in this file reads or saves those values. The private card and row helpers give every
 * switch the same white-thumb style, and the white back icon matches the purple top bar.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

/**
 * 群未领回红包设置页
 * 紫色顶部栏 + 4 组平铺的 iOS 风格大开关
 */
@Composable
fun GroupUnclaimedRedPacketScreen(onBack: () -> Unit) {
    // The defaults are on, on, off, on. Each flag is read by one row below and written only by
    // that row's callback.
    var returnTimeoutRedPacket by remember { mutableStateOf(true) }
    var redPacketInfoSwitch by remember { mutableStateOf(true) }
    var groupHandSwitch by remember { mutableStateOf(false) }
    var redPacketGameSwitch by remember { mutableStateOf(true) }

    // The purple bar uses white content, so the back icon is replaced by the white 20.dp arrow
    // defined at the end of this file.
    ProfileScreen(
        title = "群未领回红包设置",
        topBarColor = Color(0xFF7C6EF0),
        topBarContentColor = Color.White,
        backIconOverride = whiteBackIcon,
        onBack = onBack,
    ) {
        // An 8.dp gap sits above the first card. Every card after it, including the last, is
        // followed by a 20.dp gap.
        item { ProfileSpacer(height = 8.dp) }
        item {
            iOSToggleCard {
                // The switch is controlled: it only changes position because this lambda writes
                // the new value back into state and triggers recomposition.
                iOSSwitchRow("到期退回红包", returnTimeoutRedPacket) { returnTimeoutRedPacket = it }
            }
        }
        item { ProfileSpacer(height = 20.dp) }
        item {
            iOSToggleCard {
                iOSSwitchRow("红包播报", redPacketInfoSwitch) { redPacketInfoSwitch = it }
            }
        }
        item { ProfileSpacer(height = 20.dp) }
        item {
            iOSToggleCard {
                iOSSwitchRow("拼手气大红包", groupHandSwitch) { groupHandSwitch = it }
            }
        }
        item { ProfileSpacer(height = 20.dp) }
        item {
            iOSToggleCard {
                iOSSwitchRow("红包押注游戏", redPacketGameSwitch) { redPacketGameSwitch = it }
            }
        }
        item { ProfileSpacer(height = 20.dp) }
    }
}

/**
 * Wraps one row in a full-width strip painted with the card background, so each toggle gets its
 * own unrounded block.
 */
@Composable
private fun iOSToggleCard(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsTheme.Card.background)
    ) {
        content()
    }
}

@Composable
private fun iOSSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The vertical 18.dp padding plus the switch height sets each card's height. The horizontal
    // 20.dp keeps the text and switch away from the screen edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the switch does not need, which pushes the
        // switch to the right edge.
        Text(
            title,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f),
        )
        // The thumb is white in both states. Only the track changes, from the theme's divider
        // colour when off to the primary colour when on.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = SettingsTheme.Primary,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = SettingsTheme.Divider.line300,
            ),
        )
    }
}

private val whiteBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(20.dp),
        tint = Color.White,
    )
}
