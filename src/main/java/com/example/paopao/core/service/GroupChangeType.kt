/*
 * Kinds of change covering both the group list and group membership.
 */
package com.example.paopao.core.service

/**
 * [com.example.paopao.core.event.AppEvent.GroupListChanged] / GroupMemberChanged 的变化类型。
 */
enum class GroupChangeType {
    ADDED,
    DELETED,
    MEMBER_ADDED,
    MEMBER_INFO_CHANGED,
    MEMBER_DELETED,
}
