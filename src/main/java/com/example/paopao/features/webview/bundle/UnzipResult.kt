/*
 * Reports an unzip outcome: either the file count or the failure cause.
 */
package com.example.paopao.features.webview.bundle

/** 解压结果。 */
sealed class UnzipResult {
    data class Success(val fileCount: Int) : UnzipResult()
    data class Failure(val cause: Throwable) : UnzipResult()
}
