/*
 * Sends user and group reports to the server with ToolsRequest.post. Each report is a map of
 * target id, report type, optional text and image list. Nothing is returned to the caller.
 */
package com.example.paopao.api

import com.example.paopao.core.network.ToolsRequest

object InformApi {

    /** 举报用户 */
    suspend fun reportUser(targetId: Long, informType: Int, content: String = "", images: List<String> = emptyList()) {
        // Empty content and an empty image list are still sent as keys.
        ToolsRequest.post("/inform/user", mapOf(
            "targetId" to targetId,
            "informType" to informType,
            "content" to content,
            "images" to images
        ))
    }

    /** 举报群组 */
    suspend fun reportGroup(groupId: String, informType: Int, content: String = "", images: List<String> = emptyList()) {
        ToolsRequest.post("/group/inform", mapOf(
            "groupId" to groupId,
            "informType" to informType,
            "content" to content,
            "images" to images
        ))
    }
}
