/*
 * Models each slot in the member list as either a wrapped member or one of three singleton action
 * buttons, allowing exhaustive when matching.
 */
package com.example.paopao.features.group.widgets

import com.example.paopao.api.model.GroupMemberItem

/**
 * 成员列表中的条目变体：成员本身或操作按钮
 */
internal sealed class MemberEntry {
    data class Member(val value: GroupMemberItem) : MemberEntry()

    /** 加号：邀请成员 */
    data object Invite : MemberEntry()

    /** 减号：移除成员 */
    data object Kick : MemberEntry()

    /** 设为管理员 */
    data object SetAdmin : MemberEntry()
}
