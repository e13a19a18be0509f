/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode, with the ciphertext carried as hex text.
 * Both directions derive the same key and IV from the secret, so output of encryptAes decrypts
 * only with the same secret.
 */
package com.example.paopao.core.network

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import kotlin.text.encodeToByteArray

/**
 * AES/CBC/PKCS5Padding，key 与 IV 都取 secret 的 UTF-8 字节补齐/截断到 16 字节，密文以小写十六进制表示。
 */
private val HEX_CHARS = "0123456789abcdef".toCharArray()

fun encryptAes(secret: String, data: String): String {
    val keyStrByte = secret.encodeToByteArray().copyOf(16)
    val ivStrByte = secret.encodeToByteArray().copyOf(16)
    val keySpec = SecretKeySpec(keyStrByte, "AES")
    val iv = IvParameterSpec(ivStrByte)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
    // PKCS5 padding adds 1 to 16 bytes, so a 5-byte input gives 16 bytes of ciphertext, or 32 hex
    // characters.
    val byteRet = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
    return bytesToHex(byteRet)
}

fun decryptAes(secret: String, data: String): String {
    val keyStrByte = secret.encodeToByteArray().copyOf(16)
    val ivStrByte = secret.encodeToByteArray().copyOf(16)
    val keySpec = SecretKeySpec(keyStrByte, "AES")
    val iv = IvParameterSpec(ivStrByte)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
    // doFinal throws here if the bytes are not a multiple of 16 or the padding check fails.
    val byteRet = cipher.doFinal(hexToBytes(data))
    return byteRet.toString(Charsets.UTF_8)
}

private fun bytesToHex(bytes: ByteArray): String {
    val chars = CharArray(bytes.size * 2)
    for (i in bytes.indices) {
        val b = bytes[i].toInt()
        // Masking after the shift drops sign extension, so byte -85 (0xAB) yields 'a' then 'b'.
        chars[i * 2]     = HEX_CHARS[(b ushr 4) and 0xf]
        chars[i * 2 + 1] = HEX_CHARS[b and 0xf]
    }
    return String(chars)
}

private fun hexToBytes(hex: String): ByteArray {
    // An odd-length string drops its last character, so "abc" decodes to one byte.
    val result = ByteArray(hex.length / 2)
    for (i in result.indices) {
        val high = charToNibble(hex[i * 2])
        val low  = charToNibble(hex[i * 2 + 1])
        result[i] = ((high shl 4) or low).toByte()
    }
    return result
}

/**
 * Any non-hex character becomes 0 instead of failing.
 */
private fun charToNibble(c: Char): Int = when (c) {
    in '0'..'9' -> c - '0'
    in 'a'..'f' -> c - 'a' + 10
    in 'A'..'F' -> c - 'A' + 10
    else -> 0
}
