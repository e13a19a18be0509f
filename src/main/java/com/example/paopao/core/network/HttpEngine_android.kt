/*
 * Builds the Android Ktor client engine on OkHttp with one interceptor that relabels every request
 * carrying a body as application/json, keeping the body's bytes and length, while requests without
 * a body pass through as they are; also supplies the wall-clock millisecond source that
 * ApiSigning.currentTimestamp turns into a string.
 */
package com.example.paopao.core.network

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.MediaType.Companion.toMediaTypeOrNull

fun createPlatformEngine(): HttpClientEngine {
    return OkHttp.create {
        config {
            addInterceptor(object : okhttp3.Interceptor {
                override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                    val request = chain.request()
                    val body = request.body
                    if (body != null) {
                        // Re-wrap the body so it is always sent as application/json
                        val newBody = object : okhttp3.RequestBody() {
                            override fun contentType(): okhttp3.MediaType? = "application/json".toMediaTypeOrNull()
                            // Delegating keeps the wrapped body's declared length, so any
                            // Content-Length header matches what writeTo emits.
                            override fun contentLength(): Long = body.contentLength()
                            override fun writeTo(sink: okio.BufferedSink) { body.writeTo(sink) }
                        }
                        val newRequest = request.newBuilder()
                            .method(request.method, newBody)
                            .build()
                        return chain.proceed(newRequest)
                    }
                    return chain.proceed(request)
                }
            })
        }
    }
}

fun currentTimeMillis(): Long = System.currentTimeMillis()
