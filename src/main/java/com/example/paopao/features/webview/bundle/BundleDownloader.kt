/*
 * Downloads one URL into a local file. The target's parent directories are created and any old
 * file at the path is removed first. A single GET is then read fully into memory, written through
 * BundleFileOps, and optionally checked against an expected SHA-256 hex digest. Each failure step
 * returns a Failure instead of throwing, and write or checksum failures also delete the file they
 * left behind.
 */
package com.example.paopao.features.webview.bundle

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.createPlatformEngine
import com.example.paopao.core.util.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import io.ktor.http.HttpMethod

/**
 * 下载单个 bundle 文件到本地。
 *
 * 特性：
 * - 共享一个 Ktor client
 * - 响应整体读入内存后写盘
 * - 可选 SHA-256 校验：写盘后用 [Sha256Accumulator] 计算并比对
 * - 不做重试
 */
object BundleDownloader {

    private const val TAG = "BundleDownloader"

    private const val CONNECT_TIMEOUT_MS = 15_000L
    /**
     * Applies to both the whole-request limit and the socket limit, so one download may run for up
     * to five minutes.
     */
    private const val DOWNLOAD_TIMEOUT_MS = 300_000L

    /**
     * Created on first use and then shared by every download call.
     */
    private val client: HttpClient by lazy {
        HttpClient(createPlatformEngine()) {
            install(HttpTimeout) {
                requestTimeoutMillis = DOWNLOAD_TIMEOUT_MS
                connectTimeoutMillis = CONNECT_TIMEOUT_MS
                socketTimeoutMillis = DOWNLOAD_TIMEOUT_MS
            }
            // With expectSuccess off, non-2xx responses arrive as normal responses, so the status
            // check below can turn them into a Failure that carries the code.
            expectSuccess = false
        }
    }

    /**
     * 结果包装：
     * - [Success]：下载成功，附带字节数
     * - [Failure]：异常（网络错误 / 非 2xx / 落盘失败 / 校验失败）
     */
    sealed class DownloadResult {
        data class Success(val sizeBytes: Long) : DownloadResult()
        data class Failure(val cause: Throwable) : DownloadResult()
    }

    /**
     * @param url 文件完整 URL
     * @param absoluteSavePath 本地保存绝对路径
     * @param expectedSha256 期望的 sha256；为 null 或空白则跳过校验
     */
    suspend fun download(
        url: String,
        absoluteSavePath: String,
        expectedSha256: String? = null,
    ): DownloadResult {
        // Deleting first means a failed download never leaves the previous file at this path.
        BundleFileOps.mkdirsForFile(absoluteSavePath)
        BundleFileOps.deleteIfExists(absoluteSavePath)

        val response: HttpResponse = try {
            val requestBuilder = HttpRequestBuilder().apply {
                url(url)
                this.method = HttpMethod.Get
            }
            client.request(requestBuilder)
        } catch (e: Throwable) {
            AppLogger.w(TAG, "下载请求失败 $url : ${e.message}")
            return DownloadResult.Failure(e)
        }

        // For example, a 404 falls outside 200..299 and fails here before the body is read.
        if (response.status.value !in 200..299) {
            val msg = "HTTP ${response.status.value} for $url"
            AppLogger.w(TAG, msg)
            return DownloadResult.Failure(RuntimeException(msg))
        }

        val bytes: ByteArray = try {
            response.readBytes()
        } catch (e: Throwable) {
            AppLogger.w(TAG, "读取响应字节失败 $url : ${e.message}")
            return DownloadResult.Failure(e)
        }

        try {
            BundleFileOps.writeBytes(absoluteSavePath, bytes)
        } catch (e: Throwable) {
            BundleFileOps.deleteIfExists(absoluteSavePath)
            AppLogger.w(TAG, "下载落盘失败 $url : ${e.message}")
            return DownloadResult.Failure(e)
        }

        // 可选 SHA-256 校验
        if (!expectedSha256.isNullOrBlank()) {
            // The digest is computed over the in-memory bytes, which are the same bytes just
            // written to disk.
            val acc = Sha256Accumulator()
            acc.update(bytes)
            val actual = acc.hex()
            // Because the comparison ignores case, an expected digest written in either letter
            // case matches.
            if (!actual.equals(expectedSha256, ignoreCase = true)) {
                BundleFileOps.deleteIfExists(absoluteSavePath)
                val msg = "sha256 mismatch: expected=$expectedSha256 actual=$actual"
                AppLogger.w(TAG, msg)
                return DownloadResult.Failure(IllegalStateException(msg))
            }
        }

        AppLogger.d(TAG, "下载完成 $url -> $absoluteSavePath (${bytes.size} bytes)")
        return DownloadResult.Success(bytes.size.toLong())
    }
}
