package com.example.paopao.features.reward

import androidx.compose.ui.focus.FocusRequester

suspend fun requestRewardFocus(focusRequester: FocusRequester) {
    try {
        // requestFocus throws if the requester isn't attached to a focusable composable yet.
        focusRequester.requestFocus()
    } catch (_: Exception) {
        // A failed focus request is ignored.
    }
}
