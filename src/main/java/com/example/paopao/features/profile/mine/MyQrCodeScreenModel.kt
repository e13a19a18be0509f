/*
 * Holds the state behind the QR-code card: a user flow seeded from MineApi's cached local user and
 * a loading flag, both refreshed by one fetch started at construction. The UI collects both flows,
 * while qrData and the display getters read the current user only when they are accessed.
 */
package com.example.paopao.features.profile.mine

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformClipboard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 二维码名片页面 ScreenModel。
 *
 * 消费：
 *  - MineApi.getInfo()      — 用户昵称 / 头像 / userNo
 */
class MyQrCodeScreenModel : ScreenModel {

    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Must stay below the two flow fields, because initializers and init run in declaration order;
     * moved up, it would start the fetch before the flows exist.
     */
    init {
        loadData()
    }

    /** 二维码内容：`friend:<userId>`，无 userId 时为空串 */
    val qrData: String
        get() = _user.value?.userId?.takeIf { it.isNotBlank() }?.let { "friend:$it" }.orEmpty()

    private fun loadData() {
        screenModelScope.launch {
            _loading.value = true
            try {
                // On failure the cached user stays in place, and the error is printed only when
                // AppConfig.App.debug is set.
                runCatching { MineApi.getInfo() }
                    .onSuccess { _user.value = it }
                    .onFailure {
                        if (AppConfig.App.debug) println("🟡 [$TAG] getInfo failed: ${it.message}")
                    }
            } finally {
                _loading.value = false
            }
        }
    }

    /** 代表用户信息展示 */
    val displayNickname get() = _user.value?.nickname?.takeIf { it.isNotBlank() } ?: "用户名"
    val displayAvatar get() = _user.value?.portrait?.takeIf { it.isNotBlank() }
    /**
     * Falls back from userNo to userId, so a blank userNo with userId "u1" shows "u1"; both blank
     * gives "--".
     */
    val displayUserNo get() = _user.value?.userNo?.takeIf { it.isNotBlank() }
        ?: _user.value?.userId?.takeIf { it.isNotBlank() }
        ?: "--"

    /** 复制 ID 到剪切板 */
    fun copyId() {
        // There is no userId fallback here: a blank or missing userNo returns without copying or
        // showing a toast.
        val text = _user.value?.userNo?.takeIf { it.isNotBlank() } ?: return
        PlatformClipboard.copy(text)
        AppToast.show("已复制 ID: $text")
    }

    /**
     * 保存二维码到相册。
     * 目前仅提示功能开发中。
     */
    fun saveQrToGallery() {
        AppToast.show("保存功能开发中")
    }

    companion object {
        private const val TAG = "MyQrCodeScreenModel"
    }
}
