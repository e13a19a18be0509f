/*
 * Checks that the given context is an Android Application, throwing IllegalArgumentException
 * otherwise, and passes it to OpenIMSDKFactory.initPlatform.
 */
package com.example.paopao.core.service

import android.app.Application

import com.example.paopao.openim.OpenIMSDKFactory

fun preInitPlatform(context: Any) {
    val app = context as? android.app.Application
        ?: throw IllegalArgumentException("Android requires Application context")
    OpenIMSDKFactory.initPlatform(app)
}
