/*
 * Edits the birthday: starts from the cached local user, sends the new value, reloads the user and
 * broadcasts a profile update. A saving flag blocks overlapping saves.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.ui.AppToast

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BirthdayEditScreenModel : ScreenModel {

    private val _user = MutableStateFlow<LocalUser?>(MineApi.getCachedLocalUser())
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    /** 保存生日 */
    fun saveBirthday(birthday: String) {
        if (_saving.value) return
        _saving.value = true

        screenModelScope.launch {
            try {
                // If this throws, the refresh, event and success toast are skipped; a failing
                // refresh below is swallowed by runCatching, keeping the old user value while
                // still reporting success.
                MineApi.editBirthday(birthday)

                // 刷新用户信息
                runCatching { MineApi.getInfo() }.onSuccess { localUser ->
                    _user.value = localUser
                }

                // 通知其他页面数据变化
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("生日修改成功")
            } catch (e: Exception) {
                AppToast.show("修改失败，请重试")
            } finally {
                // Runs after both success and failure, so the next save is allowed again.
                _saving.value = false
            }
        }
    }
}
