/*
 * Signs a string with HMAC-SHA1 and returns the Base64 text of the 20-byte digest, encoding both
 * key and message as UTF-8.
 */
package com.example.paopao.core.upload

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Base64(HMAC-SHA1(key, data))，key 与 data 取 UTF-8 字节。
 */
fun hmacSha1Base64(key: String, data: String): String {
    val mac = Mac.getInstance("HmacSHA1")
    mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
    return Base64.getEncoder().encodeToString(mac.doFinal(data.toByteArray(Charsets.UTF_8)))
}
