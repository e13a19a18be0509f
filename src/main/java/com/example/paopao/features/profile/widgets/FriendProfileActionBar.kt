/*
 * Draws the bottom action area of a friend's profile and shows exactly one layout chosen from the
 * relationship flags passed in. The flags are checked in a fixed priority, so they may overlap and
 * the first true one wins. The composable holds no state of its own: every button just invokes the
 * matching callback, and the bar only changes when the caller passes new flags. PrimaryButton
 * draws the single full-width gradient button used in the blocked and not-yet-friend states, with
 * a grey disabled look, while DeleteFriendLink adds the divider and small delete link under the
 * friend buttons.
 */
package com.example.paopao.features.profile.widgets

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.call
import io.github.melrilio.iconsax.outline.closeCircle
import io.github.melrilio.iconsax.outline.messages1
import io.github.melrilio.iconsax.outline.tickCircle
import io.github.melrilio.iconsax.outline.trash
import io.github.melrilio.iconsax.outline.userAdd

/**
 * 好友资料页底部操作栏，支持多种状态。
 *
 * @param isFriend 是否已是好友
 * @param isBlocked 是否已拉黑
 * @param isAddingFriend 是否正在发送好友申请
 * @param hasPendingRequest 是否有待验证的好友申请
 * @param hasSentRequest 是否已发送好友申请
 * @param onSendMessage 发送消息回调
 * @param onVoiceCall 语音通话回调
 * @param onAddFriend 添加好友/同意回调
 * @param onRejectFriend 拒绝好友回调
 * @param onDeleteFriend 删除好友回调
 * @param onUnblockFriend 取消拉黑回调
 */
@Composable
fun FriendProfileActionBar(
    isFriend: Boolean,
    isBlocked: Boolean = false,
    isAddingFriend: Boolean = false,
    hasPendingRequest: Boolean = false,
    hasSentRequest: Boolean = false,
    onSendMessage: () -> Unit,
    onVoiceCall: () -> Unit,
    onAddFriend: () -> Unit = {},
    onRejectFriend: () -> Unit = {},
    onDeleteFriend: () -> Unit = {},
    onUnblockFriend: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, and fillMaxWidth and the 4dp top padding are always
    // appended after whatever the caller passes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Branches are tested top-down and only the first true one renders: with isFriend = true
        // and isBlocked = true the friend buttons show and the unblock button never does,
        // hasPendingRequest outranks hasSentRequest, and the add button appears only when all four
        // state flags are false. isAddingFriend selects no branch; it only alters the pending and
        // add states.
        when {
            // 状态1: 已是好友 — 发消息 + 语音通话 + 删除好友
            isFriend -> {
                // 主操作按钮
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 发消息 — 紫粉渐变
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .shadow(
                                6.dp,
                                RoundedCornerShape(16.dp),
                                ambientColor = Color(0x336366F1),
                                spotColor = Color(0x336366F1)
                            )
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF7C3AED),
                                        Color(0xFFEC4899)
                                    )
                                )
                            )
                            .clickable(onClick = onSendMessage)
                            .padding(horizontal = 24.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // No content description here because the "发消息" text beside the icon
                        // already labels the button for accessibility.
                        Icon(
                            imageVector = Iconsax.Outline.messages1,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = "发消息",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // 语音通话 — 圆形按钮
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .shadow(
                                4.dp,
                                CircleShape,
                                ambientColor = Color(0x1AEC4899),
                                spotColor = Color(0x1AEC4899)
                            )
                            .clip(CircleShape)
                            .background(Color(0xFFFDF2F8))
                            .clickable(onClick = onVoiceCall),
                        contentAlignment = Alignment.Center
                    ) {
                        // The call box is fixed at 52dp, so the weighted message button takes the
                        // rest of the row: on a 360dp-wide bar it gets 360 - 52 - 12 = 296dp.
                        // Being icon-only, this button carries its own content description.
                        Icon(
                            imageVector = Iconsax.Outline.call,
                            contentDescription = "语音通话",
                            modifier = Modifier.size(22.dp),
                            tint = Color(0xFFEC4899)
                        )
                    }
                }

                // The 16dp gap separates the main buttons from the divider that DeleteFriendLink
                // draws at its top.
                Spacer(modifier = Modifier.height(16.dp))

                // 删除好友 — 朴素文字链接
                DeleteFriendLink(onDelete = onDeleteFriend)
            }

            // 状态2: 已拉黑 — 解除拉黑按钮
            isBlocked -> {
                // No enabled flag is passed, so the unblock button takes PrimaryButton's default
                // and stays clickable even while isAddingFriend is true; tapping it only calls
                // onUnblockFriend, and the bar keeps this layout until the caller changes the
                // flags.
                PrimaryButton(
                    text = "取消拉黑",
                    icon = Iconsax.Outline.tickCircle,
                    gradient = Brush.horizontalGradient(
                        listOf(Color(0xFFF97316), Color(0xFFEF4444))
                    ),
                    onClick = onUnblockFriend
                )
            }

            // 状态3: 有待验证的好友申请 — 同意 + 拒绝
            hasPendingRequest -> {
                // Accept and reject follow the friend layout: a weighted gradient button beside a
                // fixed 52dp box, here a rounded square rather than a circle.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 同意按钮 — 绿色渐变
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp)
                            .shadow(
                                6.dp,
                                RoundedCornerShape(16.dp),
                                ambientColor = Color(0x3310B981),
                                spotColor = Color(0x3310B981)
                            )
                            .clip(RoundedCornerShape(16.dp))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF10B981), Color(0xFF34D399))
                                )
                            )
                            .clickable(enabled = !isAddingFriend, onClick = onAddFriend)
                            .padding(horizontal = 24.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon keeps its white tint and the shadow stays while isAddingFriend
                        // blocks the click, so the changed label below is the only visible busy
                        // cue.
                        Icon(
                            imageVector = Iconsax.Outline.tickCircle,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // isAddingFriend drives both the label and the clickable above: while it
                        // is true the button reads "处理中..." and ignores repeat taps until the
                        // caller resets it.
                        Text(
                            text = if (isAddingFriend) "处理中..." else "同意",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // 拒绝按钮 — 灰色方形
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(Color(0xFFF1F5F9))
                            .clickable(onClick = onRejectFriend),
                        contentAlignment = Alignment.Center
                    ) {
                        // The reject box is not tied to isAddingFriend, so it stays tappable while
                        // an accept is still being processed.
                        Icon(
                            imageVector = Iconsax.Outline.closeCircle,
                            contentDescription = "拒绝",
                            modifier = Modifier.size(22.dp),
                            tint = Color(0xFF94A3B8)
                        )
                    }
                }
            }

            // 状态4: 已发送请求 — 等待验证
            hasSentRequest -> {
                // This state has no clickable modifier and takes no callback, so the bar shows
                // only a grey pill with no action until the caller's flags change.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFFF8FAFC)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "等待验证",
                        color = Color(0xFF94A3B8),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // 状态5: 非好友，未发送请求 — 添加好友
            else -> {
                // One flag drives label and state: with isAddingFriend = true the button reads
                // "发送中...", turns grey and ignores taps through PrimaryButton's disabled path.
                PrimaryButton(
                    text = if (isAddingFriend) "发送中..." else "添加好友",
                    icon = Iconsax.Outline.userAdd,
                    gradient = Brush.horizontalGradient(
                        listOf(Color(0xFF7C3AED), Color(0xFFEC4899))
                    ),
                    enabled = !isAddingFriend,
                    onClick = onAddFriend
                )
            }
        }
    }
}

