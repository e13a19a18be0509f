/*
 * Provides a shared composable that emits an 80 dp vertical spacer as lazy-list item content.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Its LazyItemScope receiver matches the content type LazyListScope.item accepts, and the
 * top-level value keeps one lambda instance for every use.
 */
internal val conversationListItemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(80.dp))
}
