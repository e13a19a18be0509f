/*
 * Draws a chat screen's top bar in Jetpack Compose. It has a back button, a circular avatar, a
 * title styled by VIP or pretty-number flags, a subtitle that scrolls when long, and action icons
 * on the right. ChatTopBar works out every display flag and every scroll-driven alpha from its
 * parameters first. It then stacks a translucent background, a top shimmer gradient, the content
 * row and a bottom divider inside one Box. The avatar, action-icon and marquee helpers are private
 * and called only from ChatTopBar. The only state of its own is the marquee's infinite transition;
 * the caller passes a new scrollFraction to change the scrolled look.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.core.ui.nicknameFontSize
import com.example.paopao.core.ui.VipNicknameText
import com.example.paopao.features.chat.ChatType
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.More
import io.github.melrilio.iconsax.outline.Video

/**
 * 聊天顶部栏：返回、头像、标题、在线状态、右侧操作区。
 *
 * 单聊 / 群聊统一头像绘制风格（42dp 圆形）。
 * 默认半透明白，滚动后逐渐加深。
 */

private val SingleChatTitleColor = ChatTheme.TopBar.singleChatTitleColor

/**
 * The callbacks only fire on clicks. scrollFraction is clamped to 0..1 before use, so values
 * outside that range act like the nearest end.
 */
