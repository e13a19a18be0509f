/*
 * Sends a chat location message by updating a placeholder row that is already in model._messages
 * under tempLocalId. When map bytes are present it first uploads the static map image, then builds
 * the description and creates the message through OpenIMMessageManager. It re-keys the placeholder
 * to the new clientMsgID and sends it. On success it swaps in the server version of the row; on
 * failure or exception it marks the row FAILED and shows a toast. rowID records which key the row
 * currently has, so every failure path can find it.
 */
package com.example.paopao.features.chat

import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.upload.OssUploadResult
import com.example.paopao.core.upload.OssUploader
import com.example.paopao.features.chat.location.LocationPayload
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageStatus
import kotlinx.coroutines.flow.update

internal class SendLocationTask(
    private val model: ChatScreenModel,
    private val lat: Double,
    private val lng: Double,
    private val rawName: String,
    private val staticMapBytes: ByteArray?,
    private val previewBase64: String,
    private val tempLocalId: String,
    private val now: Long
) {

    suspend fun run() {
        // Starts as the placeholder's temporary ID and switches to the real clientMsgID once the
        // row is re-keyed, so the catch block marks the row under whichever key it holds at that
        // moment.
        var rowID = tempLocalId
        try {
            var uploadedMapUrl = ""
            // The upload only runs for non-null, non-empty bytes, and a failed upload does not
            // stop the send: uploadedMapUrl stays empty and the message goes out without a remote
            // map URL.
            if (staticMapBytes != null && staticMapBytes.isNotEmpty()) {
                if (AppConfig.App.debug) {
                    println("🟢 [$TAG] sendLocation 上传静态地图 size=${staticMapBytes.size}")
                }
                val uploadResult = OssUploader.uploadImage(staticMapBytes, "location_map_$now.jpg")
                if (uploadResult.isSuccess) {
                    // The cast relies on isSuccess being true only for the Success subtype; the
                    // failure branch uses a safe cast and falls back to an empty message.
                    uploadedMapUrl = (uploadResult as OssUploadResult.Success).url
                    if (AppConfig.App.debug) {
                        println("🟢 [$TAG] sendLocation 地图上传成功: $uploadedMapUrl")
                    }
                } else {
                    val failureMessage = (uploadResult as? OssUploadResult.Failure)?.message.orEmpty()
                    if (AppConfig.App.debug) {
                        println("🟡 [$TAG] sendLocation 地图上传失败: $failureMessage")
                    }
                }
            }

            // uploadedMapUrl may be empty here when there were no map bytes or the upload failed.
            val description = LocationPayload.buildDescription(rawName, uploadedMapUrl)
            val clientMsgID = OpenIMMessageManager.createLocationMessage(
                latitude = lat,
                longitude = lng,
                description = description
            )
            // An empty clientMsgID means no message was created, so the placeholder still has
            // tempLocalId and is marked failed under that key.
            if (clientMsgID.isEmpty()) {
                if (AppConfig.App.debug) {
                    println("🟡 [$TAG] createLocationMessage 返回空 clientMsgID")
                }
                AppToast.show("位置消息发送失败")
                model._messages.update { list ->
                    list.map {
                        if (it.clientMsgID == tempLocalId) it.copy(status = OpenIMMessageStatus.FAILED) else it
                    }
                }
                return
            }

            if (AppConfig.App.debug) {
                println(
                    "🟢 [$TAG] sendLocation createLocationMessage ok clientMsgID=$clientMsgID lat=$lat lng=$lng descLen=${description.length}"
                )
            }

            val localLocationInfo = LocationPayload(
                latitude = lat,
                longitude = lng,
                description = description,
                mapImageBase64 = previewBase64,
                mapImageUrl = uploadedMapUrl
            )
            // Re-keying the placeholder to the real clientMsgID is needed because
            // suspendSendMessage, replaceMessage and the later failure updates all match rows by
            // clientMsgID. The attached payload keeps previewBase64 so the map can be drawn
            // locally before any server copy exists.
            model._messages.update { list ->
                list.map {
                    if (it.clientMsgID == tempLocalId) {
                        it.copy(clientMsgID = clientMsgID, locationInfo = localLocationInfo)
                    } else {
                        it
                    }
                }
            }

            // From here on, an exception marks the row under clientMsgID instead of tempLocalId.
            rowID = clientMsgID

            // A null result signals a failed send and leads to the else branch.
            val serverInfo = model.suspendSendMessage(
                clientMsgID = clientMsgID,
                scene = MessageSendScene.UNKNOWN,
                textPreview = "[位置] $rawName"
            )
            if (serverInfo != null) {
                if (AppConfig.App.debug) {
                    println("🟢 [$TAG] sendLocation 成功 serverMsgID=${serverInfo.serverMsgID}")
                }
                val updatedUI = serverInfo.toUI(
                    selfID = model.currentUserID,
                    isGroup = model.isGroupConversation
                )
                // The server-derived row may come back without locationInfo, so the local payload
                // is reused to keep the map preview and coordinates visible.
                model.replaceMessage(
                    clientMsgID = clientMsgID,
                    newUI = updatedUI.copy(
                        locationInfo = updatedUI.locationInfo ?: localLocationInfo
                    )
                )
            } else {
                if (AppConfig.App.debug) {
                    println("🟡 [$TAG] sendLocation sendMessage 失败 clientMsgID=$clientMsgID")
                }
                AppToast.show("位置消息发送失败")
                model._messages.update { list ->
                    list.map {
                        if (it.clientMsgID == clientMsgID) it.copy(status = OpenIMMessageStatus.FAILED) else it
                    }
                }
            }
        } catch (e: Exception) {
            if (AppConfig.App.debug) {
                println("🟡 [$TAG] sendLocation 异常: ${e.message}")
            }
            AppToast.show("位置消息发送失败")
            // This catch covers exceptions from the upload, message creation and send alike, and
            // marks the row under the current rowID.
            model._messages.update { list ->
                list.map {
                    if (it.clientMsgID == rowID) it.copy(status = OpenIMMessageStatus.FAILED) else it
                }
            }
        }
    }

    private companion object {
        private const val TAG = "ChatSM"
    }
}
