/*
 * Kinds of change carried by a friend-list change event.
 */
package com.example.paopao.core.service

/**
 * [com.example.paopao.core.event.AppEvent.FriendListChanged] 的变化类型。
 */
enum class FriendshipChangeType {
    ADDED,
    DELETED,
    INFO_CHANGED,
    BLACKED,
    UN_BLACKED,
}
