/*
 * Holds one shared divider for the at-member sheet's lazy list: a thin, light-grey, full-width
 * line inset from the sheet edges.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A top-level val is created once, so every item reuses this lambda. Because padding comes before
 * height, the 0.5dp line sits inside a 16dp side inset and a 4dp top and bottom gap, making each
 * item 8.5dp tall. Because background comes after height, only the line itself is coloured.
 */
val atMemberSheetDivider: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(0.5.dp)
            .background(Color(0xFFF0F0F0)),
    )
}
