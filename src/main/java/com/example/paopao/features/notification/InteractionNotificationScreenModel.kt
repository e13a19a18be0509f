/*
 * Holds the state for a screen of friend and group applications. It fetches received and sent
 * applications from FriendApi and GroupApi, turns each into a NotificationItemUI, and caches them
 * in two lists sorted newest first. The visible list is rebuilt by applyFilter from one cache,
 * chosen by the selected tab and narrowed by the selected filter, so any change to tab, filter or
 * cache must be followed by applyFilter. Accept and reject call the server and then patch the
 * caches locally. Matching AppEventBus events trigger a full reload.
 */
package com.example.paopao.features.notification

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.core.config.AppConfig

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ==================== 交互通知系统 ScreenModel ====================
 * 管理互动通知列表、状态与业务
 *
 * API 接口:
 * - FriendApi.applyList(): 获取收到的好友申请
 * - FriendApi.sentApplicationList(): 获取我发出的好友申请
 * - FriendApi.applyAgree(applyId): 同意好友申请
 * - FriendApi.applyReject(applyId): 拒绝好友申请
 * - GroupApi.applyList(): 获取收到的群组申请
 * - GroupApi.sentApplicationList(): 获取我发出的群组申请
 * - GroupApi.applyAgree(applyId): 同意群组申请
 * - GroupApi.applyReject(applyId): 拒绝群组申请
 */
class InteractionNotificationScreenModel : ScreenModel {

    /**
     * Published list the screen renders; applyFilter writes it, and rejectRequest also removes
     * items from it directly.
     */
    private val _notifications = MutableStateFlow<List<NotificationItemUI>>(emptyList())
    val notifications: StateFlow<List<NotificationItemUI>> = _notifications.asStateFlow()

    /**
     * Tab index: 0 selects the received cache, any other value selects the sent cache in
     * applyFilter.
     */
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    private val _selectedFilter = MutableStateFlow(NotificationFilter.ALL)
    val selectedFilter: StateFlow<NotificationFilter> = _selectedFilter.asStateFlow()

    /**
     * Set to true at the start of each loadNotifications coroutine and back to false in its
     * finally block.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** 缓存收到的通知列表 */
    private var allReceivedNotifications: List<NotificationItemUI> = emptyList()

    /** 缓存我发出的申请列表 */
    private var allSentNotifications: List<NotificationItemUI> = emptyList()

    /**
     * loadNotifications only launches a coroutine and returns, so event observation starts and the
     * badge is cleared before any data has arrived.
     */
    init {
        loadNotifications()
        // 监听全局事件总线
        observeEvents()
        NotificationBadgeManager.clearBadge()
    }

    /**
     * 切换 Tab
     */
    fun selectTab(tab: Int) {
        // The new value must be stored before applyFilter, because applyFilter reads the flow
        // values rather than taking parameters.
        _selectedTab.value = tab
        applyFilter()
    }

    /**
     * 切换过滤器
     */
    fun selectFilter(filter: NotificationFilter) {
        // Same order as selectTab: store first, then rebuild the visible list from the caches.
        _selectedFilter.value = filter
        applyFilter()
    }

    /**
     * 接受请求 - 友情申请或群组申请
     */
    fun acceptRequest(notificationId: String) {
        screenModelScope.launch {
            // The item is looked up in the visible list only, so an id hidden by the current tab
            // or filter is silently ignored.
            val notification = _notifications.value.find { it.id == notificationId } ?: return@launch
            try {
                // A type other than the two request types makes no API call but still falls
                // through to being marked ACCEPTED below.
                when (notification.type) {
                    NotificationType.FRIEND_REQUEST -> {
                        com.example.paopao.api.FriendApi.applyAgree(notification.applyId)
                    }
                    NotificationType.GROUP_REQUEST -> {
                        com.example.paopao.api.GroupApi.applyAgree(notification.applyId)
                    }
                    else -> {}
                }
                // Reached only if the API call did not throw, so on failure the item keeps its old
                // status.
                updateNotificationStatus(notificationId, NotificationStatus.ACCEPTED)
            } catch (e: Exception) {
                // Failures are swallowed; the user sees nothing, and the message is printed only
                // in debug mode.
                if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 同意请求失败: ${e.message}")
            }
        }
    }

