/*
 * Draws a flat backdrop in the chat theme's base colour that fills all available space.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.paopao.core.theme.ChatTheme

/**
 * The expression body returns the Box call directly and draws no content besides the colour.
 */
@Composable
fun DiffusionBackground() = Box(modifier = Modifier.fillMaxSize().background(ChatTheme.Background.baseColor))
