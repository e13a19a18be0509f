/*
 * Holds object-store settings and builds object URLs; Default targets the oss path of the app
 * server.
 */
package com.example.paopao.core.upload

import com.example.paopao.core.config.AppConfig

/**
 * 对象存储配置：对象地址为 `<endpoint>/<bucket>/<objectKey>`。
 */
data class OssConfig(
    val endpoint: String,
    val bucket: String,
    val accessKey: String,
    val secretKey: String,
    val prefix: String = "",
) {
    /**
     * The endpoint's trailing slashes are trimmed, so endpoint "h/oss/", bucket "b" and key
     * "a.png" give "h/oss/b/a.png".
     */
    fun objectUrl(objectKey: String): String = "${endpoint.trimEnd('/')}/$bucket/$objectKey"

    /**
     * Default is a getter, so each read builds a new config from the current serverUrl.
     */
    companion object {
        /** The object store of the app's server ([AppConfig.serverUrl]), with local keys. */
        val Default: OssConfig
            get() = OssConfig(
                endpoint = "${AppConfig.serverUrl}/oss",
                bucket = "paopao",
                accessKey = "paopao-local-ak",
                secretKey = "paopao-local-sk",
            )
    }
}
