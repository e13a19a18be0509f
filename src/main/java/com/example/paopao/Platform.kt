/*
 * Describes the running platform: code, platformName and deviceHeader all read from platform, and
 * each getPlatform call builds a new AndroidPlatform.
 */
package com.example.paopao

/**
 * 当前运行平台。
 */
interface Platform {
    /** 系统名与版本，例如 "Android 34" */
    val name: String
    val platform: AppPlatform

    val code: Int get() = platform.code
    val platformName: String get() = platform.platformName
    val deviceHeader: String get() = platform.deviceHeader
}

fun getPlatform(): Platform = AndroidPlatform()

/** 当前平台类型 */
val platform: AppPlatform get() = getPlatform().platform
