/*
 * Numeric send states; the message model's default status of 0 matches none of them.
 */
package com.example.paopao.openim

/**
 * 消息状态常量
 */
object OpenIMMessageStatus {
    const val SENDING = 1
    const val SUCCESS = 2
    const val FAILED = 3
}
