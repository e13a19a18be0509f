/*
 * Uploads a byte array to an object storage bucket with one signed HTTP PUT and reports the
 * outcome as an OssUploadResult instead of throwing. upload picks a MIME type, builds a dated
 * random object key, signs the date line and the bucket/key path with the configured secret key,
 * and sends everything through one lazily built Ktor client whose engine comes from
 * createUploadEngine. The folder helpers only fix the folder argument. Non-2xx answers and thrown
 * exceptions both become Failure values.
 */
package com.example.paopao.core.upload

import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.content.ByteArrayContent
import io.ktor.util.date.GMTDate
import kotlin.random.Random

/*
 * ============================================================================
 *  OSS 通用上传封装（Kotlin 版）
 * ============================================================================
 *
 *  核心特点
 *  --------
 *  1) 成功时返回 OssConfig.objectUrl 生成的对象 URL。
 *
 *  2) 任意文件：头像 / 图片 / 音频 / 视频 / 普通文件。
 *     上传前自动基于 GMTDate 生成:
 *       <prefix>/<folder>/<yyyyMMdd>/<id>.<ext>
 *     yyyyMMdd 由 GMTDate.year/month/dayOfMonth 拼接
 *
 *  3) HMAC-SHA1 签名。
 *     StringToSign =
 *       "<HTTP-Date>\n"
 *       "/<bucket>/<objectKey>"
 *     Authorization: <AccessKey>:<Base64(HMAC-SHA1(SK, StringToSign))>
 *
 */

/**
 * OSS 上传工具。
 */
object OssUploader {

    private const val TAG = "OssUploader"

    /**
     * Built on the first upload and then shared by all later calls. With the request timeout at 60
     * s, a slow upload of a large file is cut off even while bytes are still moving.
     */
    private val httpClient: HttpClient by lazy {
        HttpClient(createUploadEngine()) {
            // 不抛异常，把 4xx/5xx 都交给调用方判断
            expectSuccess = false
            install(HttpTimeout) {
                requestTimeoutMillis = 60_000
                connectTimeoutMillis = 30_000
                socketTimeoutMillis = 60_000
            }
        }
    }

    /**
     * 上传原始字节数组。
     *
     * @param bytes       字节内容
     * @param fileName    原始文件名，用于推断 Content-Type 与扩展名
     * @param folder      逻辑目录，例如 `avatar` / `image` / `audio` / `video` / `file`
     * @param contentType 手动指定的 MIME；传 null 则按扩展名自动猜测
     * @param config      OSS 配置，默认 [OssConfig.Default]
     */
    suspend fun upload(
        bytes: ByteArray,
        fileName: String,
        folder: String = "common",
        contentType: String? = null,
        config: OssConfig = OssConfig.Default,
    ): OssUploadResult {
        // Any throwable from key building, signing or the network lands in getOrElse and becomes
        // Failure(-1, message), so callers never see an exception.
        return runCatching {
            val mime = contentType ?: guessContentType(fileName)
            val objectKey = buildObjectKey(
                prefix = config.prefix,
                folder = folder,
                fileName = fileName,
            )
            // This instant is read once. The same string goes into the signature and the Date
            // header, so the two always match.
            val now = GMTDate()
            val httpDate = toHttpDateString(now)
            // Only the date and the bucket/key path are signed, not the Content-Type or the body.
            val stringToSign = "$httpDate\n/${config.bucket}/$objectKey"
            val signature = hmacSha1Base64(config.secretKey, stringToSign)
            val authorization = "${config.accessKey}:$signature"
            val targetUrl = config.objectUrl(objectKey)

            AppLogger.d(TAG) { "upload → $targetUrl size=${bytes.size} type=$mime" }

            val response: HttpResponse = httpClient.put(targetUrl) {
                header(HttpHeaders.Date, httpDate)
                header(HttpHeaders.Authorization, authorization)
                header(HttpHeaders.ContentType, mime)
                setBody(ByteArrayContent(bytes))
            }

            // A 204 still counts as Success. A 403 with a blank body gives Failure(403, the status
            // description, e.g. "Forbidden").
            val code = response.status.value
            if (code in 200..299) {
                AppLogger.d(TAG) { "upload ok code=$code$targetUrl" }
                OssUploadResult.Success(targetUrl = targetUrl, objectKey = objectKey)
            } else {
                // If reading the error body throws, an empty string is used, and the status
                // description then becomes the message.
                val body = runCatching { response.bodyAsText() }.getOrDefault("")
                AppLogger.w(TAG) { "upload fail code=$code body=$body" }
                OssUploadResult.Failure(code, body.ifBlank { response.status.description })
            }
        }.getOrElse { throwable ->
            AppLogger.w(TAG) { "upload error: ${throwable.message}" }
            OssUploadResult.Failure(
                code = -1,
                message = throwable.message ?: "upload failed",
            )
        }
    }

