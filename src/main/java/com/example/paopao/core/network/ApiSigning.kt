package com.example.paopao.core.network

/**
 * PaoPao Backend API Signing.
 *
 * Algorithm:
 *   methodHash = MD5(appId + path + timestamp)
 *   sign       = HmacMD5(secretKey, methodHash)
 */
object ApiSigning {
    /**
     * Compute the request signature for the given app id, path and timestamp.
     */
    fun sign(appId: String, secret: String, timestamp: String, path: String): String {
        // The MD5 hex string of appId, path and timestamp, concatenated in that order, is the HMAC
        // input, so changing the order changes every signature.
        return hmacMd5(secret, md5(appId + path + timestamp))
    }

    /**
     * Milliseconds since the epoch, written as a decimal string.
     */
    fun currentTimestamp(): String = currentTimeMillis().toString()

    fun md5(input: String): String =
        md5Raw(input.encodeToByteArray()).joinToString("") { byteToHex(it) }

    fun hmacMd5(key: String, data: String): String =
        hmacMd5Raw(key.encodeToByteArray(), data.encodeToByteArray())
            .joinToString("") { byteToHex(it) }

    fun encrypt(secret: String, data: String): String = encryptAes(secret, data)
    fun decrypt(secret: String, data: String): String = decryptAes(secret, data)
}
