package com.example.paopao.features.follow

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.FriendApi
import com.example.paopao.api.model.FollowItem
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 关注列表 ScreenModel
 *
 * 管理"我的粉丝"和"我的关注"两个列表
 */
class FollowerListScreenModel : ScreenModel {

    companion object {
        private const val TAG = "FollowerListModel"
    }

    /**
     * Replaced as a whole on each successful load, and left unchanged (empty at start) when a load
     * fails.
     */
    private val _followers = MutableStateFlow<List<FollowItemUI>>(emptyList())
    val followers: StateFlow<List<FollowItemUI>> = _followers.asStateFlow()

    private val _following = MutableStateFlow<List<FollowItemUI>>(emptyList())
    val following: StateFlow<List<FollowItemUI>> = _following.asStateFlow()

    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    init {
        loadFollowers()
        loadFollowing()
    }

    /**
     * Stores the index as given, with no range check.
     */
    fun selectTab(tab: Int) { _selectedTab.value = tab }

    /**
     * Starts two new loads without cancelling running ones, so the load that finishes last sets
     * each list.
     */
    fun refresh() {
        loadFollowers()
        loadFollowing()
    }

    /**  我的粉丝列表 */
    private fun loadFollowers() {
        screenModelScope.launch {
            try {
                // Any exception from this call is caught below, and the coroutine then ends
                // without changing state.
                val list = FriendApi.followerList()
                AppLogger.d(TAG) { "粉丝列表加载完成，共 ${list.size} 人" }
                _followers.value = list.map { it.toUI() }
            } catch (e: Exception) {
                AppLogger.w(TAG) { "加载粉丝列表失败: ${e.message}" }
            }
        }
    }

    /**  我的关注列表 */
    private fun loadFollowing() {
        screenModelScope.launch {
            try {
                val list = FriendApi.followList()
                AppLogger.d(TAG) { "关注列表加载完成，共 ${list.size} 人" }
                _following.value = list.map { it.toUI() }
            } catch (e: Exception) {
                AppLogger.w(TAG) { "加载关注列表失败: ${e.message}" }
            }
        }
    }
}

/**
 * FollowItem → FollowItemUI 转换，并格式化时间
 */
private fun FollowItem.toUI(): FollowItemUI = FollowItemUI(
    userId = userId,
    nickname = nickname,
    portrait = portrait,
    userNo = userNo,
    gender = gender,
    isMutual = isMutual,
    formattedTime = formatFollowTime(createTime)
)

/**
 * 格式化关注时间: "2026-03-28 15:50:43" → "03-28 15:50"
 * 无年份时返回原文，缺少月/日时只返回年份
 */
private fun formatFollowTime(createTime: String): String {
    // A blank time gives an empty label.
    if (createTime.isBlank()) return ""
    return try {
        val parts = createTime.split(" ")
        val datePart = parts.getOrElse(0) { "" }
        val timePart = parts.getOrElse(1) { "" }
        val dateParts = datePart.split("-")
        val year = dateParts.getOrElse(0) { "" }
        val month = dateParts.getOrElse(1) { "" }
        val day = dateParts.getOrElse(2) { "" }
        // Keeps hours and minutes: "15:50:43" becomes "15:50".
        val time = timePart.take(5)
        // The year is empty when the text starts with a space or "-", for example " 12:00", and
        // such text is returned unchanged.
        if (year.isEmpty()) return createTime
        if (month.isNotEmpty() && day.isNotEmpty()) {
            if (time.isNotEmpty()) "$month-$day $time" else "$month-$day"
        } else {
            year
        }
    } catch (e: Exception) { createTime.take(10) }
}
