package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast

/**
 * 青少年模式说明页。开启入口仅提示功能开发中（没有对应接口）。
 */
class TeenModeScreen : Screen {

    @Composable
    override fun Content() {
        ProfileScreen(
            title = "青少年模式",
            onBack = { AppNavigator.pop() },
        ) {
            item {
                SettingsCardBox {
                    Text("青少年模式未开启", color = SettingsTheme.Text.title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
                    Text(
                        "开启后，将限制使用时段与使用时长，并屏蔽部分功能，为青少年提供更健康的使用环境。",
                        color = SettingsTheme.Text.secondary, fontSize = 13.sp, lineHeight = 20.sp,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
            item { ProfileSpacer(height = 24.dp) }
            item {
                Box(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(SettingsTheme.Button.activeBackground).clickable { AppToast.show("青少年模式功能开发中") }.padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("开启青少年模式", color = SettingsTheme.Button.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