@Composable
fun ChatTopBar(
    chatType: ChatType,
    userName: String,
    groupName: String,
    faceURL: String,
    subtitle: String,
    onBack: () -> Unit,
    /** 0 = 顶部，1 = 已滚入内容 */
    scrollFraction: Float = 0f,
    onAvatarClick: () -> Unit = {},
    onVideoCall: () -> Unit = {},
    onVoiceCall: () -> Unit = {},
    onMore: () -> Unit = {},
    /** 是否为通知账号（系统账号），隐藏副标题与右侧操作区 */
    isNotificationAccount: Boolean = false,
    /** 群聊副标题点击回调 */
    onNoticeClick: () -> Unit = {},
    /** 单聊对方是否为超级会员 */
    isPeerVip: Boolean = false,
    /** 单聊对方的VIP等级 */
    peerVipLevel: Long = 0L,
    /** 群主是否为超级会员（群标题使用紫色） */
    isGroupOwnerVip: Boolean = false,
    /** 对方是否为靓号（控制昵称靓号独立样式） */
    isPeerPrettyNumber: Boolean = false,
    /** 群是否为靓号（有则显示群靓号样式） */
    isGroupPrettyNumber: Boolean = false
) {
    val isGroup = chatType == ChatType.GROUP
    // A group whose groupName is blank falls back to userName, so the title and the avatar initial
    // are never blank unless both names are.
    val title = if (isGroup) groupName.ifBlank { userName } else userName
    // Purple applies only to groups whose owner is VIP. The VIP nickname branch below never
    // receives titleColor, so this colour only reaches the pretty-number and plain title branches.
    val titleColor = if (isGroup && isGroupOwnerVip) Color(0xFFA855F7) else if (isGroup) ChatTheme.TopBar.userName else SingleChatTitleColor
    // Notification accounts get an empty status, and the isNotBlank check further down then hides
    // the whole subtitle row.
    val statusText = if (isNotificationAccount) "" else subtitle
    // VIP渐变样式只在单聊且对方是会员时应用
    val showVipName = !isGroup && isPeerVip
    // 靓号样式：单聊对方非VIP但是靓号 → 显示靓号样式
    val showPrettyNumber = !isGroup && !isPeerVip && isPeerPrettyNumber
    // 群聊靓号：群本身是靓号 → 显示群靓号样式
    val showGroupPrettyNumber = isGroup && isGroupPrettyNumber
    // This runs on every recomposition while the debug flag is set, so it prints once per scroll
    // frame.
    if (AppConfig.App.debug) {
        println("🟢 [ChatTopBar] showVipName=$showVipName isGroup=$isGroup isPeerVip=$isPeerVip isGroupOwnerVip=$isGroupOwnerVip isNotificationAccount=$isNotificationAccount title=$title")
    }
    // 滚动驱动状态栏背景强度（基础半透明，滚动增强）
    val progress = scrollFraction.coerceIn(0f, 1f)
    // Background opacity rises linearly from 0.70 at the top to 0.94 when fully scrolled. For
    // example, progress 0.5 gives 0.70 + 0.12 = 0.82.
    val bgAlpha = (0.70f + progress * 0.24f).coerceIn(0f, 1f)
    // This uses the raw scrollFraction, then clamps it to the 0..0.04 range used as shadow colour
    // alpha. For example, 0.5 gives 0.02. The shadow size itself jumps from 0dp to 2dp only once
    // progress passes 0.3.
    val elevation = (scrollFraction * 0.04f).coerceIn(0f, 0.04f)
    // Shimmer strength runs from 0.10 to 0.42. At progress 0.5 it is 0.26, and the middle gradient
    // stop uses 15% of that, about 0.039.
    val topGradientAlpha = (0.10f + progress * 0.32f).coerceIn(0f, 0.42f)
    // Divider alpha runs from 0 to 0.28. With the 0.01 threshold below, the divider is drawn only
    // once progress exceeds about 0.036.
    val bottomDividerAlpha = (progress * 0.28f).coerceIn(0f, 0.28f)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = if (progress > 0.3f) 2.dp else 0.dp,
                ambientColor = Color.Black.copy(alpha = elevation),
                spotColor = Color.Black.copy(alpha = elevation)
            )
            .background(Color.White.copy(alpha = bgAlpha))
    ) {
        // 顶部微光渐变
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.White.copy(alpha = topGradientAlpha),
                        0.45f to Color.White.copy(alpha = topGradientAlpha * 0.15f),
                        1f to Color.Transparent
                    )
                )
        )
        // statusBarsPadding is applied only to this inner box. The outer background and the
        // matchParentSize gradient therefore still extend behind the system status bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 6.dp)
        ) {
            // The title column takes weight(1f), so it absorbs all spare width and pushes the
            // action icons to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    // A 24dp icon sits centred in the 36dp circular touch area. The clip before
                    // clickable keeps the ripple circular.
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft2,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp),
                        tint = ChatTheme.TopBar.iconTint
                    )
                }

                Spacer(Modifier.width(4.dp))

                // 头像（点击进入资料）
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onAvatarClick() }
                ) {
                    // The outer Box clips to a circle as well, so the avatar's click ripple stays
                    // inside the 42dp circle.
                    ChatTopBarAvatar(faceURL = faceURL, title = title, isGroup = isGroup)
                }

                Spacer(Modifier.width(12.dp))

                // 标题 + 副标题（弹性宽度）
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title length and five candidate sizes, from 17sp down to 12sp, are
                    // passed to nicknameFontSize. The returned size is shared by all three title
                    // branches below.
                    val fontSize = nicknameFontSize(title.length, 17.sp, 15.sp, 14.sp, 13.sp, 12.sp)
                    // VIP takes priority over pretty number. A single-chat peer who is both gets
                    // this branch, with isPrettyNumber still passed through, rather than the
                    // pretty-number branch.
                    if (showVipName) {
                        VipNicknameText(
                            nickname = title,
                            modifier = Modifier.widthIn(max = 180.dp),
                            fontSize = fontSize,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            isVip = true,
                            vipLevel = peerVipLevel,
                            isPrettyNumber = isPeerPrettyNumber
                        )
                    } else if (showPrettyNumber || showGroupPrettyNumber) {
                        // 靓号独立样式（群靓号/靓号）
                        VipNicknameText(
                            nickname = title,
                            modifier = Modifier.widthIn(max = 180.dp),
                            normalColor = titleColor,
                            fontSize = fontSize,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            isPrettyNumber = true,
                            isVip = false
                        )
                    } else {
                        // This is the plain title: a group that is not a pretty number, or a
                        // single peer that is neither VIP nor pretty number. Like the other
                        // branches, it is capped at 180dp and ellipsised on one line.
                        Text(
                            text = title,
                            modifier = Modifier.widthIn(max = 180.dp),
                            color = titleColor,
                            fontSize = fontSize,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The 2dp gap is added only together with the subtitle, so a bar without a
                    // subtitle has a single centred title line.
                    if (statusText.isNotBlank()) {
                        Spacer(Modifier.height(2.dp))
                        // 群聊副标题可点击
                        Box(
                            modifier = Modifier
                                .clipToBounds()
                                .then(if (isGroup) Modifier.clickable { onNoticeClick() } else Modifier)
                        ) {
                            // The surrounding Box clips the marquee's unbounded text to the column
                            // width. It is clickable only in group chats, where it calls
                            // onNoticeClick.
                            MarqueeText(
                                text = statusText,
                                color = ChatTheme.TopBar.statusText,
                            )
                        }
                    }
                }

                // 通知账号：不显示右侧操作区
                if (!isNotificationAccount) {
                    // The whole action area, including this gap, is left out for notification
                    // accounts, so the title column then reaches the right padding.
                    Spacer(Modifier.width(8.dp))

                    // 右侧：单聊视频通话 + 更多 / 群聊仅更多
                    if (isGroup) {
                        // Group chats show only the More icon.
                        TopBarActionIcon(
                            icon = Iconsax.Outline.More,
                            description = "更多",
                            onClick = onMore
                        )
                    } else {
                        // Single chats show the Video icon, labelled "通话", which calls
                        // onVideoCall, followed by More.
                        TopBarActionIcon(
                            icon = Iconsax.Outline.Video,
                            description = "通话",
                            onClick = onVideoCall
                        )
                        Spacer(Modifier.width(4.dp))
                        TopBarActionIcon(
                            icon = Iconsax.Outline.More,
                            description = "更多",
                            onClick = onMore
                        )
                    }
                }
            }
        }
        // 底部分割线（仅在滚动后渐显）
        if (bottomDividerAlpha > 0.01f) {
            // A 0.5dp white line is aligned to the bottom of the outer Box, below the
            // status-bar-padded content, and fades in with scroll.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color.White.copy(alpha = bottomDividerAlpha))
            )
        }
    }
}

