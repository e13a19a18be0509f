/*
 * Holds the settings for one editable text field; unless overridden, it is single-line text capped
 * at 50 characters.
 */
package com.example.paopao.features.group.management

import androidx.compose.ui.text.input.KeyboardType

internal data class EditField(
    val key: String,
    val title: String,
    val initial: String,
    val maxLen: Int = 50,
    val singleLine: Boolean = true,
    val keyboardType: KeyboardType = KeyboardType.Text,
)
