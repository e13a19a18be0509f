/*
 * A suspend block that animates the given LazyListState to the fixed target index when launched in
 * a coroutine.
 */
package com.example.paopao.features.contacts.group

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

private class GroupsTabScrollToItem(
    private val listState: LazyListState,
    private val target: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit = listState.animateScrollToItem(target)
}