    // ---------- 常用便捷方法 ----------

    suspend fun uploadAvatar(
        bytes: ByteArray,
        fileName: String = "avatar.jpg",
    ): OssUploadResult = upload(bytes, fileName, folder = "avatar")

    /**
     * Like the other helpers, it differs from upload only in the folder name, which becomes the
     * second key segment.
     */
    suspend fun uploadImage(bytes: ByteArray, fileName: String): OssUploadResult =
        upload(bytes, fileName, folder = "image")

    suspend fun uploadAudio(bytes: ByteArray, fileName: String): OssUploadResult =
        upload(bytes, fileName, folder = "audio")

    suspend fun uploadVideo(bytes: ByteArray, fileName: String): OssUploadResult =
        upload(bytes, fileName, folder = "video")

    suspend fun uploadFile(bytes: ByteArray, fileName: String): OssUploadResult =
        upload(bytes, fileName, folder = "file")

    /* ---------------- 内部工具 ---------------- */

    /**
     * 拼接对象 Key：
     *   <prefix>/<folder>/<yyyyMMdd>/<id>.<ext>
     * prefix / folder 为空白时省略。
     */
    private fun buildObjectKey(prefix: String, folder: String, fileName: String): String {
        val now = GMTDate()
        // "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz". With no dot the extension is empty.
        // Non-alphanumeric characters are dropped, so "x.m-4a" gives "m4a".
        val ext = fileName.substringAfterLast('.', "").lowercase()
            .filter { it.isLetterOrDigit() }
        // When the extension is empty, the key ends in the bare id with no trailing dot.
        val randomName = randomId(now) + if (ext.isEmpty()) "" else ".$ext"
        return buildList {
            if (prefix.isNotBlank()) add(prefix.trim(*charArrayOf()))
            if (folder.isNotBlank()) add(folder.trim(*charArrayOf()))
            // The date segment is always present. With prefix "app" and folder "image", the key
            // has the form app/image/<yyyyMMdd>/<id>.jpg. Blank prefix or folder segments are left
            // out.
            add(toYyyyMmDd(now))
            add(randomName)
        }.joinToString("/")
    }

    /**
     * 随机标识：GMTDate.timestamp 的 hex，后接 8 个随机 hex 字符。
     */
    private fun randomId(now: GMTDate): String {
        val sb = StringBuilder(24)
        // The millisecond timestamp as hex makes ids roughly sortable by time within a day folder.
        // The 8 random hex digits keep two uploads in the same millisecond apart.
        sb.append(now.timestamp.toString(16))
        repeat(8) { sb.append("0123456789abcdef"[Random.nextInt(16)]) }
        return sb.toString()
    }

    /**
     * 极简的扩展名 -> Content-Type 映射。
     * 业务方真要传别的 MIME 直接给 contentType 参数即可。
     */
    private fun guessContentType(fileName: String): String {
        val ext = fileName.substringAfterLast('.', "").lowercase()
        // The extension here is only lowercased, not filtered, so "pic.JPG" maps to image/jpeg.
        // Names with no dot or an unknown extension fall back to application/octet-stream.
        return when (ext) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "heic" -> "image/heic"
            "bmp" -> "image/bmp"
            "mp3" -> "audio/mpeg"
            "aac" -> "audio/aac"
            "m4a" -> "audio/mp4"
            "wav" -> "audio/wav"
            "amr" -> "audio/amr"
            "mp4" -> "video/mp4"
            "mov" -> "video/quicktime"
            "3gp" -> "video/3gpp"
            "txt", "log" -> "text/plain; charset=utf-8"
            "json" -> "application/json"
            "pdf" -> "application/pdf"
            "zip" -> "application/zip"
            else -> "application/octet-stream"
        }
    }

    private fun toHttpDateString(date: GMTDate): String {
        // RFC 7231 IMF-fixdate：Sun, 06 Nov 1994 08:49:37 GMT
        val day = date.dayOfMonth.toString().padStart(2, '0')
        // Month and weekday are taken from the enum's value text, while day, hour, minute and
        // second are zero-padded to two digits.
        val month = date.month.value
        val year = date.year
        val hour = date.hours.toString().padStart(2, '0')
        val min = date.minutes.toString().padStart(2, '0')
        val sec = date.seconds.toString().padStart(2, '0')
        val weekday = date.dayOfWeek.value
        return "$weekday, $day $month $year $hour:$min:$sec GMT"
    }

    private fun toYyyyMmDd(date: GMTDate): String {
        val y = date.year.toString().padStart(4, '0')
        // The month ordinal is zero-based, so March (ordinal 2) becomes "03". Day 5 pads to "05".
        val m = (date.month.ordinal + 1).toString().padStart(2, '0')
        val d = date.dayOfMonth.toString().padStart(2, '0')
        return "$y$m$d"
    }

}
