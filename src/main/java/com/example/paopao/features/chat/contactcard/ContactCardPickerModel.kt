/*
 * Supplies the friend list for the contact card picker. On creation it loads friends at once if
 * OpenIMService is booted and reports login status 3; otherwise it polls for that state. A load
 * fetches friends through FriendApi, drops entries whose black field is "Y", picks a display name
 * and publishes the list sorted with sections. The screen collects the friends, loading and query
 * flows; the query is only stored here, and the screen does the filtering.
 */
package com.example.paopao.features.chat.contactcard

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.FriendApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.features.contacts.ContactItemUI
import com.example.paopao.features.contacts.sortedWithSection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 联系人卡片选择器 ViewModel
 */
internal class ContactCardPickerModel : ScreenModel {

    private val _friends = MutableStateFlow<List<ContactItemUI>>(emptyList())
    val friends: StateFlow<List<ContactItemUI>> = _friends.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Runs once per model instance, so the screen's rememberScreenModel decides how often a load
     * is triggered.
     */
    init {
        if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
            loadFriends()
        } else {
            fallbackDelayedLoad()
        }
    }

    fun updateQuery(q: String) { _searchQuery.value = q }

    // 未登录时每 200ms 轮询一次，最多等待 5 秒
    private fun fallbackDelayedLoad() {
        screenModelScope.launch {
            var waited = 0
            // Gives 25 waits of 200 ms at most. The loop also stops once friends are non-empty.
            // Because loadFriends only launches its own coroutine, break exits at once, and a load
            // that fails is not retried.
            while (waited < 5000 && _friends.value.isEmpty()) {
                if (OpenIMService.isBooted() && OpenIMService.loginStatus() == 3) {
                    loadFriends(); break
                }
                delay(200); waited += 200
            }
        }
    }

    private fun loadFriends() {
        // The flag is set before the coroutine launches, so a second call made while a load is
        // running returns without starting another.
        if (_isLoading.value) return
        _isLoading.value = true
        screenModelScope.launch {
            try {
                // The display name is the first non-blank of remark, nickname and userNo, falling
                // back to userId; a blank remark with nickname "Lin" gives "Lin".
                val list = FriendApi.getFriendList()
                    .filter { it.black != "Y" }
                    .map { f ->
                        val displayName = listOf(f.remark, f.nickname, f.userNo)
                            .firstOrNull { !it.isNullOrBlank() } ?: f.userId
                        ContactItemUI(
                            userID = f.userId, showName = displayName,
                            faceURL = f.portrait, remark = f.remark, section = "",
                        )
                    }
                _friends.value = list.sortedWithSection()
            } catch (e: Exception) {
                // On failure, friends keep their previous value and the loading flag is still
                // cleared in finally; the message is printed only when AppConfig.App.debug is set.
                if (AppConfig.App.debug) {
                    println("🟡 [ContactCardPicker] " + "加载好友失败: ${e.message}")
                }
            } finally { _isLoading.value = false }
        }
    }
}
