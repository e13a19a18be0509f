/*
 * Keeps three fixed composable list-item bodies as values on one object, so each is created once
 * and the same instance is shared by every use: a section header, a 48dp spacer and a 6dp spacer.
 */
package com.example.paopao.features.group.members

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.paopao.features.contacts.widgets.ContactsSectionHeader

@Suppress("ktlint")
internal object `ComposableSingletons$AllMembersScreenKt` {
    /**
     * Renders the "群主 / 管理员" section header.
     */
    internal val `lambda$1786888938`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // Captures no state, so this header renders the same text on every recomposition.
            ContactsSectionHeader("群主 / 管理员")
        }

    /**
     * 48dp spacer.
     */
    internal val `lambda$333316386`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(Modifier.height(48.dp))
        }

    /**
     * 6dp spacer.
     */
    internal val `lambda$918155627`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(Modifier.height(6.dp))
        }
}
