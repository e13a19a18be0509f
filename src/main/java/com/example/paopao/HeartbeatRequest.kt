/*
 * Sends one heartbeat request and discards any Exception it throws, so the caller sees no failure.
 */
package com.example.paopao

import com.example.paopao.api.MineApi

// 顶层拷贝：心跳请求 — 忽略异常，静默失败
private suspend fun heartbeatRequest() {
    try {
        MineApi.heartbeat()
    } catch (_: Exception) {}
}
