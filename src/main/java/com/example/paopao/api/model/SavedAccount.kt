/*
 * Serializable saved-account record whose fields all default to empty strings, so any may be
 * absent.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class SavedAccount(
    val id: String = "",
    val accountType: String = "",
    val accountNo: String = "",
    val realName: String = ""
)
