/*
 * Serializable result of a real-name check, holding status and identity details as strings; any
 * field absent from decoded input keeps its default.
 */
package com.example.paopao.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RealNameAuthResult(
     val auth: String ="",     //验证状态
     val authLabel: String ="", //验证状态名称
     val authReason: String="",  //验证失败原因
     val name: String ="",      //姓名
     val idCard: String ="",    //身份证
)