/**
 * Renders a fixed 42dp circle for both chat types. It shows the remote image when faceURL is
 * non-blank and a coloured initial placeholder otherwise.
 */
@Composable
private fun ChatTopBarAvatar(
    faceURL: String,
    title: String,
    isGroup: Boolean
) {
    val size = 42.dp
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (faceURL.isNotBlank()) {
            // ContentScale.Crop fills the whole circle, cutting off excess on non-square images
            // instead of letterboxing them.
            AsyncImage(
                model = faceURL,
                contentDescription = "${title}头像",
                modifier = Modifier.size(size),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(size)
                    .background(
                        if (isGroup) ChatTheme.TopBar.avatarPlaceholderGroupBg
                        else ChatTheme.TopBar.avatarPlaceholderSingleBg
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Takes the first character of the title, or "?" when the title is empty. Group
                // and single chats use different placeholder background and text colours.
                val initial = title.firstOrNull()?.toString() ?: "?"
                Text(
                    text = initial,
                    color = if (isGroup) ChatTheme.TopBar.avatarPlaceholderGroupText
                    else ChatTheme.TopBar.avatarPlaceholderSingleText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

@Composable
private fun TopBarActionIcon(
    icon: ImageVector,
    description: String,
    onClick: () -> Unit
) {
    // Each action is a 36dp circular tap target around a 20dp icon, the same target size as the
    // back button.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier.size(20.dp),
            tint = ChatTheme.TopBar.iconTint
        )
    }
}

/** 滚动跑马灯文字（超了才滚） */
@Composable
private fun MarqueeText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // 短文本不滚动
    if (text.length <= 12) {
        // Whether to scroll is decided by character count, not measured width. Text of 12
        // characters or fewer stays static and is ellipsised if it still overflows.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The early return means the infinite transition is only created for long text.
        return
    }
    val infiniteTransition = rememberInfiniteTransition(label = "marquee")
    // One loop lasts 300ms per character of the original text. For example, 20 characters give a
    // 6000ms cycle that restarts from 0 with linear speed.
    val offset = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = text.length * 300, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "marqueeOffset"
    )
    // 固定高度并裁剪的容器
    Box(
        modifier = modifier.clipToBounds().height(20.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The text is doubled with four-space gaps. When the first copy has scrolled fully out,
        // the second copy sits exactly where the first began.
        val doubledText = "$text    $text    "
        // Unbounded width lets the doubled text measure wider than its clipped parent. The offset
        // goes from 0 to -1, times half that width, so each cycle moves exactly one copy plus its
        // gap, and the restart looks seamless.
        Text(
            text = doubledText,
            modifier = Modifier.wrapContentWidth(align = Alignment.Start, unbounded = true).graphicsLayer {
                // 只滚动总长度的一半距离，实现无缝循环
                translationX = offset.value * size.width * 0.5f
            },
            color = color,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Clip
        )
    }
}
