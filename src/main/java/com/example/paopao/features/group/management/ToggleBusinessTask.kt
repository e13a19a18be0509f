/*
 * Calls the given switch endpoint with the new value. On success it persists the group and
 * broadcasts the change. On failure it restores the old snapshot.
 */
package com.example.paopao.features.group.management

import com.example.paopao.api.model.ChatGroup
import com.example.paopao.features.group.GroupSyncNotifier

/**
 * 业务开关切换任务：调用接口，成功后持久化并广播变更，失败则回滚。
 */
internal class ToggleBusinessTask(
    private val model: GroupManagementScreenModel,
    private val call: suspend (String) -> Unit,
    private val next: String,
    private val field: String,
    private val on: Boolean,
    private val old: ChatGroup
) {
    suspend fun run() {
        // Any throwable from the call is captured here, so run itself never throws from this call.
        val result = runCatching { call(next) }
        if (result.isSuccess) {
            // This persists whatever _chatGroup holds at this moment, not old.
            model.persist(model._chatGroup.value)
            GroupSyncNotifier.notifyBusinessConfigChanged(
                groupId = model.groupId,
                imGroupId = model.imGroupId,
                operatorRole = model.currentRole,
                changes = listOf(GroupSyncNotifier.FieldChange(field, on))
            )
        }
        // On failure nothing is persisted or broadcast, and rollback receives the prior snapshot,
        // the error and the field name.
        result.onFailure { model.rollback(old, it, field) }
    }
}
