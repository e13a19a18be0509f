package com.example.paopao.openim

/**
 * 消息发送上下文
 */
data class MessageSendContext(
    /** 发送场景 */
    val scene: MessageSendScene,
    /** 客户端消息ID */
    val clientMsgID: String,
    /** 接收者用户ID（单聊） */
    val recvID: String,
    /** 群组ID（群聊） */
    val groupID: String,
    /** 文本内容 */
    val textPreview: String? = null,
    /** 图片本地路径（用于二维码检测） */
    val imagePath: String? = null
)
