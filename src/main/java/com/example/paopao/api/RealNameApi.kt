/*
 * Submits real-name verification by uploading the front and back ID images to OSS at the same
 * time, then posting the name, ID number and the two returned URLs to the submit endpoint. It also
 * fetches the current user's existing record. Each path logs a failure and returns null instead of
 * throwing. Both requests decode the response's data element with that response's own jsonParser.
 */
package com.example.paopao.api

import com.example.paopao.api.model.RealNameInfo
import com.example.paopao.api.model.RealNameSubmitResponse
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * 实名认证 API
 * 一键接口：上传正反面到 OSS → 提交信息
 */
object RealNameApi {

    private const val SUBMIT_URL = "/realname/submit"
    private const val MY_URL = "/my/realname"
    private const val OSS_FOLDER = "realname"

    /**
     * 提交实名认证信息（内含 OSS 上传）
     *
     * @param realName       真实姓名
     * @param idCardNo       身份证号码
     * @param frontImage     身份证正面图片字节
     * @param backImage      身份证反面图片字节
     * @param frontFileName  正面文件名（带后缀）
     * @param backFileName   反面文件名（带后缀）
     * @param showError      失败时是否弹 toast
     */
    suspend fun submit(
        realName: String,
        idCardNo: String,
        frontImage: ByteArray,
        backImage: ByteArray,
        frontFileName: String = "front.jpg",
        backFileName: String = "back.jpg",
        showError: Boolean = true
    ): RealNameSubmitResponse? {
        // 1. 并发上传两张图
        val (frontResult, backResult) = try {
            // coroutineScope makes both uploads its children. If either one throws, the other is
            // cancelled and the exception reaches the catch below, so an image is never submitted
            // alone.
            coroutineScope {
                val frontDeferred = async { OssUploader.upload(frontImage, frontFileName, OSS_FOLDER, guessImageMime(frontFileName)) }
                val backDeferred = async { OssUploader.upload(backImage, backFileName, OSS_FOLDER, guessImageMime(backFileName)) }
                // Both uploads are already running here, so awaiting the front first does not make
                // the back wait to start.
                frontDeferred.await() to backDeferred.await()
            }
        } catch (e: Exception) {
            AppLogger.w("RealNameApi", "OSS 上传异常: ${e.message}")
            if (showError) AppToast.show("身份证上传失败，请重试")
            return null
        }
        // A result that is neither Success nor Failure falls back to the generic message "上传失败".
        if (frontResult !is OssUploadResult.Success) {
            val msg = (frontResult as? OssUploadResult.Failure)?.message ?: "上传失败"
            AppLogger.w("RealNameApi", "正面上传失败: $msg")
            if (showError) AppToast.show("身份证正面上传失败：$msg")
            return null
        }
        // This check runs only after the front has succeeded, so when both uploads fail only the
        // front error is logged and toasted.
        if (backResult !is OssUploadResult.Success) {
            val msg = (backResult as? OssUploadResult.Failure)?.message ?: "上传失败"
            AppLogger.w("RealNameApi", "反面上传失败: $msg")
            if (showError) AppToast.show("身份证反面上传失败：$msg")
            return null
        }
        // The smart casts from the two checks above let both url properties be read directly.
        AppLogger.d("RealNameApi", "OSS 上传成功 front=${frontResult.url} back=${backResult.url}")

        // 2. 提交
        return try {
            val response = ToolsRequest.post(
                SUBMIT_URL,
                mapOf(
                    "real_name" to realName,
                    "id_card_no" to idCardNo,
                    "front_image" to frontResult.url,
                    "back_image" to backResult.url
                ),
                showError = showError
            )
            val element = response.dataElement()
            val data = if (element is JsonNull) null
            else response.jsonParser.decodeFromJsonElement<RealNameSubmitResponse>(element)
            data ?: RealNameSubmitResponse()
        } catch (e: ApiException) {
            AppLogger.w("RealNameApi", "submit 业务失败[${e.code}]: ${e.serverMessage}")
            null
        } catch (e: Exception) {
            AppLogger.w("RealNameApi", "submit 异常: ${e.message}")
            null
        }
    }

    /**
     * 获取当前用户的实名认证信息
     */
    suspend fun getMyRealName(showError: Boolean = false): RealNameInfo? {
        return try {
            val response = ToolsRequest.get(MY_URL, showError = showError, retry = true)
            val element = response.dataElement()
            // Unlike submit, a JsonNull data element returns null here, so callers cannot tell "no
            // record" apart from a failure.
            if (element is JsonNull) null
            else response.jsonParser.decodeFromJsonElement<RealNameInfo>(element)
        } catch (e: ApiException) {
            AppLogger.w("RealNameApi", "getMyRealName 业务失败[${e.code}]: ${e.serverMessage}")
            null
        } catch (e: Exception) {
            AppLogger.w("RealNameApi", "getMyRealName 异常: ${e.message}")
            null
        }
    }

    /**
     * For example, "IMG.PNG" gives "png" and maps to image/png. A name with no dot gives "" and
     * falls through to image/jpeg, as "jpg" does.
     */
    private fun guessImageMime(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"
        "webp" -> "image/webp"
        "heic" -> "image/heic"
        else -> "image/jpeg"
    }
}
