/*
 * Holds the state of a phone-number and SMS-code login form as read-only StateFlows for the UI,
 * and takes input events that filter the text and recompute whether login is allowed. sendSmsCode
 * calls AuthService. On success it starts a per-second countdown job and may prefill the returned
 * code. onLogin checks the agreement, the phone and the code, then logs in and replaces the
 * navigation stack with HomeScreen on success. Busy flags stop repeated sends and logins while a
 * request runs, and onDispose cancels the countdown job.
 */
package com.example.paopao.features.login

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.home.HomeScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 手机号登录页面的 ScreenModel
 * 管理手机号、验证码、倒计时和协议状态逻辑
 */
class PhoneLoginScreenModel(
    private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal
) : ScreenModel {
    /**
     * PHONE_MAX_LENGTH caps input, and PHONE_VALID_MIN_LENGTH is matched exactly, so only numbers
     * of exactly 11 digits pass.
     */
    companion object {
        const val COUNTDOWN_SECONDS = 60
        const val PHONE_MAX_LENGTH = 11
        const val PHONE_VALID_MIN_LENGTH = 11
    }

    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    private val _smsCode = MutableStateFlow("")
    val smsCode: StateFlow<String> = _smsCode.asStateFlow()

    private val _isCountingDown = MutableStateFlow(false)
    val isCountingDown: StateFlow<Boolean> = _isCountingDown.asStateFlow()

    private val _countdownSeconds = MutableStateFlow(0)
    val countdownSeconds: StateFlow<Int> = _countdownSeconds.asStateFlow()

    private val _isAgreementChecked = MutableStateFlow(false)
    val isAgreementChecked: StateFlow<Boolean> = _isAgreementChecked.asStateFlow()

    private val _isLoggingIn = MutableStateFlow(false)
    val isLoggingIn: StateFlow<Boolean> = _isLoggingIn.asStateFlow()

    private val _isSendingCode = MutableStateFlow(false)
    val isSendingCode: StateFlow<Boolean> = _isSendingCode.asStateFlow()

    /**
     * Kept in sync by recomputeLoginEnabled after each change to phone, code or agreement; onLogin
     * still validates on its own.
     */
    private val _loginEnabled = MutableStateFlow(false)
    val loginEnabled: StateFlow<Boolean> = _loginEnabled.asStateFlow()
    /**
     * Set only by the phone check in sendSmsCode; cleared when the phone changes or
     * clearInlineError runs.
     */
    private val _inlineError = MutableStateFlow<String?>(null)
    val inlineError: StateFlow<String?> = _inlineError.asStateFlow()

    /**
     * Kept so a new countdown can cancel the running one and onDispose can stop it.
     */
    private var countdownJob: Job? = null

    fun clearInlineError() {
        _inlineError.value = null
    }

    /** 输入手机号，后续所有校验统一基于该状态 */
    fun onPhoneNumberChange(value: String) {
        // Non-digits are dropped before truncation, e.g. "138-0013-8000-9" becomes "13800138000".
        val filtered = value.filter { it.isDigit() }.take(PHONE_MAX_LENGTH)
        // Unchanged values skip the update, so an inline error survives input that filters to the
        // same number.
        if (_phoneNumber.value != filtered) {
            _phoneNumber.value = filtered
            _inlineError.value = null
            recomputeLoginEnabled()
        }
    }

    /** 输入验证码，只允许数字 */
    fun onSmsCodeChange(value: String) {
        // Unlike the phone, the code has no length limit.
        val filtered = value.filter { it.isDigit() }
        if (_smsCode.value != filtered) {
            _smsCode.value = filtered
            recomputeLoginEnabled()
        }
    }

    /** 切换协议勾选态，登录按钮会实时重算可用性 */
    fun toggleAgreement() {
        _isAgreementChecked.value = !_isAgreementChecked.value
        recomputeLoginEnabled()
    }

    /** 发送验证码，发送成功后触发倒计时，并尝试自动填充返回的验证码 */
    fun sendSmsCode() {
        if (!isPhoneValid()) {
            _inlineError.value = "请输入正确的手机号码"
            return
        }
        // Placed after the phone check, so an invalid number still shows the error during a
        // countdown.
        if (_isCountingDown.value || _isSendingCode.value) return

        _isSendingCode.value = true
        screenModelScope.launch {
            when (val result = AuthService.sendSmsCode(phone = _phoneNumber.value, type = "1")) {
                is AuthService.SendCodeResult.Success -> {
                    // Flags are set before startCountdown, so the resend button is blocked at
                    // once.
                    _isCountingDown.value = true
                    _countdownSeconds.value = COUNTDOWN_SECONDS
                    startCountdown()
                    // 验证码回填：有返回时直接自动填入。
                    if (result.verifyCode.isNotEmpty()) {
                        _smsCode.value = result.verifyCode
                        recomputeLoginEnabled()
                    }
                }
                is AuthService.SendCodeResult.Error -> {
                    AppToast.show(result.message)
                }
            }
            // Runs after either branch, so sending can be tried again after an error.
            _isSendingCode.value = false
        }
    }

    /** 登录前先校验协议和表单，再决定是否触发网络请求 */
    fun onLogin() {
        if (!_isAgreementChecked.value) {
            AppToast.show("请先阅读并同意用户协议")
            return
        }
        if (!isPhoneValid()) {
            AppToast.show("请输入正确的手机号码")
            return
        }
        if (_smsCode.value.isBlank()) {
            AppToast.show("请输入验证码")
            return
        }
        // Checked after validation, so a second tap during a request returns silently.
        if (_isLoggingIn.value) return
        _isLoggingIn.value = true
        screenModelScope.launch {
            // Values are read once, so edits made during the request do not change what is sent.
            val phone = _phoneNumber.value
            val code = _smsCode.value
            if (mode == AuthService.LoginMode.AddAccount) {
                AuthService.prepareForNewAccount()
            }
            when (val result = AuthService.loginBySmsCode(phone, code)) {
                is AuthService.LoginResult.Success -> {
                    AppNavigator.replaceAllSafe(HomeScreen())
                }
                is AuthService.LoginResult.NeedBindPhone -> Unit
                is AuthService.LoginResult.Error -> {
                    AppToast.show("登录失败：${result.message}")
                }
                is AuthService.LoginResult.Banned -> {
                    AppToast.show("该账号已被封禁，请联系客服")
                }
            }
            // Reset for every result, Success included.
            _isLoggingIn.value = false
        }
    }

    /** 启动固定 60 秒倒计时，倒计时结束后恢复重新发送能力 */
    private fun startCountdown() {
        // Cancelling the earlier job stops two loops from writing the same counter.
        countdownJob?.cancel()
        countdownJob = screenModelScope.launch {
            var count = COUNTDOWN_SECONDS
            // Publishes 60 down to 0 and sleeps only between values, so 0 appears after about 60
            // seconds and the flag clears right after.
            while (count >= 0) {
                _countdownSeconds.value = count
                if (count > 0) {
                    delay(1000)
                }
                count--
            }
            _isCountingDown.value = false
        }
    }

    private fun recomputeLoginEnabled() {
        _loginEnabled.value = (
            _phoneNumber.value.length == PHONE_VALID_MIN_LENGTH &&
                _smsCode.value.isNotBlank() &&
                _isAgreementChecked.value
            )
    }

    /**
     * Same exact-length rule as recomputeLoginEnabled; e.g. "1380013800" (10 digits) fails.
     */
    private fun isPhoneValid(): Boolean = _phoneNumber.value.length == PHONE_VALID_MIN_LENGTH

    override fun onDispose() {
        // Stops the countdown from updating state after the screen is disposed.
        countdownJob?.cancel()
        countdownJob = null
        super.onDispose()
    }
}
