/*
 * Keeps unread counts for three notification kinds in separate state flows, each paired with the
 * time of its last increase, plus a total flow. Counts rise through the increment functions or,
 * after init, through friend and group application events from AppEventBus. The clear functions
 * reset them to zero. Every change ends in updateTotal, so badgeCount stays the sum of the three
 * counts.
 */
package com.example.paopao.features.notification

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.util.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 通知角标：新增粉丝、互动通知（好友/进群申请、系统广播）、礼物，以及底部「消息」Tab 的合计角标。
 * latestTime 为最近一次增加的时间（毫秒），会话列表用它给固定项排序。
 */
object NotificationBadgeManager {

    private val _followerBadgeCount = MutableStateFlow(0)
    val followerBadgeCount: StateFlow<Int> = _followerBadgeCount.asStateFlow()

    private val _interactionBadgeCount = MutableStateFlow(0)
    val interactionBadgeCount: StateFlow<Int> = _interactionBadgeCount.asStateFlow()

    private val _giftBadgeCount = MutableStateFlow(0)
    val giftBadgeCount: StateFlow<Int> = _giftBadgeCount.asStateFlow()

    private val _followerLatestTime = MutableStateFlow(0L)
    val followerLatestTime: StateFlow<Long> = _followerLatestTime.asStateFlow()

    private val _interactionLatestTime = MutableStateFlow(0L)
    val interactionLatestTime: StateFlow<Long> = _interactionLatestTime.asStateFlow()

    private val _giftLatestTime = MutableStateFlow(0L)
    val giftLatestTime: StateFlow<Long> = _giftLatestTime.asStateFlow()

    /** 三类角标之和 */
    private val _badgeCount = MutableStateFlow(0)
    val badgeCount: StateFlow<Int> = _badgeCount.asStateFlow()

    /**
     * SupervisorJob keeps the scope alive if one child coroutine fails. Nothing here cancels the
     * scope, so the collector started in init keeps running as long as this object lives.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var started = false

    /** 开始监听好友申请、进群申请事件；重复调用只监听一次 */
    fun init() {
        // A second call returns here, so events are not counted twice by two collectors.
        if (started) return
        started = true
        scope.launch {
            // Only the two application events raise the interaction badge; every other event is
            // ignored.
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.FriendApplicationAdded,
                    is AppEvent.GroupApplicationAdded -> incrementInteraction()
                    else -> {}
                }
            }
        }
    }

    fun incrementFollowerBadge() {
        _followerBadgeCount.update { it + 1 }
        // The time is stamped after the count rises. Clearing a badge later leaves its latest time
        // as it was.
        _followerLatestTime.value = currentTimeMillis()
        updateTotal()
    }

    fun incrementGiftBadge() {
        _giftBadgeCount.update { it + 1 }
        _giftLatestTime.value = currentTimeMillis()
        updateTotal()
    }

    /** 系统广播计入互动通知 */
    fun incrementNewsBadge() = incrementInteraction()

    /** 清除互动通知角标（进入互动通知页时） */
    fun clearBadge() {
        // Only the interaction count is reset; the follower and gift counts and all latest times
        // are kept.
        _interactionBadgeCount.value = 0
        updateTotal()
    }

    fun clearFollowerBadge() {
        _followerBadgeCount.value = 0
        updateTotal()
    }

    fun clearGiftBadge() {
        _giftBadgeCount.value = 0
        updateTotal()
    }

    private fun incrementInteraction() {
        _interactionBadgeCount.update { it + 1 }
        _interactionLatestTime.value = currentTimeMillis()
        updateTotal()
    }

    private fun updateTotal() {
        // The total is rebuilt from the three current values rather than adjusted. For example, 2
        // followers, 3 interactions and 1 gift give 6, and clearing interactions then gives 3.
        _badgeCount.update { _followerBadgeCount.value + _interactionBadgeCount.value + _giftBadgeCount.value }
    }
}
