package com.example.paopao.core.upload

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Android 端基于 OkHttp 的上传引擎。
 */
fun createUploadEngine(): HttpClientEngine = OkHttp.create {}
