/*
 * Lists the three search categories; ordinals follow declaration order.
 */
package com.example.paopao.features.search

enum class SearchCategory {
    CONTACTS,
    CHAT_HISTORY,
    NEARBY_GROUPS,
}
