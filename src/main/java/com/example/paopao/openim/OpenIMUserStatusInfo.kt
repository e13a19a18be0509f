/*
 * Holds one user's online status and platform IDs, with non-null defaults.
 */
package com.example.paopao.openim

data class OpenIMUserStatusInfo(
    val userID: String = "",
    val status: Int = 0,
    val platformIDs: List<Int> = emptyList()
)
