/*
 * Immutable key-value row with non-null key, value and update timestamp.
 */
package com.example.paopao.db

data class KeyValueCache(
    val cache_key: String,
    val cache_value: String,
    val updated_at: Long
)
