/*
 * Lists the three kinds a TabItem can have.
 */
package com.example.paopao.features.chat.emoji

/** Tab 类型 */
internal enum class TabKind {
    SEARCH,
    LIKE,
    SYSTEM_PACK
}
