/*
 * Wraps the JDK MD5 and HmacMD5 primitives, creating a new digest or Mac on each call.
 */
package com.example.paopao.core.network

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * [ApiSigning] 用的摘要：MD5、HMAC-MD5 原始字节，以及单字节的两位小写十六进制。
 */
fun md5Raw(input: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(input)

fun hmacMd5Raw(key: ByteArray, data: ByteArray): ByteArray {
    val mac = Mac.getInstance("HmacMD5")
    mac.init(SecretKeySpec(key, "HmacMD5"))
    return mac.doFinal(data)
}

fun byteToHex(b: Byte): String {
    // Masking with 0xff turns a signed byte such as -1 into 255, which gives "ff".
    val v = b.toInt() and 0xff
    return "0123456789abcdef"[v ushr 4].toString() + "0123456789abcdef"[v and 0xf]
}
