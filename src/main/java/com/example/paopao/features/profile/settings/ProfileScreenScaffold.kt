package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.SettingsTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.ArrowRight3

/**
 * 设置类页面的骨架：顶部栏（返回 + 居中标题）+ 可滚动列表内容。
 * backIconOverride 替换默认返回图标。
 */
@Composable
fun ProfileScreen(
    title: String,
    onBack: () -> Unit,
    backIconOverride: (@Composable () -> Unit)? = null,
    content: LazyListScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(SettingsTheme.Base.pageBackground)) {
        Row(modifier = Modifier.fillMaxWidth().background(SettingsTheme.TopBar.background).statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.size(40.dp)) {
                if (backIconOverride != null) backIconOverride()
                else Icon(imageVector = Iconsax.Outline.ArrowLeft2, contentDescription = "返回", tint = SettingsTheme.TopBar.backIcon)
            }
            // The 40dp spacer on the right balances the back button, so the title is centred on the row.
            Text(text = title, color = SettingsTheme.TopBar.titleText, fontSize = 17.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.width(40.dp))
        }
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.TopBar.border))
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(vertical = 16.dp), content = content)
    }
}

/** 竖向留白 */
@Composable
fun ProfileSpacer(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}

/** 圆角白色卡片，行间由 [SettingsRowDivider] 分隔 */
@Composable
internal fun SettingsCardBox(content: @Composable () -> Unit) {
    Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().shadow(elevation = 1.dp, shape = RoundedCornerShape(12.dp), spotColor = SettingsTheme.Base.cardShadow).clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Base.cardBackground).border(1.dp, SettingsTheme.Base.cardBorder, RoundedCornerShape(12.dp))) {
        Column { content() }
    }
}

/** 带右侧箭头的行，value 显示在箭头左边 */
@Composable
internal fun SettingsArrowItem(title: String, value: String = "", titleColor: Color = SettingsTheme.Text.primary, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = titleColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (value.isNotEmpty()) Text(text = value, color = SettingsTheme.Text.secondary, fontSize = 14.sp)
            Icon(imageVector = Iconsax.Outline.ArrowRight3, contentDescription = null, modifier = Modifier.size(18.dp), tint = SettingsTheme.Icon.default)
        }
    }
}

/** 标题 + 说明 + 开关 */
@Composable
internal fun SettingsSwitchItem(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
            Text(text = title, color = SettingsTheme.Text.primary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(2.dp))
            Text(text = subtitle, color = SettingsTheme.Text.tertiary, fontSize = 11.sp, lineHeight = 16.sp)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange, colors = SwitchDefaults.colors(checkedThumbColor = SettingsTheme.Switch.checkedThumb, checkedTrackColor = SettingsTheme.Switch.checkedTrack, uncheckedThumbColor = SettingsTheme.Switch.uncheckedThumb, uncheckedTrackColor = SettingsTheme.Switch.uncheckedTrack, uncheckedBorderColor = SettingsTheme.Switch.uncheckedBorder))
    }
}

@Composable
internal fun SettingsRowDivider() {
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(SettingsTheme.Base.divider))
}
