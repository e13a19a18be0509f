/*
 * Runs an ID-card face-verification flow: both ID images are uploaded to OSS concurrently, their
 * URLs go with the name and ID number to FaceVerificationApi.initialize, and the returned
 * certifyId is exchanged for a certify URL through FaceVerificationApi.verify.
 * submitAndGetCertifyUrl reuses getCertifyUrl for that last step, so a URL can also be fetched
 * later from a saved certifyId. The failures it checks are logged as warnings and returned as
 * null, while coroutine cancellation is rethrown.
 */
package com.example.paopao.core.faceverify

import com.example.paopao.api.FaceVerificationApi
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 人脸核身服务
 *
 * ```
 * // 提交身份信息 + 图片，获取 certify_url
 * val result = FaceVerificationService.submitAndGetCertifyUrl(name, idCard, frontImg, backImg)
 *
 * // 通过 certifyId 获取 certify_url
 * val url = FaceVerificationService.getCertifyUrl(certifyId)
 * ```
 */
object FaceVerificationService {

    /**
     * H5 模式：通过 certifyId 获取认证链接
     *
     * @param certifyId init 接口返回的 certify_id
     * @return certify_url 或 null
     */
    suspend fun getCertifyUrl(certifyId: String): String? {
        // Only the first 16 characters of the certifyId are logged.
        AppLogger.d("[FaceVerification]", "\uD83D\uDFE2", "H5 模式获取认证链接 certifyId=${certifyId.take(16)}...")
        val response = FaceVerificationApi.verify(certifyId)
        // A response with a blank URL is treated the same as no response, so callers only ever
        // receive a non-blank URL or null.
        return if (response != null && response.certifyUrl.isNotBlank()) {
            AppLogger.d("[FaceVerification]", "\uD83D\uDFE2", "认证链接已就绪 url=${response.certifyUrl.take(80)}...")
            response.certifyUrl
        } else {
            AppLogger.w("[FaceVerification]", "\uD83D\uDFE1", "获取认证链接失败")
            null
        }
    }

    /**
     * 提交身份信息 + 上传正反面图片 OSS → init 接口 → 获取 certify_url
     */
    suspend fun submitAndGetCertifyUrl(
        certName: String,
        certNo: String,
        frontBytes: ByteArray,
        backBytes: ByteArray
    ): FaceVerifySubmitResult? {
        AppLogger.d("[FaceVerification]", "\uD83D\uDFE2", "提交认证并获取扫脸链接…")

        // 1. 并发上传正反面图片到 OSS（biz 传 realname）
        val (frontUrl, backUrl) = try {
            // Inside coroutineScope, if one upload throws, its sibling is cancelled and the
            // exception leaves the scope, where the catch below turns it into null.
            coroutineScope {
                val frontDeferred = async {
                    OssUploader.upload(frontBytes, "front.jpg", folder = "realname", contentType = "image/jpeg")
                }
                val backDeferred = async {
                    OssUploader.upload(backBytes, "back.jpg", folder = "realname", contentType = "image/jpeg")
                }
                // Both uploads are awaited before either is checked, so when both fail, the
                // front-side error is the one reported.
                val frontResult = frontDeferred.await()
                val backResult = backDeferred.await()
                val front = (frontResult as? OssUploadResult.Success)?.url
                    ?: throw IllegalStateException("身份证正面上传失败：${(frontResult as? OssUploadResult.Failure)?.message ?: "上传失败"}")
                val back = (backResult as? OssUploadResult.Success)?.url
                    ?: throw IllegalStateException("身份证反面上传失败：${(backResult as? OssUploadResult.Failure)?.message ?: "上传失败"}")
                Pair(front, back)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown first so the generic Exception handler below cannot swallow
            // it.
            throw e
        } catch (e: Exception) {
            AppLogger.w("[FaceVerification]", "\uD83D\uDFE1", "OSS 上传失败: ${e.message}")
            return null
        }

        AppLogger.d("[FaceVerification]", "\uD83D\uDFE2", "OSS 上传成功 front=$frontUrl back=$backUrl")

        // 2. 调 init 接口
        val initResponse = FaceVerificationApi.initialize(certName, certNo, frontUrl, backUrl)
        if (initResponse == null) {
            AppLogger.w("[FaceVerification]", "\uD83D\uDFE1", "init 失败")
            return null
        }

        // 3. 调 getCertifyUrl 获取认证页面链接
        val certifyUrl = getCertifyUrl(initResponse.certifyId)
        if (certifyUrl == null) {
            AppLogger.w("[FaceVerification]", "\uD83D\uDFE1", "获取 certify_url 失败")
            return null
        }

        // The certifyId is returned with the URL so a caller can later call getCertifyUrl again.
        return FaceVerifySubmitResult(initResponse.certifyId, certifyUrl)
    }
}