    /**
     * 拒绝请求 - 友情申请或群组申请
     */
    fun rejectRequest(notificationId: String) {
        screenModelScope.launch {
            val notification = _notifications.value.find { it.id == notificationId } ?: return@launch
            try {
                when (notification.type) {
                    NotificationType.FRIEND_REQUEST -> {
                        // The friend reject call is given applyId.toString(), while the group
                        // reject call and both agree calls pass applyId unchanged.
                        com.example.paopao.api.FriendApi.applyReject(notification.applyId.toString())
                    }
                    NotificationType.GROUP_REQUEST -> {
                        com.example.paopao.api.GroupApi.applyReject(notification.applyId)
                    }
                    else -> {}
                }
                // 拒绝后从列表中移除
                _notifications.value = _notifications.value.filter { it.id != notificationId }
                // Removing the item from the received cache keeps a later applyFilter from showing
                // it again; the sent cache is not touched, and the next full reload refetches
                // whatever the server still returns.
                allReceivedNotifications = allReceivedNotifications.filter { it.id != notificationId }
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 拒绝请求失败: ${e.message}")
            }
        }
    }

    /**
     * 加载全部通知
     */
    internal fun loadNotifications() {
        screenModelScope.launch {
            _isLoading.value = true
            if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 开始加载通知列表...")
            try {
                // 收到的好友申请
                val friendApps = suspendGetFriendApplicationsAsRecipient()
                if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 好友申请数量: ${friendApps.size}")

                // 收到的群组申请
                val groupApps = suspendGetGroupApplicationsAsRecipient()
                if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 群组申请数量: ${groupApps.size}")

                // Newest first; items whose time could not be parsed get timestamp 0 and sink to
                // the end.
                allReceivedNotifications = (friendApps + groupApps).sortedByDescending { it.timestamp }

                // 我发出的申请
                val sentFriendApps = suspendGetFriendApplicationsAsApplicant()
                val sentGroupApps = suspendGetGroupApplicationsAsApplicant()
                // Sent items are cached separately and appear only when the tab is not 0.
                allSentNotifications = (sentFriendApps + sentGroupApps).sortedByDescending { it.timestamp }

                // Publishes the new caches; if anything threw before this point, notifications
                // keeps its previous value.
                applyFilter()
            } catch (e: Exception) {
                if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 加载通知失败: ${e.message}")
            } finally {
                // Runs on success and on failure, so the loading flag never stays stuck on after a
                // load finishes.
                _isLoading.value = false
            }
        }
    }

