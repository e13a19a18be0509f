/*
 * Sends to each target in turn, collecting the display names of successes and failures, then posts
 * one ForwardResult whose message lists both groups. Unlike the model's forwardToAll, which has a
 * PartialError case, any failure here yields Error even when other targets succeeded.
 */
package com.example.paopao.features.forward

import com.example.paopao.core.config.AppConfig

/** 批量转发到所有目标，收集成功/失败并输出 [ForwardResult] */
internal suspend fun ForwardScreenModel.forwardToAll(targets: List<ForwardTarget>) {
    val success = mutableListOf<String>()
    val failures = mutableListOf<String>()

    for (target in targets) {
        try {
            when (target) {
                is ForwardTarget.Conversation -> forwardToConversation(target.conv)
                is ForwardTarget.Friend -> forwardToFriend(target)
            }
            success.add(target.showName)
        } catch (e: Exception) {
            if (AppConfig.App.debug) println("🟡 [ForwardSM] 转发到 ${target.showName} 失败: ${e.message}")
            failures.add(target.showName)
        }
    }

    // For example, if A succeeds and B fails, the message is "已转发给 A\n转发失败: B" and it is posted as
    // Error.
    val msg = buildString {
        if (success.isNotEmpty()) append("已转发给 ${success.joinToString("、")}")
        if (failures.isNotEmpty()) {
            if (isNotEmpty()) append("\n")
            append("转发失败: ${failures.joinToString("、")}")
        }
    }
    _forwardResult.value = if (failures.isEmpty()) {
        ForwardResult.Success(msg)
    } else {
        ForwardResult.Error(msg)
    }
}
