/*
 * Serializable auth reply whose string flags default to "not banned" and "phone bound", with
 * boolean views derived from them.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/**
 * 认证响应数据模型
 */
@Serializable
data class AuthResponse(
    val token: String = "",
    val banned: String = "N",       // Y=已封禁, N=正常
    val phoneBound: String = "Y"    // Y=已绑定手机, N=未绑定
) {
    /**
     * Y, true or 1 mean banned; any other value, including the default N, means not banned.
     */
    val isBanned: Boolean get() = banned == "Y" || banned == "true" || banned == "1"
    /**
     * Same rule: Y, true or 1 mean bound, so an unrecognized value like N reads false.
     */
    val isPhoneBound: Boolean get() = phoneBound == "Y" || phoneBound == "true" || phoneBound == "1"
}
