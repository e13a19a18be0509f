/*
 * Holds the state of a phone form that either registers an account or resets a password, depending
 * on the mode fixed at construction. Each input handler cleans its value, stores it in a StateFlow
 * and recomputes actionEnabled. sendSmsCode starts a 60-second countdown and, in a separate
 * coroutine, asks AuthService to send a code, filling in a returned code or stopping the countdown
 * on error. onAction re-checks every field with a toast per failure, blocks double submission
 * through isSubmitting, then calls the mode's AuthService method and navigates on success.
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

class RegisterScreenModel(
    val mode: RegisterPageMode = RegisterPageMode.Register,
) : ScreenModel {

    companion object {
        /**
         * Both limits are 11, so input is cut at 11 digits and a phone counts as valid only at
         * exactly 11; shorter numbers are kept but rejected.
         */
        const val PHONE_MAX_LENGTH = 11
        const val PHONE_VALID_LENGTH = 11
        const val CODE_LENGTH = 6
        const val COUNTDOWN_SECONDS = 60
    }

    // 手机号
    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    // 验证码
    private val _verificationCode = MutableStateFlow("")
    val verificationCode: StateFlow<String> = _verificationCode.asStateFlow()

    // 获取验证码状态
    private val _isCountingDown = MutableStateFlow(false)
    val isCountingDown: StateFlow<Boolean> = _isCountingDown.asStateFlow()
    private val _countdownSeconds = MutableStateFlow(0)
    val countdownSeconds: StateFlow<Int> = _countdownSeconds.asStateFlow()

    // 密码状态
    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()
    private val _passwordVisible = MutableStateFlow(false)
    val passwordVisible: StateFlow<Boolean> = _passwordVisible.asStateFlow()

    // 确认密码（注册模式下使用）
    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword: StateFlow<String> = _confirmPassword.asStateFlow()

    // 用户协议状态（注册模式下使用）
    private val _isAgreementChecked = MutableStateFlow(false)
    val isAgreementChecked: StateFlow<Boolean> = _isAgreementChecked.asStateFlow()

    // 根据页面模式计算“按钮是否可用”
    private val _actionEnabled = MutableStateFlow(false)
    val actionEnabled: StateFlow<Boolean> = _actionEnabled.asStateFlow()

    // 是否正在提交请求（用于防重复提交）
    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    private var countdownJob: Job? = null

    fun onPhoneNumberChange(value: String) {
        // Non-digits are dropped before truncating, so "138-0013-8000x" becomes "13800138000", and
        // a pasted 13-digit string keeps its first 11 digits.
        val cleaned = value.filter { it.isDigit() }.take(PHONE_MAX_LENGTH)
        // Skipping equal values avoids a redundant emission and recompute.
        if (_phoneNumber.value != cleaned) {
            _phoneNumber.value = cleaned
            recomputeActionEnabled()
        }
    }

    fun onVerificationCodeChange(value: String) {
        // The code is filtered to digits but not cut to CODE_LENGTH, so longer input is stored and
        // only rejected later in onAction.
        val cleaned = value.filter { it.isDigit() }
        if (_verificationCode.value != cleaned) {
            _verificationCode.value = cleaned
            recomputeActionEnabled()
        }
    }

    fun onPasswordChange(value: String) {
        if (_password.value != value) {
            _password.value = value
            recomputeActionEnabled()
        }
    }

    fun onConfirmPasswordChange(value: String) {
        if (_confirmPassword.value != value) {
            _confirmPassword.value = value
            recomputeActionEnabled()
        }
    }

    fun togglePasswordVisible() {
        _passwordVisible.value = !_passwordVisible.value
    }

    fun toggleAgreement() {
        // The agreement only affects Register mode's button state, but it is recomputed in both
        // modes; toggling password visibility needs no recompute.
        _isAgreementChecked.value = !_isAgreementChecked.value
        recomputeActionEnabled()
    }

    /**
     * 点击“获取验证码”：立即进入倒计时，并请求发送短信验证码
     */
    fun sendSmsCode() {
        if (!isPhoneValid()) {
            AppToast.show("请输入正确的手机号码")
            return
        }
        // The phone check runs first, so an invalid number still shows the toast even while a
        // countdown is running.
        if (_isCountingDown.value) return

        _isCountingDown.value = true
        _countdownSeconds.value = COUNTDOWN_SECONDS
        // Cancelling before reassigning means the error path and onDispose always reach the job
        // that is currently running.
        countdownJob?.cancel()
        countdownJob = screenModelScope.launch {
            // Emits 60 down to 0 with a one-second delay only between values, so 0 is shown after
            // about 60 seconds with no trailing wait.
            for (sec in COUNTDOWN_SECONDS downTo 0) {
                _countdownSeconds.value = sec
                if (sec > 0) delay(1000)
            }
            _isCountingDown.value = false
        }

        // 调用后端发送短信验证码
        screenModelScope.launch {
            val type = when (mode) {
                RegisterPageMode.Register -> "0"        // 注册
                RegisterPageMode.ForgotPassword -> "2"  // 找回密码
            }
            // This request runs alongside the countdown job, so the countdown is visible before
            // the response arrives.
            when (val result = AuthService.sendSmsCode(_phoneNumber.value, type)) {
                is AuthService.SendCodeResult.Success -> {
                    // 如果后端返回了验证码，自动填入
                    if (result.verifyCode.isNotEmpty()) {
                        // A returned code overwrites anything the user has already typed.
                        _verificationCode.value = result.verifyCode
                        recomputeActionEnabled()
                    }
                }
                is AuthService.SendCodeResult.Error -> {
                    // 恢复按钮状态
                    _isCountingDown.value = false
                    // countdownSeconds is not reset here and keeps whatever value it had when the
                    // job was cancelled.
                    countdownJob?.cancel()
                }
            }
        }
    }

    fun onAction() {
        if (!isPhoneValid()) {
            AppToast.show("请输入正确的手机号码")
            return
        }
        // Because only digits are stored, this demands exactly six digits.
        if (_verificationCode.value.length != CODE_LENGTH) {
            AppToast.show("请输入6位验证码")
            return
        }
        // Only the length is checked, so any characters count toward the 8 to 16.
        if (!isPasswordValid()) {
            AppToast.show("请输入8-16位密码")
            return
        }

        when (mode) {
            RegisterPageMode.Register -> {
                // Matching the confirmation and checking the agreement apply only in Register
                // mode.
                if (_confirmPassword.value != _password.value) {
                    AppToast.show("两次输入的密码不一致")
                    return
                }
                if (!_isAgreementChecked.value) {
                    AppToast.show("请先阅读并同意用户协议")
                    return
                }
            }
            RegisterPageMode.ForgotPassword -> {
                // 找回密码模式不需要额外校验
            }
        }

        // 防重复提交
        if (_isSubmitting.value) return
        _isSubmitting.value = true

        screenModelScope.launch {
            // The values are read once when the coroutine starts, before the network call, so the
            // request uses those values.
            val phone = _phoneNumber.value
            val code = _verificationCode.value
            val pwd = _password.value

            when (mode) {
                RegisterPageMode.Register -> {
                    when (val result = AuthService.registerByPhone(phone, code, pwd)) {
                        is AuthService.RegisterResult.Success -> {
                            // 注册成功，跳转首页
                            AppNavigator.replaceAllSafe(HomeScreen())
                        }
                        is AuthService.RegisterResult.Error -> {
                        }
                    }
                }
                RegisterPageMode.ForgotPassword -> {
                    when (val result = AuthService.forgotPassword(phone, code, pwd)) {
                        is AuthService.ForgotPasswordResult.Success -> {
                            AppToast.show("密码重置成功")
                            AppNavigator.pop()
                        }
                        is AuthService.ForgotPasswordResult.Error -> {
                        }
                    }
                }
            }
            // Reached after both success and error results, so the button can be used again after
            // a failed request.
            _isSubmitting.value = false
        }
    }

    /**
     * This is looser than onAction: it needs a non-blank code rather than six digits, and a
     * non-blank confirmation rather than a matching one. onAction therefore remains the final
     * gate.
     */
    private fun recomputeActionEnabled() {
        val phoneOk = isPhoneValid()
        val codeNotBlank = _verificationCode.value.isNotBlank()
        val passwordOk = isPasswordValid()

        val enabled = when (mode) {
            RegisterPageMode.Register ->
                phoneOk && codeNotBlank && passwordOk &&
                        _confirmPassword.value.isNotBlank() && _isAgreementChecked.value
            RegisterPageMode.ForgotPassword ->
                phoneOk && codeNotBlank && passwordOk
        }
        _actionEnabled.value = enabled
    }

    private fun isPhoneValid(): Boolean = _phoneNumber.value.length == PHONE_VALID_LENGTH

    private fun isPasswordValid(): Boolean = _password.value.length in 8..16

    /**
     * Clearing the reference means no later call can cancel or reuse a job from this disposed
     * model.
     */
    override fun onDispose() {
        countdownJob?.cancel()
        countdownJob = null
        super.onDispose()
    }
}
