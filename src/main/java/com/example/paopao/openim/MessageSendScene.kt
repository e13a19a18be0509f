package com.example.paopao.openim

/**
 * 消息发送场景枚举
 *
 * 标识消息发送的来源场景，用于拦截器按场景差异化处理。
 */
enum class MessageSendScene {
    /** 文本消息 */
    TEXT,
    /** 嵌入 URL 的表情消息 */
    EMOJI_URL,
    /** 图片消息 */
    IMAGE,
    /** 语音消息 */
    VOICE,
    /** 视频消息 */
    VIDEO,
    /** 文件消息 */
    FILE,
    /** 礼物消息 */
    GIFT,
    /** 转发消息 */
    FORWARD,
    /** 群通知消息（无条件放行） */
    GROUP_NOTICE,
    /** 自定义消息 */
    CUSTOM,
    /** 未知/兜底 */
    UNKNOWN
}
