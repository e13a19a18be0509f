/*
 * Composable sections for a group chat settings screen, each drawing rows from a ChatGroup and
 * handing every tap back through callback lambdas without keeping any state of its own. Role
 * checks compare memberType against "master" and "manager", and feature flags compare config and
 * member fields against "Y" or "N" strings. MembersSection merges the loaded members with
 * role-dependent action buttons through placeholderButtons and the private plus operator, then
 * lays them out five to a row. The other sections stack SettingsArrowRow, SettingsInfoRow and
 * SettingsSwitchRow entries inside a SettingsCard, separated by SettingsDivider.
 */
package com.example.paopao.features.group.widgets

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.api.model.ChatGroup
import com.example.paopao.api.model.GroupMemberItem
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.add
import io.github.melrilio.iconsax.outline.crown1
import io.github.melrilio.iconsax.outline.danger
import io.github.melrilio.iconsax.outline.edit2
import io.github.melrilio.iconsax.outline.heart
import io.github.melrilio.iconsax.outline.messageText1
import io.github.melrilio.iconsax.outline.notificationBing
import io.github.melrilio.iconsax.outline.profileRemove
import io.github.melrilio.iconsax.outline.scanBarcode
import io.github.melrilio.iconsax.outline.setting2
import io.github.melrilio.iconsax.outline.userAdd

@Composable
fun MembersSection(
    members: List<GroupMemberItem>,
    chatGroup: ChatGroup,
    onMember: (GroupMemberItem) -> Unit,
    onInvite: () -> Unit,
    onKick: () -> Unit,
    onSetAdmin: () -> Unit,
    onViewAll: () -> Unit
) {
    // Both "master" and "manager" count as managers, so an owner is also a manager, and every
    // owner-only button is added on top of the manager ones.
    val isManager = chatGroup.memberType == "master" || chatGroup.memberType == "manager"
    val isOwner = chatGroup.memberType == "master"
    // With audit mode on ("Y"), only managers may invite. Otherwise anyone may invite unless
    // configInvite is exactly "N". For example, configAudit "N" with configInvite "" gives true,
    // while configAudit "Y" with a plain member gives false.
    val canInvite = if (chatGroup.configAudit == "Y") isManager else chatGroup.configInvite != "N"

    SettingsCard {
        // Header
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onViewAll)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("群成员", color = Color(0xFF1A1A1A), fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.weight(1f))
            // memberSize is the server's count string. When it is empty, the header falls back to
            // the size of the loaded list, which may cover only some members. For example,
            // memberSize "" with 12 loaded members shows "共 12 人 >".
            Text("共 ${chatGroup.memberSize.ifEmpty { members.size.toString() }} 人 >", color = Color(0xFF999999), fontSize = 13.sp)
        }
        SettingsDivider()
        Spacer(Modifier.height(12.dp))

        // 头像网格（5 列）
        val perRow = 5
        // The action buttons are appended after the members, so they always sit at the end of the
        // grid. For example, 7 members plus an owner's three buttons make 10 entries, which
        // chunked(5) turns into two full rows.
        val gridItems = members + placeholderButtons(canInvite, isManager, isOwner)
        gridItems.chunked(perRow).forEach { rowItems ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every cell takes weight 1f, and the spacers added after the loop take the same
                // weight. A short last row therefore keeps the same column width as the full rows
                // above it instead of stretching its cells. For example, 7 entries give a second
                // row of 2 cells and 3 spacers.
                rowItems.forEach { entry ->
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        when (entry) {
                            is MemberEntry.Member -> MemberAvatarCell(entry.value, onClick = { onMember(entry.value) })
                            is MemberEntry.Invite -> ActionAvatarCell(Iconsax.Outline.add, "邀请", onInvite)
                            is MemberEntry.Kick -> ActionAvatarCell(Iconsax.Outline.profileRemove, "移除", onKick)
                            is MemberEntry.SetAdmin -> ActionAvatarCell(Iconsax.Outline.crown1, "管理", onSetAdmin)
                        }
                    }
                }
                // 补空位
                repeat(perRow - rowItems.size) { Spacer(Modifier.weight(1f)) }
            }
            Spacer(Modifier.height(12.dp))
        }
        Spacer(Modifier.height(4.dp))
    }
}

