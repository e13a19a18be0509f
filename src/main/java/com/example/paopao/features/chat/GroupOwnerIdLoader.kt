/*
 * Fetches group gid's members through GroupApi. It stores the userId of the first member whose
 * type is owner or master, in any letter case, as the model's group owner ID.
 */
package com.example.paopao.features.chat

import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig

class GroupOwnerIdLoader(private val gid: String, private val model: ChatScreenModel) {
    suspend fun run() {
        try {
            val members = GroupApi.getMemberList(gid)
            val owner = members.firstOrNull { it.memberType.lowercase() in listOf("owner", "master") }
            // When no member matches, the owner ID keeps its previous value.
            if (owner != null) {
                model._groupOwnerID.value = owner.userId
                if (AppConfig.App.debug) println("🟢 [ChatSM] " + "群主 userID=${owner.userId} nickname=${owner.nickname}")
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ChatSM] " + "加载群主信息失败: ${e.message}")
        }
    }
}
