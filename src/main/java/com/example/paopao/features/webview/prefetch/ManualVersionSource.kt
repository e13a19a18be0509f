package com.example.paopao.features.webview.prefetch

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 手动版本提供器
 *
 * 由调用方在运行时显式输入 URL 所对应的版本。
 */
class ManualVersionSource : VersionSource {

    private val state = MutableStateFlow<Map<String, String>>(emptyMap())
    override val versions: StateFlow<Map<String, String>> = state.asStateFlow()

    /** 获取当前 url -> 版本 映射快照 */
    fun current(): Map<String, String> = state.value

    /**
     * 设置 URL 的版本号，版本变化时 versions 会重新发射
     *
     * @param url 远程地址
     * @param version 版本号
     */
    fun set(url: String, version: String) {
        // Builds a new map each time so the held value never changes in place. StateFlow compares
        // by equality, so setting an unchanged version emits nothing.
        state.value = state.value.toMutableMap().apply { put(url, version) }
    }

    /**
     * 批量设置 URL -> 版本 映射
     * @param map url -> version
     */
    fun setAll(map: Map<String, String>) {
        state.value = state.value.toMutableMap().apply { putAll(map) }
    }

    /**
     * 替换整个映射（等价于 clear + setAll）
     * @param map url -> version
     */
    fun replace(map: Map<String, String>) {
        // Copied so later changes to a caller's mutable map cannot alter the held state without an
        // emission.
        state.value = map.toMap()
    }

    /**
     * 移除某个 URL
     * @param url 远程地址
     */
    fun remove(url: String) {
        state.value = state.value.toMutableMap().apply { remove(url) }
    }

    /** 清空全部版本信息 */
    fun clear() {
        state.value = emptyMap()
    }
}
