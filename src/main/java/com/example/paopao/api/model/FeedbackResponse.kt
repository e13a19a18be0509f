package com.example.paopao.api.model

import kotlinx.serialization.Serializable

/** 提交反馈的结果：新反馈的 [id] */
@Serializable
data class FeedbackResponse(
    val id: Long = 0L,
)
