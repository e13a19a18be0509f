/*
 * Holds three chat settings as flag strings and converts them to and from a string-keyed map for
 * database storage.
 */
package com.example.paopao.api.model

/**
 * 聊天配置
 */
data class ChatConfig(
    val audio: String = "Y",
    val notice: String = "Y",
    val personalizedPush: String = "Y"
) {
    // 数据库存储辅助函数
    fun toDbMap(): Map<String, Any> = mapOf(
        "audio" to audio,
        "notice" to notice,
        "personalizedPush" to personalizedPush
    )

    companion object {
        // Reads the keys that toDbMap writes; any absent key becomes Y and extra keys are ignored.
        fun fromDbMap(map: Map<String, String>): ChatConfig = ChatConfig(
            audio = map["audio"] ?: "Y",
            notice = map["notice"] ?: "Y",
            personalizedPush = map["personalizedPush"] ?: "Y"
        )
    }
}
