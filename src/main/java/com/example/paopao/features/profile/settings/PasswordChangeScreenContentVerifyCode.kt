/*
 * Suspend helper that copies one state's value into another.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// 测试验证码不为空时自动填入验证码输入框
private suspend fun copyTestVerifyCode(
    testVerifyCode: State<String>,
    code: MutableState<String>,
) {
    // A blank value leaves any code already entered untouched.
    if (testVerifyCode.value.isNotBlank()) {
        code.value = testVerifyCode.value
    }
}
