/*
 * Holds the phone-change state: the cached user, busy flags for sending and saving, a 60-second
 * resend countdown and any code the send response returns. sendCode fills testVerifyCode and
 * starts the countdown on success, and confirmChange submits the entered code. Work runs in
 * screenModelScope, which Voyager cancels when the model is disposed.
 */
package com.example.paopao.features.profile.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.example.paopao.api.AuthApi
import com.example.paopao.api.MineApi
import com.example.paopao.api.model.LocalUser
import com.example.paopao.core.ui.AppToast

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PhoneChangeScreenModel : ScreenModel {

    /**
     * Set once from the cache and never updated here, so masking always uses that snapshot.
     */
    private val _user = MutableStateFlow(MineApi.cachedLocalUser)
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

    // 保留前 3 位和后 4 位，中间用 **** 遮盖
    fun currentMaskedPhone(): String {
        val raw = _user.value?.phone ?: return "--"
        // Masks digits only, so 123-4567-8901 becomes 123****8901; text with under 7 digits is
        // returned raw.
        val digits = raw.replace(Regex("\\D"), "")
        return if (digits.length < 7) raw
        else digits.substring(0, 3) + "****" + digits.substring(digits.length - 4)
    }

    fun sendCode(phone: String) {
        // Drops repeat taps while sending, and numbers under 11 characters, counted before any
        // stripping.
        if (_codeSending.value || phone.length < 11) return
        _codeSending.value = true
        screenModelScope.launch {
            try {
                val payload = MineApi.sendCode(phone, "6")
                AppToast.show("验证码已发送")
                if (payload.verifyCode.isNotBlank()) {
                    _testVerifyCode.value = payload.verifyCode
                }
                startCountdown()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppToast.show("发送失败，请重试")
            } finally {
                // Reset in finally so success, failure and cancellation all re-enable sending.
                _codeSending.value = false
            }
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps a resend from running two loops on one counter.
        countdownJob?.cancel()
        _countdown.value = 60
        countdownJob = screenModelScope.launch {
            while (_countdown.value > 0) {
                delay(1000)
                _countdown.value -= 1
            }
        }
    }

    fun confirmChange(phone: String, code: String) {
        if (_saving.value || phone.length < 11) return
        // Also rejects codes under 4 characters; failed checks return without any message.
        if (code.length < 4) return
        _saving.value = true
        screenModelScope.launch {
            try {
                AuthApi.changePhone(phone, code)
                AppToast.show("手机号修改成功")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppToast.show("修改失败，请检查验证码是否正确")
            } finally {
                _saving.value = false
            }
        }
    }
}