/**
 * Buttons are added in the fixed order Invite, Kick, SetAdmin. A plain member gets Invite only
 * when canInvite is true, a manager gets Invite and Kick, and an owner gets all three. A plain
 * member in an audited group gets an empty list, so the grid ends with the last member.
 */
private fun placeholderButtons(canInvite: Boolean, isManager: Boolean, isOwner: Boolean): List<MemberEntry> {
    val list = mutableListOf<MemberEntry>()
    if (canInvite || isManager) list.add(MemberEntry.Invite)
    if (isManager) list.add(MemberEntry.Kick)
    if (isOwner) list.add(MemberEntry.SetAdmin)
    return list
}

/**
 * This overload wraps each member in MemberEntry.Member, so the combined list has a single element
 * type that the when in MembersSection can branch on.
 */
private operator fun List<GroupMemberItem>.plus(other: List<MemberEntry>): List<MemberEntry> {
    // The explicit type arguments make map produce a list of MemberEntry rather than of Member
    // only, which lets addAll append the action entries to the same mutable list.
    val out = this.map<GroupMemberItem, MemberEntry> { MemberEntry.Member(it) }.toMutableList()
    out.addAll(other)
    return out
}

@Composable
private fun MemberAvatarCell(member: GroupMemberItem, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circle clip is applied before the background and content, so both the cropped image
        // and the fallback letter are cut to the round shape.
        Box(
            Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(Color(0xFFEFF1F5)),
            contentAlignment = Alignment.Center
        ) {
            // With no portrait URL, the cell shows the first character of the nickname instead. An
            // empty nickname leaves the circle blank, because firstOrNull returns null and the
            // text falls back to "".
            if (member.portrait.isNotEmpty()) {
                AsyncImage(
                    model = member.portrait,
                    contentDescription = member.nickname,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(member.nickname.firstOrNull()?.toString() ?: "", color = Color(0xFF666666), fontSize = 16.sp)
            }
        }
        Spacer(Modifier.height(6.dp))
        // The member's remark takes priority over their nickname. The label is kept to one
        // ellipsized line so long names do not change the cell height.
        Text(
            member.remark.ifEmpty { member.nickname },
            color = Color(0xFF666666),
            fontSize = 11.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun ActionAvatarCell(icon: ImageVector, label: String, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(Color(0xFFF0F2F5)),
            contentAlignment = Alignment.Center
        ) {
            // The label doubles as the icon's content description, so screen readers announce the
            // action by the same word shown under the button.
            Icon(icon, contentDescription = label, modifier = Modifier.size(22.dp), tint = Color(0xFF6B7280))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = Color(0xFF666666), fontSize = 11.sp)
    }
}

// region group info (name + qr + notice + manage + member identity)
@Composable
fun GroupInfoSection(
    chatGroup: ChatGroup,
    onQr: () -> Unit,
    onNoticeView: () -> Unit,
    onManage: () -> Unit,
    onCopyNo: () -> Unit
) {
    // This repeats the manager check from MembersSection and is used only to decide whether the
    // group management row appears.
    val isManager = chatGroup.memberType == "master" || chatGroup.memberType == "manager"
    SettingsCard {
        // 群信息 row（含二维码按钮）
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 头像
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFEFF1F5)),
                contentAlignment = Alignment.Center
            ) {
                // The group avatar follows the same fallback as member avatars, showing the first
                // character of groupName when there is no portrait.
                if (chatGroup.portrait.isNotEmpty()) {
                    AsyncImage(model = chatGroup.portrait, contentDescription = chatGroup.groupName, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop)
                } else {
                    Text(chatGroup.groupName.firstOrNull()?.toString() ?: "", color = Color(0xFF666666), fontSize = 20.sp)
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                // An empty groupName is displayed as the generic "群聊" title.
                Text(
                    chatGroup.groupName.ifEmpty { "群聊" },
                    color = Color(0xFF1A1A1A),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The group number line, and with it the copy action, appears only when groupNo is
                // non-empty.
                if (chatGroup.groupNo.isNotEmpty()) {
                    Spacer(Modifier.height(4.dp))
                    Row(modifier = Modifier.clickable(onClick = onCopyNo), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Text("群号：${chatGroup.groupNo}", color = Color(0xFF999999), fontSize = 12.sp)
                    }
                }
            }
            // The button is clipped before clickable, so the press feedback stays inside the 32dp
            // circle.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onQr),
                contentAlignment = Alignment.Center
            ) {
                Icon(Iconsax.Outline.scanBarcode, contentDescription = "群二维码", modifier = Modifier.size(20.dp), tint = Color(0xFF666666))
            }
        }
        SettingsDivider()
        // 我的身份
        val identity = when (chatGroup.memberType) {
            "master" -> "群主"
            "manager" -> "管理员"
            else -> "普通成员"
        }
        // Any memberType other than "master" or "manager", including an empty string, is shown as
        // an ordinary member.
        SettingsInfoRow("我的身份", identity)
        SettingsDivider()
        // 群公告
        SettingsArrowRow(
            title = "群公告",
            subtitle = chatGroup.notice.ifEmpty { "未设置群公告" },
            onClick = onNoticeView
        )
        // The management entry and its divider are omitted together, so non-managers never see a
        // trailing divider.
        if (isManager) {
            SettingsDivider()
            SettingsArrowRow(
                title = "群管理",
                icon = Iconsax.Outline.setting2,
                onClick = onManage
            )
        }
    }
}
// endregion

