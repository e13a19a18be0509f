/*
 * Renders an empty Box that fills all available space and draws nothing visible.
 */
package com.example.paopao.features.home.conversation.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun EmptyState() {
    Box(Modifier.fillMaxSize())
}
