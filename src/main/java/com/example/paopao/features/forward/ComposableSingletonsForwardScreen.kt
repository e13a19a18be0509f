/*
 * Supplies fixed item bodies for the forward screen's lazy list: three section headers passed to
 * SectionHeader, a 12dp spacer, and three centered status messages. Each is a val of type
 * @Composable LazyItemScope.() -> Unit. Each is built once when the object is first accessed, so
 * every caller reuses one lambda instance instead of creating a new one on each composition.
 */
package com.example.paopao.features.forward

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 转发页面列表中复用的静态 item 内容（分组标题、占位提示、间距）。
 */
internal object `ComposableSingletons$ForwardScreenKt` {

    internal val `lambda$2104223186`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("好友")
    }

    /**
     * Shown while friend search runs; fillMaxWidth with Alignment.Center centers the text
     * horizontally, and 20dp padding above and below adds 40dp to the row height.
     */
    internal val `lambda$405763659`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "搜索好友中...",
                color = ForwardColors.itemSubtitle,
                fontSize = 13.sp
            )
        }
    }

    internal val `lambda$-993424601`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("最近转发")
    }

    internal val `lambda$695626847`: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(12.dp)
        )
    }

    internal val `lambda$1883332894`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("最近聊天")
    }

    /**
     * Empty-conversation state; 80dp padding on each side adds 160dp of height, far more than the
     * other messages, and its text is 14sp instead of 13sp.
     */
    internal val `lambda$426919839`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 80.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无会话",
                color = ForwardColors.itemSubtitle,
                fontSize = 14.sp
            )
        }
    }

    /**
     * Loading message; 40dp padding on each side adds 80dp of height.
     */
    internal val `lambda$-1029493216`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "加载中...",
                color = ForwardColors.itemSubtitle,
                fontSize = 13.sp
            )
        }
    }
}
