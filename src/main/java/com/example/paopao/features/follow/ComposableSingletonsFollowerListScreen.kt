/*
 * Holds one reusable composable lambda, scoped to LazyItemScope, that emits a fixed 24dp vertical
 * spacer; keeping it in an object lets callers share a single instance.
 */
package com.example.paopao.features.follow

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$FollowerListScreenKt` {
    // 列表底部留白
    internal val `lambda$-2005031227`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