// region nickname
@Composable
fun NicknameSection(chatGroup: ChatGroup, onEdit: () -> Unit) {
    SettingsCard {
        SettingsArrowRow(
            title = "群内昵称",
            value = chatGroup.memberRemark.ifEmpty { "未设置" },
            icon = Iconsax.Outline.edit2,
            onClick = onEdit
        )
    }
}
// endregion

// region contribution
@Composable
fun ContributionSection(chatGroup: ChatGroup, onClick: () -> Unit) {
    // The whole card is skipped unless configReward is exactly "Y". Any other value, such as "y"
    // or "", hides the section entirely.
    if (chatGroup.configReward != "Y") return
    SettingsCard {
        SettingsArrowRow(
            title = "打赏记录",
            value = "查看",
            valueColor = Color(0xFFD4786B),
            icon = Iconsax.Outline.heart,
            subtitle = "查看群内打赏记录明细",
            onClick = onClick
        )
    }
}
// endregion

// region menus (chat history / hongbao / invite)
@Composable
fun MenuSection(
    onHistory: () -> Unit,
    onRedPacket: () -> Unit,
    onInvite: () -> Unit
) {
    SettingsCard {
        SettingsArrowRow("聊天记录", icon = Iconsax.Outline.messageText1, onClick = onHistory)
        SettingsDivider()
        SettingsArrowRow("红包记录", icon = Iconsax.Outline.notificationBing, onClick = onRedPacket)
        SettingsDivider()
        SettingsArrowRow("邀请好友", icon = Iconsax.Outline.userAdd, onClick = onInvite)
    }
}
// endregion

// region chat settings (top / disturb)
@Composable
fun ChatSettingsSection(chatGroup: ChatGroup, onTop: (Boolean) -> Unit, onDisturb: (Boolean) -> Unit) {
    SettingsCard {
        // Each switch is checked only when its field equals exactly "Y". The callback receives the
        // Boolean passed by SettingsSwitchRow, leaving persistence to the caller.
        SettingsSwitchRow("消息置顶", chatGroup.memberTop == "Y", onTop)
        SettingsDivider()
        SettingsSwitchRow("消息免打扰", chatGroup.memberDisturb == "Y", onDisturb)
    }
}
// endregion

@Composable
fun DangerRowIcon() {
    // The content description is null, so screen readers skip this icon, and the red tint marks
    // the row as destructive.
    Icon(Iconsax.Outline.danger, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFFE53935))
}

@Composable
fun BellIcon() {
    // This is the same notification icon used for the red packet records row, here in the neutral
    // gray tint.
    Icon(Iconsax.Outline.notificationBing, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(0xFF666666))
}
