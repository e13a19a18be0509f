/*
 * Keeps one message and, when invoked from composable code, renders it through LocationMessageItem
 * with no other inputs.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.runtime.Composable
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.features.chat.location.LocationMessageItem

internal class LocationContent47(
    private val msg: MessageItemUI,
) {
    @Composable
    operator fun invoke() {
        LocationMessageItem(msg)
    }
}
