/*
 * Wraps three face-verification endpoints as suspend calls. Each call posts a string map through
 * ToolsRequest, takes the envelope's data element and decodes it into a typed response. The calls
 * are meant to run in order: initialize yields a certify id, verify turns that id into a URL, and
 * queryResult checks the outcome with the same id. The object keeps no state between calls, so the
 * caller must carry the id. A business error, a decoding error or a JSON null payload each ends in
 * a null return, logged only when debug is on, while coroutine cancellation is rethrown.
 */
package com.example.paopao.api

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.network.ToolsRequest
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * 人脸识别认证 API 客户端。
 *
 * 对应后端路由前缀：/app/face
 * - POST /app/face        → initialize  创建认证会话，需登录
 * - POST /app/face/verify → verify      换取认证链接，需登录
 * - POST /app/face/query  → queryResult 查询认证结果，无需登录
 *
 * 认证流程：
 *   initialize() → certifyId + outerOrderNo
 *   verify(certifyId) → certifyUrl
 *   queryResult(certifyId) → passed
 *
 * 业务失败或异常时均返回 null。
 *
 * @see FaceVerifyInitResponse
 * @see FaceVerifyUrlResponse
 * @see FaceVerifyResultResponse
 */
object FaceVerificationApi {

    /**
     * Paths relative to whatever base ToolsRequest applies; only queryResult's path is posted
     * without auth.
     */
    private const val INIT_URL   = "/app/face"
    private const val VERIFY_URL = "/app/face/verify"
    private const val QUERY_URL  = "/app/face/query"

    /**
     * 创建认证会话
     *
     * 对应接口：POST /app/face
     *
     * **需要登录**。
     *
     * front_image / back_image 为空白时不传。
     *
     * @param certName   真实姓名
     * @param certNo     身份证号
     * @param frontImage 身份证正面图片（可选）
     * @param backImage  身份证反面图片（可选）
     * @return [FaceVerifyInitResponse] 包含 certifyId / outerOrderNo
     */
    suspend fun initialize(
        certName: String,
        certNo: String,
        frontImage: String? = null,
        backImage: String? = null
    ): FaceVerifyInitResponse? {
        try {
            // The map is inferred as String to String, so the optional images can only be added
            // after the null check below smart-casts them to String.
            val body = mutableMapOf("cert_name" to certName, "cert_no" to certNo)
            // A null, empty or whitespace-only image leaves the key out entirely rather than
            // sending an empty field, e.g. "  " is not sent.
            if (!frontImage.isNullOrBlank()) body["front_image"] = frontImage
            if (!backImage.isNullOrBlank()) body["back_image"] = backImage

            val envelope = ToolsRequest.post(INIT_URL, body, needAuth = true)
            val element = envelope.dataElement()
            // A JSON null payload becomes a null return without decoding; any other shape that
            // fails to decode throws and lands in the generic catch below, also giving null.
            val data = if (element is JsonNull) null else envelope.jsonParser.decodeFromJsonElement<FaceVerifyInitResponse>(element)
            // Logging happens only for a decoded result and only in debug, so a null return is
            // silent here.
            if (data != null && AppConfig.App.debug) {
                println("🟢 [FaceVerificationApi] 初始化成功 certifyId=${data.certifyId} outerOrderNo=${data.outerOrderNo}")
            }
            return data
        } catch (e: ApiException) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] initialize 业务失败[${e.code}]: ${e.serverMessage}")
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] initialize 异常: ${e.message}")
            }
            return null
        }
    }

    /**
     * 获取认证链接
     *
     * 对应接口：POST /app/face/verify
     *
     * **需要登录**。
     *
     * @param certifyId initialize 返回的认证会话 ID
     * @return [FaceVerifyUrlResponse] 包含 certifyUrl
     */
    suspend fun verify(certifyId: String): FaceVerifyUrlResponse? {
        try {
            val body = mapOf("certify_id" to certifyId)
            val envelope = ToolsRequest.post(VERIFY_URL, body, needAuth = true)
            val element = envelope.dataElement()
            // Same null-payload rule as initialize: JsonNull yields null, malformed data yields
            // null through the catch.
            val data = if (element is JsonNull) null else envelope.jsonParser.decodeFromJsonElement<FaceVerifyUrlResponse>(element)
            if (data != null && AppConfig.App.debug) {
                // Only the first 60 characters of the URL are logged, e.g. a 200-character link
                // prints as 60 characters followed by "...".
                println("🟢 [FaceVerificationApi] 获取认证链接成功 certifyId=${data.certifyId} url=${data.certifyUrl.take(60)}...")
            }
            return data
        } catch (e: ApiException) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] verify 业务失败[${e.code}]: ${e.serverMessage}")
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] verify 异常: ${e.message}")
            }
            return null
        }
    }

    /**
     * 查询认证结果
     *
     * 对应接口：POST /app/face/query
     *
     * 无需登录。
     *
     * @param certifyId initialize 返回的认证会话 ID
     * @return [FaceVerifyResultResponse] 包含 passed / certifyId
     */
    suspend fun queryResult(certifyId: String): FaceVerifyResultResponse? {
        try {
            val body = mapOf("certify_id" to certifyId)
            // needAuth is false here, so the result can be polled without a login session.
            val envelope = ToolsRequest.post(QUERY_URL, body, needAuth = false)
            val element = envelope.dataElement()
            val data = if (element is JsonNull) null else envelope.jsonParser.decodeFromJsonElement<FaceVerifyResultResponse>(element)
            if (data != null && AppConfig.App.debug) {
                println("🟢 [FaceVerificationApi] 查询结果 certifyId=${data.certifyId} passed=${data.passed}")
            }
            return data
        } catch (e: ApiException) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] queryResult 业务失败[${e.code}]: ${e.serverMessage}")
            }
            return null
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in initialize, keeping cancellation of a polling
            // coroutine effective.
            throw e
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [FaceVerificationApi] queryResult 异常: ${e.message}")
            }
            return null
        }
    }
}
