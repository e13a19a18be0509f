/*
 * An upload ends as Success, carrying the object's URL and key, or as Failure, carrying a status
 * code and message.
 */
package com.example.paopao.core.upload

/**
 * [OssUploader] 的上传结果。
 */
sealed class OssUploadResult {

    /** 上传成功：[targetUrl]（即 [url]）是对象的访问地址 */
    data class Success(val targetUrl: String, val objectKey: String) : OssUploadResult() {
        val url: String get() = targetUrl
    }

    /** 上传失败：HTTP 状态码（异常时为 -1）与说明 */
    data class Failure(val code: Int, val message: String) : OssUploadResult()

    /**
     * True only for Success.
     */
    val isSuccess: Boolean get() = this is Success
}
