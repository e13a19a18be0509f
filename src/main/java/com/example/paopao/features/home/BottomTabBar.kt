/*
 * Draws the bottom navigation bar from the homeTabs list: a 1dp top border over a row of
 * equal-width tabs, each an icon above a label. The caller owns the selection. A tap only reports
 * the tab's list index through onTabSelected, and the tab whose index equals selectedTab shows its
 * filled icon and active colors. The unread badge is drawn only on the first tab.
 */
package com.example.paopao.features.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.AppTheme
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.filled.Message
import io.github.melrilio.iconsax.filled.Profile2User
import io.github.melrilio.iconsax.filled.User
import io.github.melrilio.iconsax.outline.Messages1
import io.github.melrilio.iconsax.outline.People
import io.github.melrilio.iconsax.outline.User as UserOutline

/** 底部导航的三个 Tab，顺序即下标：0=消息, 1=通讯录, 2=我的 */
private val homeTabs = listOf(
    TabItem("消息", Iconsax.Outline.Messages1, Iconsax.Filled.Message),
    TabItem("通讯录", Iconsax.Outline.People, Iconsax.Filled.Profile2User),
    TabItem("我的", Iconsax.Outline.UserOutline, Iconsax.Filled.User),
)

/**
 * 悬浮底部导航栏。badgeCount 大于 0 时在「消息」Tab 上显示红色角标，超过 99 显示 "99+"。
 */
@Composable
fun BottomTabBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    badgeCount: Int
) {
    Column(Modifier.fillMaxWidth().background(AppTheme.Main.navBarBackground)) {
        // Top border line separating the bar from the content above it.
        Box(Modifier.fillMaxWidth().height(1.dp).background(AppTheme.Main.navBarBorder))
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list index serves as the tab id: it is compared with selectedTab and passed back
            // on tap, so reordering homeTabs changes which id means which tab. A selectedTab
            // outside 0..2 leaves every tab inactive.
            homeTabs.forEachIndexed { index, tab ->
                val active = index == selectedTab
                // weight(1f) splits the row into equal parts, and clickable covers the whole
                // column, both icon and label.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onTabSelected(index) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The Box is sized by the 24dp icon, so the badge's TopEnd alignment is
                    // relative to the icon. The offset then moves the badge 10dp right and 4dp up,
                    // partly outside the icon.
                    Box {
                        Icon(
                            imageVector = if (active) tab.activeIcon else tab.icon,
                            contentDescription = tab.label,
                            modifier = Modifier.size(24.dp),
                            tint = if (active) AppTheme.Main.tabActive else AppTheme.Main.tabInactive
                        )
                        // Only index 0 gets a badge, and a zero or negative count hides it.
                        if (index == 0 && badgeCount > 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(x = 10.dp, y = (-4).dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFFEF4444))
                                    .padding(horizontal = 5.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // Counts above 99 are capped in the text: 7 shows "7", 99 shows
                                // "99", and 100 or 250 show "99+".
                                Text(if (badgeCount > 99) "99+" else badgeCount.toString(), color = Color.White, fontSize = 10.sp)
                            }
                        }
                    }
                    Spacer(Modifier.height(2.dp))
                    Text(
                        tab.label,
                        fontSize = 11.sp,
                        color = if (active) AppTheme.Main.tabTextActive else AppTheme.Main.tabTextInactive
                    )
                }
            }
        }
    }
}
