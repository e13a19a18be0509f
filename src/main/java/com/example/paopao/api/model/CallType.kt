/*
 * Pairs each call kind with its string value, and converts such strings back into constants.
 */
package com.example.paopao.api.model

/**
 * 通话类型常量
 */
enum class CallType(val value: String) {
    /** 语音通话 */
    VOICE("voice"),
    /** 视频通话 */
    VIDEO("video");
    
    /**
     * Matching is case-sensitive, so from("video") gives VIDEO but from("Video") gives VOICE.
     */
    companion object {
        /** 根据String值获取对应的枚举值，找不到时返回 VOICE */
        fun from(value: String): CallType = entries.find { it.value == value } ?: VOICE
    }
}
