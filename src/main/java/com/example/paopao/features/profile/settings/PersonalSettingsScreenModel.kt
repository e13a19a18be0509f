/*
 * Holds the personal-settings screen's view of the signed-in user and an avatar-upload flag as
 * state flows for the UI to collect. On creation it starts from MineApi's cached user, refreshes
 * it from the server, and re-reads the cache whenever a profile-updated event arrives on the app
 * event bus. Changing the avatar loads the picked photo's bytes and uploads them. It then submits
 * the returned URL to the server, pushes it to OpenIM, updates local state and posts a
 * profile-updated event. Two formatters turn raw phone numbers and gender codes into display text.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.core.util.AppLogger
import com.example.paopao.features.chat.widgets.picker.PhotoBytesLoader
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMUserInfo
import com.example.paopao.openim.OpenIMUserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PersonalSettingsScreenModel : ScreenModel {
    /**
     * Seeded from the cache, so it may be null until getInfo succeeds or an update event finds a
     * cached user.
     */
    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()
    /**
     * True only while a changeAvatar run is in flight; it makes repeated calls no-ops.
     */
    private val _avatarUploading = MutableStateFlow(false)
    val avatarUploading: StateFlow<Boolean> = _avatarUploading.asStateFlow()

    init {
        screenModelScope.launch {
            // On failure the seeded cache value stays in place, and the error is printed only in
            // debug builds.
            runCatching { MineApi.getInfo() }
                .onSuccess { _user.value = it }
                .onFailure {
                    if (AppConfig.App.debug) println("🟡 [PersonalSettings] getInfo failed: ${it.message}")
                }
        }

        // 监听资料全局更新事件
        screenModelScope.launch {
            // Collects for the lifetime of screenModelScope. The event carries no data, so the
            // cache is re-read, and a null cache leaves the current value untouched.
            AppEventBus.events.collect { event ->
                when (event) {
                    is AppEvent.ProfileUpdated -> {
                        MineApi.cachedLocalUser?.let { _user.value = it }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 格式化手机号：138****1234
     */
    fun maskPhone(raw: String?): String {
        if (raw.isNullOrBlank()) return "--"
        // Strips every non-digit before masking, so a country code stays in the prefix. For
        // example, "+86 138-0013-8000" becomes "8613800138000" and is shown as "861****8000".
        val digits = raw.replace(Regex("\\D"), "")
        // Inputs with fewer than 7 digits come back unmasked and as given, while blank input shows
        // "--".
        if (digits.length < 7) return raw
        return "${digits.substring(0, 3)}****${digits.substring(digits.length - 4)}"
    }

    fun parseGender(genderStr: String?): String {
        if (genderStr.isNullOrBlank()) return "--"
        // Lowercasing lets "M" or "Female" match. Any other non-blank value, such as "0", shows as
        // 保密.
        return when (genderStr.lowercase()) {
            "1", "m", "男", "male" -> "男"
            "2", "f", "女", "female" -> "女"
            else -> "保密"
        }
    }

    /**
     * 上传头像到 OSS 并提交服务端修改。
     *
     * @param photoId 本地图片 id
     * @param fileName 上传文件名（默认 avatar.jpg）
     */
    fun changeAvatar(photoId: String, fileName: String = "avatar.jpg") {
        // The flag is cleared in the finally block, so early returns and thrown exceptions both
        // re-enable uploads.
        if (_avatarUploading.value) return
        _avatarUploading.value = true
        screenModelScope.launch {
            try {
                // Loads the photo bytes on Dispatchers.Default rather than the caller's
                // dispatcher.
                val bytes = withContext(Dispatchers.Default) {
                    PhotoBytesLoader.loadBytes(photoId)
                }
                // A missing or zero-length image stops before any upload is attempted.
                if (bytes == null || bytes.isEmpty()) {
                    AppToast.show("图片读取失败")
                    return@launch
                }

                when (val uploadResult = OssUploader.uploadAvatar(bytes = bytes, fileName = fileName)) {
                    is OssUploadResult.Success -> {
                        // 提交服务端
                        val result = runCatching { MineApi.editPortrait(uploadResult.url) }
                        // The OpenIM sync and the local portrait update run before the refresh, so
                        // the new avatar shows even if getInfo then fails.
                        result.onSuccess {
                            // 同步到 OpenIM
                            syncToOpenIM(faceURL = uploadResult.url)
                            // 更新本地状态
                            runCatching {
                                // Copying the cached user keeps its other fields current. Without
                                // a cache, a null current user stays null.
                                val cached = MineApi.cachedLocalUser
                                if (cached != null) {
                                    _user.value = cached.copy(portrait = uploadResult.url)
                                } else {
                                    // 缓存未命中时，手动更新当前 user 的 portrait
                                    _user.value = _user.value?.copy(portrait = uploadResult.url)
                                }
                            }
                            // 强制刷新用户信息
                            runCatching { MineApi.getInfo() }.onSuccess { info ->
                                _user.value = info
                            }
                            // Posted whether or not the refresh succeeded. The collector in init
                            // also receives it and re-reads the cache.
                            AppEventBus.post(AppEvent.ProfileUpdated)
                        }.onFailure {
                            if (AppConfig.App.debug) {
                                println("🟡 [PersonalSettings] editPortrait 失败: ${it.message}")
                            }
                            AppToast.show("修改头像失败")
                        }
                    }

                    is OssUploadResult.Failure -> {
                        if (AppConfig.App.debug) {
                            println(
                                "🟡 [PersonalSettings] upload avatar fail code=${uploadResult.code} msg=${uploadResult.message}",
                            )
                        }
                        AppToast.show("头像上传失败")
                    }
                }
            } finally {
                _avatarUploading.value = false
            }
        }
    }

    /**
     * 同步用户信息到 OpenIM。
     */
    private fun syncToOpenIM(nickname: String? = null, faceURL: String? = null) {
        // With no cached user or an empty server user id, the sync is skipped silently.
        val currentUser = MineApi.cachedLocalUser ?: return
        val openIMUserId = AccountManager.getCurrentServerUserId()
        if (openIMUserId.isEmpty()) return

        // A null argument falls back to the cached value, so only the fields passed in change on
        // OpenIM.
        val userInfo = OpenIMUserInfo(
            userID = openIMUserId,
            nickname = nickname ?: currentUser.nickname,
            faceURL = faceURL ?: currentUser.portrait
        )
        // Fire-and-forget: the result is only logged in debug builds and never shown to the user
        // or retried.
        OpenIMUserManager.setSelfInfo(userInfo, object : OpenIMLoginCallback {
            override fun onSuccess(data: String?) {
                if (AppConfig.App.debug) {
                    println("🟢 [PersonalSettings] setSelfInfo 成功 userId=$openIMUserId nickname=${userInfo.nickname} faceURL=${userInfo.faceURL}")
                }
            }

            override fun onError(code: Int, error: String) {
                if (AppConfig.App.debug) {
                    println("🟡 [PersonalSettings] setSelfInfo 失败 userId=$openIMUserId code=$code error=$error")
                }
            }
        })
    }

    companion object {
        private const val TAG = "PersonalSettings"
    }
}
