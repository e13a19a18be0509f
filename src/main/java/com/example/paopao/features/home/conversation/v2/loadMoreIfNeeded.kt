/*
 * Reads the State value once at call time, so changes to the flag while loadMore runs do not
 * affect this call.
 */
package com.example.paopao.features.home.conversation.v2

import androidx.compose.runtime.State
import com.example.paopao.features.home.conversation.ConversationListScreenModel

/**
 * 加载下一页。
 * 仅在 shouldLoadMore=true 时触发。
 */
private suspend fun loadMoreIfNeeded(
    screenModel: ConversationListScreenModel,
    shouldLoadMore: State<Boolean>
) {
    val shouldLoad = shouldLoadMore.value
    if (shouldLoad) {
        screenModel.loadMore()
    }
}
