/*
 * Holds a conversation group and converts it to and from a flat map for database storage, with
 * both directions using the property names as keys.
 */
package com.example.paopao.api.model

/**
 * 会话分组数据类
 *
 * 用于存储会话分组信息
 *
 * @property groupId 分组ID
 * @property groupName 分组显示名称
 * @property sortOrder 排序权重
 * @property createTime 创建时间
 */
data class ConversationGroup(
    val groupId: String,
    val current: String,
    val groupName: String = "",
    val sortOrder: Int = 0,
    val createTime: String = ""
) {
    /**
     * 转换为数据库存储格式（Map<String, Any>）
     */
    fun toDbMap(): Map<String, Any> {
        // sortOrder goes in as an Int, but fromDbMap reads every value as a String and parses it
        // back.
        return mapOf(
            "groupId" to groupId,
            "groupName" to groupName,
            "sortOrder" to sortOrder,
            "createTime" to createTime,
            "current" to current
        )
    }

    companion object {
        /**
         * 从数据库存储格式（Map<String, String>）创建实例
         */
        fun fromDbMap(map: Map<String, String>): ConversationGroup {
            // Missing keys become empty strings, and a missing or non-numeric sortOrder becomes 0,
            // so incomplete maps never throw.
            return ConversationGroup(
                groupId = map["groupId"] ?: "",
                current = map["current"] ?: "",
                groupName = map["groupName"] ?: "",
                sortOrder = map["sortOrder"]?.toIntOrNull() ?: 0,
                createTime = map["createTime"] ?: ""
            )
        }
    }
}