/**
 * 主操作按钮 — 渐变 + 图标 + 文字居中。
 */
@Composable
private fun PrimaryButton(
    text: String,
    icon: ImageVector,
    gradient: Brush,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Modifier order matters: shadow comes before clip so it falls outside the rounded shape, clip
    // precedes background so the gradient gets the 16dp corners, and clickable comes before
    // padding so the whole 52dp-high area, side insets included, reacts to touch with a ripple
    // clipped to the shape. When disabled, elevation drops to 0dp, the caller's gradient is
    // replaced by a fixed light grey one, and clicks are switched off.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .shadow(
                if (enabled) 6.dp else 0.dp,
                RoundedCornerShape(16.dp),
                ambientColor = Color(0x336366F1),
                spotColor = Color(0x336366F1)
            )
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (enabled) gradient
                else Brush.horizontalGradient(listOf(Color(0xFFCBD5E1), Color(0xFFE2E8F0)))
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon and text switch from white to the same grey when disabled, so they read as one
        // muted label on the grey background.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (enabled) Color.White else Color(0xFF94A3B8)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The text is shown exactly as given; callers supply the busy wording themselves, as the
        // add-friend branch does.
        Text(
            text = text,
            color = if (enabled) Color.White else Color(0xFF94A3B8),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * 删除好友朴素文字链接 — 居中对齐，灰色文字 + 垃圾桶图标，上方有分割线。
 */
@Composable
private fun DeleteFriendLink(
    onDelete: () -> Unit
) {
    // Children are centered horizontally, which puts the 60%-wide divider in the middle: on a
    // 360dp bar it is 216dp wide with 72dp free on each side.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 分割线
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .height(0.5.dp)
                .background(Color(0xFFE5E7EB))
        )

        // A 12dp gap keeps the delete link clear of the half-dp divider line.
        Spacer(modifier = Modifier.height(12.dp))

        // 删除链接
        Row(
            modifier = Modifier
                .clickable(onClick = onDelete),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clickable sits on the Row, which wraps only this 14dp icon, the 4dp gap and the
            // text, so the tap target is the link's own size rather than the full width; a single
            // tap calls onDelete directly with no confirmation step in this code.
            Icon(
                imageVector = Iconsax.Outline.trash,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = Color(0xFFCBD5E1)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Icon and text share the pale grey 0xFFCBD5E1 at a smaller 12sp size, keeping the
            // delete action visually quieter than the buttons above.
            Text(
                text = "删除好友",
                color = Color(0xFFCBD5E1),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
