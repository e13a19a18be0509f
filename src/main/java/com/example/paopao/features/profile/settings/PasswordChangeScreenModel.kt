/*
 * Backs a password-change screen by holding the cached local user and exposing saving,
 * code-sending, countdown and test-code state as read-only flows. sendCode strips the phone number
 * to digits, requests a code, and on success starts a 60-second countdown. changePassword submits
 * the code with the new password. Each request is guarded by its busy flag, which a finally block
 * clears whether the call succeeds or throws. All work runs in screenModelScope, so it ends with
 * the screen model.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.ui.AppToast
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasswordChangeScreenModel : ScreenModel {

    private val _user = MutableStateFlow<LocalUser?>(MineApi.getCachedLocalUser())
    val user: StateFlow<LocalUser?> = _user.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _codeSending = MutableStateFlow(false)
    val codeSending: StateFlow<Boolean> = _codeSending.asStateFlow()

    private val _countdown = MutableStateFlow(0)
    val countdown: StateFlow<Int> = _countdown.asStateFlow()

    private val _testVerifyCode = MutableStateFlow("")
    val testVerifyCode: StateFlow<String> = _testVerifyCode.asStateFlow()

    private var countdownJob: Job? = null

    fun currentMaskedPhone(): String {
        val phone = _user.value?.phone ?: return "--"
        val digits = phone.replace(Regex("\\D"), "")
        // For example, "138-1234-5678" gives "138****5678", while "12345" is returned unchanged;
        // with no user the result is "--".
        return if (digits.length >= 7) "${digits.take(3)}****${digits.takeLast(4)}" else phone
    }

    fun sendCode() {
        val phone = _user.value?.phone?.replace(Regex("\\D"), "") ?: return
        // The busy flag stops duplicate requests, and fewer than 11 digits aborts before any
        // network call.
        if (_codeSending.value || phone.length < 11) return
        _codeSending.value = true
        screenModelScope.launch {
            try {
                val resp = MineApi.sendCode(phone, "6")
                AppToast.show("验证码已发送")
                // Only a non-blank code from the response replaces the test code shown, so an
                // empty reply keeps the previous value.
                if (resp.verifyCode.isNotBlank()) _testVerifyCode.value = resp.verifyCode
                startCountdown()
            } catch (_: Exception) {
                AppToast.show("发送失败，请重试")
            } finally {
                _codeSending.value = false
            }
        }
    }

    private fun startCountdown() {
        // Cancelling the earlier job stops a resend from leaving two loops that both decrement the
        // same counter.
        countdownJob?.cancel()
        _countdown.value = 60
        countdownJob = screenModelScope.launch {
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value -= 1
            }
        }
    }

    fun changePassword(code: String, newPwd: String) {
        // Returns silently while saving, for codes under 4 characters, or for passwords under 6.
        if (_saving.value || code.length < 4 || newPwd.length < 6) return
        _saving.value = true
        screenModelScope.launch {
            try {
                MineApi.editPass(code, newPwd)
                AppToast.show("密码修改成功")
            } catch (_: Exception) {
                AppToast.show("修改失败，请检查验证码是否正确")
            } finally {
                _saving.value = false
            }
        }
    }
}
