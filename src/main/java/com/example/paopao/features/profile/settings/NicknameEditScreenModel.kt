/*
 * Holds the nickname edit screen's state and saves a new nickname. The user flow starts from the
 * cached local user in MineApi. saveNickname sets the saving flag, calls the server edit, pushes
 * the name to OpenIM, refetches the profile and posts ProfileUpdated, showing a toast on success
 * or failure. Saving is cleared in finally, so the screen can retry after either outcome.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.AppLogger
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMUserInfo
import com.example.paopao.openim.OpenIMUserManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NicknameEditScreenModel : ScreenModel {
    companion object {
        private const val TAG = "NicknameEditScreenModel"
    }

    private val _user = MutableStateFlow<LocalUser?>(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    fun saveNickname(nickname: String) {
        // Blank input, or a save already in progress, is ignored, so repeated taps send only one
        // request.
        if (_saving.value || nickname.isBlank()) return
        _saving.value = true
        screenModelScope.launch {
            try {
                MineApi.editNickname(nickname)
                // OpenIM errors arrive through the callback and are only logged; they never reach
                // the catch below.
                syncToOpenIM(nickname = nickname)
                // A failed refetch is swallowed, so the edit still counts as successful and user
                // keeps its previous value.
                runCatching { MineApi.getInfo() }.onSuccess { _user.value = it }
                AppEventBus.post(AppEvent.ProfileUpdated)
                AppToast.show("昵称修改成功")
            } catch (e: Exception) {
                AppToast.show("修改失败，请重试")
            } finally {
                _saving.value = false
            }
        }
    }

    /**
     * 将更新后的用户信息同步到 OpenIM SDK。
     */
    private fun syncToOpenIM(nickname: String? = null, faceURL: String? = null) {
        // Fields not passed fall back to the cached user; a nickname-only call sends the cached
        // portrait as faceURL.
        val u = MineApi.cachedLocalUser ?: return
        val userId = AccountManager.getCurrentServerUserId()
        if (userId.isEmpty()) return
        val info = OpenIMUserInfo(
            userID = userId,
            nickname = nickname ?: u.nickname,
            faceURL = faceURL ?: u.portrait
        )
        OpenIMUserManager.setSelfInfo(info, object : OpenIMLoginCallback {
            override fun onSuccess(data: String?) {
                AppLogger.d(TAG, "setSelfInfo 成功 userId=$userId nickname=${info.nickname} faceURL=${info.faceURL}")
            }

            override fun onError(code: Int, error: String) {
                AppLogger.w(TAG, "setSelfInfo 失败 userId=$userId code=$code error=$error")
            }
        })
    }
}
