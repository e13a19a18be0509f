package com.example.paopao.features.contacts.group

import com.example.paopao.api.model.ChatGroup
import com.example.paopao.features.contacts.computeSection
import com.example.paopao.openim.OpenIMGroupInfo

// ── 数据转换 ──────────────────────────────────────────────────────────────────

fun OpenIMGroupInfo.toUI(): GroupItemUI {
    // A blank name falls back to the ID, so the section is computed from the ID too.
    val name = groupName.ifBlank { groupID }
    // OpenIM groups reuse groupID as openimGroupId, and ownerIsVip is always false.
    return GroupItemUI(
        groupID = groupID,
        groupName = name,
        faceURL = faceURL,
        memberCount = memberCount,
        section = computeSection(name),
        openimGroupId = groupID,
        ownerIsVip = false,
    )
}

fun ChatGroup.toUI(): GroupItemUI {
    // Same blank-name fallback; a non-numeric memberSize below becomes 0 members.
    val name = groupName.ifBlank { groupId }
    return GroupItemUI(
        groupID = groupId,
        groupName = name,
        faceURL = portrait,
        memberCount = memberSize.toIntOrNull() ?: 0,
        section = computeSection(name),
        openimGroupId = openimGroupId,
        ownerIsVip = ownerIsVip,
        isPrettyNumber = isPrettyNumber,
    )
}

/** # 组排末尾，其余按分组字母→名称 */
fun List<GroupItemUI>.sortedByName(): List<GroupItemUI> = sortedWith(
    compareBy(
        { if (it.section == "#") 1 else 0 },
        { it.section },
        { it.groupName },
    ),
)