    /**
     * 业务API：获取收到的好友申请（作为接收方）
     */
    private suspend fun suspendGetFriendApplicationsAsRecipient(): List<NotificationItemUI> {
        return try {
            val friendRequests = com.example.paopao.api.FriendApi.applyList()
            if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 好友申请(业务API)数量: ${friendRequests.size}")
            // Ids are prefixed "friend_", so they cannot collide with the group or sent items,
            // which use other prefixes for the same applyId numbers.
            friendRequests.map { request ->
                val userId = request.userId.toString()
                NotificationItemUI(
                    id = "friend_${request.applyId}",
                    type = NotificationType.FRIEND_REQUEST,
                    nickname = request.fromNickname.ifBlank { userId },
                    faceURL = request.fromFaceUrl,
                    description = request.reason.ifBlank { "请求添加你为好友" },
                    status = when (request.status) {
                        // Received friend requests use codes 1, 2 and 3; any other code, including
                        // 0, is shown as pending.
                        1 -> NotificationStatus.PENDING
                        2 -> NotificationStatus.ACCEPTED
                        3 -> NotificationStatus.REJECTED
                        else -> NotificationStatus.PENDING
                    },
                    timestamp = parseTimeString(request.createTime),
                    fromUserID = userId,
                    applyId = request.applyId
                )
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 获取好友申请(业务API)失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 业务API：获取我发出的好友申请（作为发起方）
     */
    private suspend fun suspendGetFriendApplicationsAsApplicant(): List<NotificationItemUI> {
        return try {
            val sentRequests = com.example.paopao.api.FriendApi.sentApplicationList()
            if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 我发出的好友申请(业务API)数量: ${sentRequests.size}")
            sentRequests.map { request ->
                NotificationItemUI(
                    id = "friend_sent_${request.applyId}",
                    type = NotificationType.FRIEND_REQUEST,
                    nickname = request.toNickname.ifBlank { request.toUserId },
                    faceURL = request.toFaceUrl,
                    description = request.reason.ifBlank { "请求添加好友" },
                    status = when (request.handleResult) {
                        // Sent friend requests use a different mapping from received ones: 0
                        // pending, 1 accepted, 2 rejected, anything else pending.
                        0 -> NotificationStatus.PENDING
                        1 -> NotificationStatus.ACCEPTED
                        2 -> NotificationStatus.REJECTED
                        else -> NotificationStatus.PENDING
                    },
                    timestamp = parseTimeString(request.createTime),
                    fromUserID = request.toUserId,
                    applyId = request.applyId
                )
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 获取我发出的好友申请(业务API)失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 业务API：获取收到的群组申请（作为接收方）
     */
    private suspend fun suspendGetGroupApplicationsAsRecipient(): List<NotificationItemUI> {
        return try {
            val groupRequests = com.example.paopao.api.GroupApi.applyList()
            if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 群组申请(业务API)数量: ${groupRequests.size}")
            // The early return exits the helper with an empty list, the same result mapping an
            // empty list would give.
            if (groupRequests.isEmpty()) return emptyList()
            groupRequests.map { request ->
                NotificationItemUI(
                    id = "group_${request.applyId}",
                    type = NotificationType.GROUP_REQUEST,
                    nickname = request.fromNickname.ifBlank { request.fromUserId },
                    faceURL = request.fromFaceUrl,
                    description = request.reason.ifBlank { "申请加入群组" },
                    status = when (request.handleResult) {
                        0 -> NotificationStatus.PENDING
                        1 -> NotificationStatus.ACCEPTED
                        2 -> NotificationStatus.REJECTED
                        else -> NotificationStatus.PENDING
                    },
                    timestamp = parseTimeString(request.createTime),
                    fromUserID = request.fromUserId,
                    groupID = request.groupId,
                    applyId = request.applyId
                )
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 获取群组申请(业务API)失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 业务API：获取我发出的群组申请（作为发起方）
     */
    private suspend fun suspendGetGroupApplicationsAsApplicant(): List<NotificationItemUI> {
        return try {
            val sentGroups = com.example.paopao.api.GroupApi.sentApplicationList()
            if (AppConfig.App.debug) println("🟢 [NotifScreenModel] 我发出的群组申请(业务API)数量: ${sentGroups.size}")
            if (sentGroups.isEmpty()) return emptyList()
            sentGroups.map { request ->
                NotificationItemUI(
                    id = "group_sent_${request.applyId}",
                    type = NotificationType.GROUP_REQUEST,
                    nickname = request.groupName.ifBlank { request.groupId },
                    faceURL = request.groupFaceUrl,
                    description = request.reason.ifBlank { "申请加入群组" },
                    status = when (request.handleResult) {
                        0 -> NotificationStatus.PENDING
                        1 -> NotificationStatus.ACCEPTED
                        2 -> NotificationStatus.REJECTED
                        else -> NotificationStatus.PENDING
                    },
                    timestamp = parseTimeString(request.createTime),
                    fromUserID = request.fromUserId,
                    groupID = request.groupId,
                    applyId = request.applyId
                )
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [NotifScreenModel] 获取我发出的群组申请(业务API)失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * 解析 SQL 时间字符串 "yyyy-MM-dd HH:mm:ss" 为毫秒时间戳
     * 用于时间排序显示最新
     */
    private fun parseTimeString(timeStr: String): Long {
        // A blank string gives 0, which sorts the item last.
        if (timeStr.isBlank()) return 0L
        return runCatching {
            // Normalises an ISO-style string by turning "T" into a space and cutting off
            // fractional seconds, a "+" offset and a trailing "Z". Any offset is dropped, so the
            // clock time is counted as if it were UTC.
            val clean = timeStr.trim().replace("T", " ").substringBefore(".").substringBefore("+").substringBefore("Z")
            val parts = clean.split(" ")
            val dateParts = parts[0].split("-")
            // A date without a time part is treated as midnight.
            val timeParts = if (parts.size > 1) parts[1].split(":") else listOf("0", "0", "0")
            val year = dateParts[0].toInt()
            val month = dateParts[1].toInt()
            val day = dateParts[2].toInt()
            val hour = timeParts[0].toInt()
            val minute = timeParts[1].toInt()
            // Seconds are optional; "HH:mm" parses with second 0, but a missing minute throws and
            // runCatching turns the result into 0.
            val second = timeParts.getOrElse(2) { "0" }.toInt()

            // 从1970年开始计算天数
            var days = 0L
            // Adds whole years one at a time; for a year before 1970 the loop adds nothing.
            for (y in 1970 until year) {
                days += if (isLeapYear(y)) 366L else 365L
            }
            // Cumulative days before each month in a non-leap year; a month outside 1..12 throws
            // an index error, which runCatching turns into 0.
            val monthDays = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            // Example: month 3, day 5 adds monthDays[2] = 59 plus 4, giving 63 days into the year.
            days += monthDays[month - 1] + (day - 1)
            // The leap day is added only for months after February; in the example above a leap
            // year makes it 64.
            if (month > 2 && isLeapYear(year)) days++

            (days * 86400L + hour * 3600 + minute * 60 + second) * 1000L
        }.getOrDefault(0L)
    }

    /**
     * Gregorian rule: for example 1900 is not a leap year, while 2000 is.
     */
    private fun isLeapYear(year: Int): Boolean = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)

    /**
     * 应用 Filter
     */
    private fun applyFilter() {
        // Tab 0 selects the received cache; every other tab value selects the sent cache.
        val baseList = if (_selectedTab.value == 0) {
            allReceivedNotifications
        } else {
            allSentNotifications
        }

        // None of the fetch helpers build SYSTEM_NOTIFICATION items, so with the data loaded here
        // the SYSTEM filter yields an empty list.
        val filtered = when (_selectedFilter.value) {
            NotificationFilter.ALL -> baseList
            NotificationFilter.FRIEND_REQUEST -> baseList.filter { it.type == NotificationType.FRIEND_REQUEST }
            NotificationFilter.GROUP_REQUEST -> baseList.filter { it.type == NotificationType.GROUP_REQUEST }
            NotificationFilter.SYSTEM -> baseList.filter { it.type == NotificationType.SYSTEM_NOTIFICATION }
        }

        _notifications.value = filtered
    }

    /**
     * 更新通知状态
     */
    private fun updateNotificationStatus(notificationId: String, status: NotificationStatus) {
        // Both caches are mapped because the id could be in either. Unmatched items are kept as
        // they are, and the matched one is replaced by a copy with only the status changed.
        allReceivedNotifications = allReceivedNotifications.map { notification ->
            if (notification.id == notificationId) {
                notification.copy(status = status)
            } else {
                notification
            }
        }
        allSentNotifications = allSentNotifications.map { notification ->
            if (notification.id == notificationId) {
                notification.copy(status = status)
            } else {
                notification
            }
        }
        // Without this call the caches would change but the screen would keep showing the old
        // status.
        applyFilter()
    }

    /**
     * 响应全局事件总线，收到申请相关事件时重新加载通知列表
     */
    private fun observeEvents() {
        // Collection runs for as long as screenModelScope is alive, in its own coroutine, so it
        // does not block init.
        screenModelScope.launch {
            com.example.paopao.core.event.AppEventBus.events.collect { event ->
                when (event) {
                    is com.example.paopao.core.event.AppEvent.FriendApplicationAdded,
                    is com.example.paopao.core.event.AppEvent.FriendApplicationAccepted,
                    is com.example.paopao.core.event.AppEvent.GroupApplicationAdded,
                    is com.example.paopao.core.event.AppEvent.GroupApplicationAccepted -> {
                        // Every matching event starts a separate full reload; rejection events are
                        // not in the list and fall into the else branch, which does nothing.
                        loadNotifications()
                    }
                    else -> {}
                }
            }
        }
    }

}
