/*
 * Copies a nonblank test verification code into the entered code; blank values leave existing
 * input unchanged.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun fillCodeFromVerifyCode(
    testVerifyCode: State<String>,
    code: MutableState<String>,
) {
    if (testVerifyCode.value.isNotBlank()) code.value = testVerifyCode.value
}
