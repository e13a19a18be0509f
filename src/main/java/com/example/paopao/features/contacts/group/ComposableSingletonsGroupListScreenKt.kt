package com.example.paopao.features.contacts.group

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda is built once when the object loads and is shared by every caller.
 */
internal object ComposableSingletonsGroupListScreenKt {
    // List item holding an 8dp vertical spacer
    val spacerItem8Dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    // List item holding an 80dp vertical spacer
    val spacerItem80Dp: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(80.dp))
    }
}
