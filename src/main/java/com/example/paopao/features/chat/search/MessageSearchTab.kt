/*
 * Lists the message search categories, each constant carrying a Chinese label string.
 */
package com.example.paopao.features.chat.search

/** 消息搜索页分类 */
enum class MessageSearchTab(val label: String) {
    ALL("全部消息"),
    TEXT("文字消息"),
    IMAGE("图片消息"),
    MEDIA("媒体消息"),
    RED_PACKET("红包消息"),
    TRANSFER("转账消息"),
}
