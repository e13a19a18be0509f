/*
 * Turns a click on one of the fixed list entries into a badge reset and a screen push through the
 * global AppNavigator. The entry's kind decides which badge is cleared and which screen opens.
 * Each branch clears its badge first and then pushes the screen.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.features.follow.FollowerListScreen
import com.example.paopao.features.notification.InteractionNotificationScreen
import com.example.paopao.features.notification.NotificationBadgeManager
import com.example.paopao.features.profile.settings.GiftRecordScreen

/**
 * 固定项（关注/互动/礼物）点击：统一导航与清 badge。
 */
internal class FixedEntryClickAction(private val entry: ListEntry) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException for any entry that is not ListEntry.Fixed, so this
        // action must only be built for fixed entries.
        when ((entry as ListEntry.Fixed).kind) {
            FixedKind.FOLLOWER -> {
                NotificationBadgeManager.clearFollowerBadge()
                AppNavigator.push(FollowerListScreen())
            }

            FixedKind.INTERACTION -> {
                NotificationBadgeManager.clearBadge()
                AppNavigator.push(InteractionNotificationScreen())
            }

            FixedKind.GIFT -> {
                NotificationBadgeManager.clearGiftBadge()
                AppNavigator.push(GiftRecordScreen())
            }
        }
    }
}
