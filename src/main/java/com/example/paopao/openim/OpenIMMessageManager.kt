/*
 * Wraps the OpenIM Android SDK message API behind string-based calls: each create method builds an
 * SDK Message, stores it in messageCache under its clientMsgID and returns only that ID. Later
 * calls look the Message back up by that ID, including send, quote, forward, merge, insert,
 * history anchoring and setMessageEx. Results go out as JSON strings, mostly through toOpenIM and
 * the kotlinx Json instance, with Gson used for receipts, extension lists and the SDK's element
 * objects. setMessageListener bridges SDK push events into an OpenIMMessageListener and caches
 * each received message so it too can be referenced by ID. The cache is shared by all callers;
 * sendMessage and the insert methods remove an entry when they start, and only a successful send
 * puts the returned message back.
 */
package com.example.paopao.openim

import android.util.Log
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ViewType
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.listener._AdvanceMsgListener
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.CardElem
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.KeyValue
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.RevokedInfo
import io.openim.android.sdk.models.SearchParams
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.VideoElem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import open_im_sdk.Open_im_sdk

/**
 * 消息管理封装
 */
object OpenIMMessageManager {

    /**
     * Holds SDK Message objects keyed by clientMsgID so callers can refer to messages by a plain
     * string. Entries come from create methods, received messages, successful sends and history
     * pages. They leave only through clearMessageCache, sendMessage, sendMessageNotOss and the two
     * insert methods.
     */
    private val messageCache = ConcurrentHashMap<String, Message>()

    /**
     * Keeps the bridge built by the latest setMessageListener call; each new call replaces the
     * previous one.
     */
    private var advancedMsgListenerBridge: _AdvanceMsgListener? = null

    /**
     * encodeDefaults makes OpenIMMessageInfo fields that still hold their default values appear in
     * the encoded JSON, so consumers always see the full field set; ignoreUnknownKeys lets parsing
     * tolerate extra keys.
     */
    private val json = Json {
        encodeDefaults = true
        ignoreUnknownKeys = true
    }

    /**
     * Serializes SDK model objects that have no kotlinx serializer, such as receipts, revoke info,
     * extension lists and media elements.
     */
    private val gson = Gson()

    /**
     * Maps an SDK Message to the serializable OpenIMMessageInfo. Null strings become "", seq is
     * widened to Long, hasReadTime comes from attachedInfoElem or 0, and ex is stringified.
     * Picture, sound, at, merge, location, video, file and face elements take the path SDK object
     * to Gson JSON text to kotlinx JsonElement. Any failure in that round trip yields null for
     * that one element instead of failing the whole conversion.
     */
    private fun Message.toOpenIM(): OpenIMMessageInfo {
        return OpenIMMessageInfo(
            clientMsgID = clientMsgID ?: "",
            serverMsgID = serverMsgID ?: "",
            createTime = createTime,
            sendTime = sendTime,
            sessionType = sessionType,
            sendID = sendID ?: "",
            recvID = recvID ?: "",
            msgFrom = msgFrom,
            contentType = contentType,
            senderNickname = senderNickname ?: "",
            senderFaceUrl = senderFaceUrl ?: "",
            groupID = groupID ?: "",
            seq = seq.toLong(),
            isRead = isRead,
            hasReadTime = attachedInfoElem?.hasReadTime ?: 0,
            status = status,
            ex = ex?.toString() ?: "",
            textElem = textElem?.let {
                // Only the content is carried over, and a null content becomes "".
                OpenIMTextElem(content = it.content ?: "")
            },
            customElem = customElem?.let {
                // All three custom fields are copied, each null replaced by "".
                OpenIMCustomElem(
                    data = it.data ?: "",
                    extension = it.extension ?: "",
                    description = it.description ?: ""
                )
            },
            notificationElem = notificationElem?.let {
                // Only the notification detail is kept.
                OpenIMNotificationElem(detail = it.detail ?: "")
            },
            pictureElem = pictureElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            soundElem = soundElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            atTextElem = atTextElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            mergeElem = mergeElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            locationElem = locationElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            videoElem = videoElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            fileElem = fileElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() },
            faceElem = faceElem?.let { runCatching { json.parseToJsonElement(gson.toJson(it)) }.getOrNull() }
        )
    }

    /**
     * Single-message JSON form handed to listeners and send callbacks. Fields left at their
     * defaults are still emitted because of the json configuration.
     */
    private fun Message.toOpenIMJson(): String {
        return json.encodeToString(OpenIMMessageInfo.serializer(), toOpenIM())
    }

    /**
     * Drops every cached message. Any ID returned by a create method and not yet sent becomes
     * unusable afterwards, and sendMessage with it reports -1 "Message not found".
     */
    fun clearMessageCache() {
        // The size is read before clearing so the debug line reports how many entries were
        // dropped.
        val count = messageCache.size
        messageCache.clear()
        if (AppConfig.App.debug) {
            println("\uD83D\uDFE2 [OpenIMMessageManager] clearMessageCache cleared=$count")
        }
    }

    /**
     * Parse batch receive message payload into list.
     * Compatible with: message arrays and wrapped json objects.
     */
    private fun parseBatchMessages(raw: String): List<Message> {
        if (raw.isBlank()) return emptyList()

        return try {
            val root = JsonParser.parseString(raw)
            val out = mutableListOf<Message>()
            collectMessages(root, out)
            out.distinctBy {
                it.clientMsgID?.takeIf { id -> id.isNotBlank() }?.let { id -> "c:$id" }
                    ?: it.serverMsgID?.takeIf { id -> id.isNotBlank() }?.let { id -> "s:$id" }
                    ?: "${it.sendID}_${it.recvID}_${it.sendTime}"
            }
        } catch (e: Throwable) {
            Log.e("OpenIMMsg", "parseBatchMessages failed raw=${raw.take(300)}", e)
            emptyList()
        }
    }

    private fun collectMessages(element: com.google.gson.JsonElement?, out: MutableList<Message>) {
        if (element == null || element.isJsonNull) return

        if (element.isJsonArray) {
            element.asJsonArray.forEach { child ->
                collectMessages(child, out)
            }
            return
        }

        if (!element.isJsonObject) return
        val obj = element.asJsonObject

        // Direct message object
        if (looksLikeMessage(obj)) {
            runCatching { gson.fromJson(obj, Message::class.java) }
                .onSuccess { out.add(it) }
                .onFailure { Log.e("OpenIMMsg", "collectMessages parse one failed", it) }
        }

        // Traverse nested fields
        obj.entrySet().forEach { (_, value) ->
            collectMessages(value, out)
        }
    }

    private fun looksLikeMessage(obj: JsonObject): Boolean {
        val hasId = obj.has("clientMsgID")
        val hasPeer = obj.has("sendID") || obj.has("recvID") || obj.has("groupID")
        return hasId && hasPeer
    }

    /**
     * Writes the same line to Android logcat at error level and to AppLogger, so listener activity
     * appears under the tag OpenIMAndroidHit in both logs.
     */
    private fun logAndroidLayerHit(source: String, detail: String) {
        val line = "ANDROID_MSG_HIT source=$source $detail"
        Log.e("OpenIMAndroidHit", line)
        AppLogger.e("OpenIMAndroidHit", line)
    }

    /**
     * Registers listener for SDK message events. Each callback converts SDK objects to strings
     * before forwarding: messages go through toOpenIMJson, while receipts and extension data go
     * through Gson. Registration goes to Open_im_sdk directly rather than through OpenIMClient,
     * and calling again builds and registers a fresh bridge.
     */
    fun setMessageListener(listener: OpenIMMessageListener) {
        logAndroidLayerHit("register", "setMessageListener invoked")

        // The SDK listener object is wrapped in _AdvanceMsgListener, which is what
        // setAdvancedMsgListener accepts.
        val bridge = _AdvanceMsgListener(object : OnAdvanceMsgListener {
            override fun onRecvNewMessage(msg: Message?) {
                // A null push is logged and dropped, so the listener is not called for it.
                if (msg == null) {
                    logAndroidLayerHit("advanced_single", "msg=null")
                    return
                }
                // Caching before forwarding lets the listener quote, forward or merge this message
                // by its clientMsgID straight away.
                messageCache[msg.clientMsgID] = msg
                logAndroidLayerHit(
                    "advanced_single",
                    "sessionType=${msg.sessionType} sendID=${msg.sendID} recvID=${msg.recvID} groupID=${msg.groupID} clientMsgID=${msg.clientMsgID} seq=${msg.seq}"
                )
                listener.onRecvNewMessage(msg.toOpenIMJson())
            }
            override fun onRecvC2CReadReceipt(list: MutableList<out C2CReadReceiptInfo>?) {
                // A null list is forwarded as the JSON text [].
                listener.onRecvC2CReadReceipt(gson.toJson(list ?: emptyList<C2CReadReceiptInfo>()))
            }
            override fun onRecvGroupMessageReadReceipt(info: GroupMessageReceipt?) {
                // A single receipt is wrapped in a one-element list so the listener always
                // receives a JSON array; null gives [].
                listener.onRecvGroupMessageReadReceipt(gson.toJson(if (info != null) listOf(info) else emptyList<GroupMessageReceipt>()))
            }
            override fun onRecvMessageRevokedV2(info: RevokedInfo?) {
                // A null revoke notice is forwarded as an empty string, not as JSON.
                listener.onRecvMessageRevokedV2(if (info != null) gson.toJson(info) else "")
            }
            override fun onRecvMessageExtensionsChanged(msgID: String?, list: List<KeyValue>?) {
                // The list is passed as Gson JSON. Null gives "[]".
                listener.onRecvMessageExtensionsChanged(msgID.orEmpty(), list?.let { gson.toJson(it) } ?: "[]")
            }
            override fun onRecvMessageExtensionsDeleted(msgID: String?, keys: List<String>?) {
                // Deleted keys arrive as a JSON array of strings; a null msgID becomes "" and a
                // null key list becomes [].
                listener.onRecvMessageExtensionsDeleted(msgID.orEmpty(), keys?.let { gson.toJson(it) } ?: "[]")
            }
            override fun onRecvMessageExtensionsAdded(msgID: String?, list: List<KeyValue>?) {
                // Added extensions follow the same rules as changed ones.
                listener.onRecvMessageExtensionsAdded(msgID.orEmpty(), list?.let { gson.toJson(it) } ?: "[]")
            }
            // A null deletion is not forwarded. The deleted message is not removed from
            // messageCache here.
            override fun onMsgDeleted(message: Message?) {
                if (message != null) {
                    listener.onMsgDeleted(message.toOpenIMJson())
                }
            }
            // Every offline message is cached, then the whole batch is encoded as one JSON array.
            // A null batch logs size=0 and forwards [].
            override fun onRecvOfflineNewMessage(msgs: List<Message>?) {
                logAndroidLayerHit("advanced_offline", "size=${msgs?.size ?: 0}")
                msgs?.forEach { messageCache[it.clientMsgID] = it }
                listener.onRecvOfflineNewMessages(
                    json.encodeToString(
                        ListSerializer(OpenIMMessageInfo.serializer()),
                        msgs?.map { it.toOpenIM() } ?: emptyList()
                    )
                )
            }
        })

        advancedMsgListenerBridge = bridge
        Open_im_sdk.setAdvancedMsgListener(bridge)
    }

    /**
     * The SDK creates an unsent message, which is cached, and only its clientMsgID is returned as
     * the handle for sendMessage. Any exception thrown by the SDK here propagates to the caller.
     */
    fun createTextMessage(text: String): String {
        val message = OpenIMClient.getInstance().messageManager.createTextMessage(text)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * An empty quoteMsgID, or one not in the cache, passes null as the quote, so an unknown ID
     * quietly yields a plain @ message instead of failing as createQuoteMessage does. An empty
     * list fills the SDK's third parameter.
     */
    fun createTextAtMessage(text: String, atUserIDList: List<String>, quoteMsgID: String): String {
        val quoteMessage = if (quoteMsgID.isNotEmpty()) messageCache[quoteMsgID] else null
        val message = OpenIMClient.getInstance().messageManager.createTextAtMessage(
            text, atUserIDList, emptyList(), quoteMessage
        )
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    fun createImageMessageFromFullPath(fullPath: String): String {
        val message = OpenIMClient.getInstance().messageManager.createImageMessageFromFullPath(fullPath)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * Each PictureInfo has only its url set; sourceUrl is also passed as the SDK's first argument.
     */
    fun createImageMessageByURL(sourceUrl: String, largeUrl: String, snapshotUrl: String): String {
        val sourcePic = PictureInfo().apply { url = sourceUrl }
        val largePic = PictureInfo().apply { url = largeUrl }
        val snapshotPic = PictureInfo().apply { url = snapshotUrl }
        val message = OpenIMClient.getInstance().messageManager.createImageMessageByURL(sourceUrl, sourcePic, largePic, snapshotPic)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * Unlike most creators here, any SDK exception is swallowed. A caller that passes the empty
     * result on to sendMessage gets the -1 not-found error.
     */
    fun createSoundMessageFromFullPath(fullPath: String, duration: Long): String {
        // 创建失败时返回空字符串
        val message = runCatching {
            OpenIMClient.getInstance().messageManager.createSoundMessageFromFullPath(fullPath, duration)
        }.getOrNull() ?: return ""
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * Builds a SoundElem with only source URL and duration set before handing it to the SDK.
     */
    fun createSoundMessageByURL(sourceUrl: String, duration: Long): String {
        val soundElem = SoundElem().apply {
            this.sourceUrl = sourceUrl
            this.duration = duration
        }
        // 创建失败时返回空字符串
        val message = runCatching {
            OpenIMClient.getInstance().messageManager.createSoundMessageByURL(soundElem)
        }.getOrNull() ?: return ""
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * videoType is handed to the SDK as its decimal string, for example 3 becomes "3".
     */
    fun createVideoMessageFromFullPath(fullPath: String, videoType: Int, duration: Long, snapshotPath: String): String {
        val message = OpenIMClient.getInstance().messageManager.createVideoMessageFromFullPath(fullPath, videoType.toString(), duration, snapshotPath)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * The VideoElem carries only URL, type string, duration and snapshot URL.
     */
    fun createVideoMessageByURL(sourceUrl: String, videoType: Int, duration: Long, snapshotUrl: String): String {
        val videoElem = VideoElem().apply {
            videoUrl = sourceUrl
            this.videoType = videoType.toString()
            this.duration = duration
            this.snapshotUrl = snapshotUrl
        }
        val message = OpenIMClient.getInstance().messageManager.createVideoMessageByURL(videoElem)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    fun createFileMessageFromFullPath(fullPath: String, fileName: String): String {
        val message = OpenIMClient.getInstance().messageManager.createFileMessageFromFullPath(fullPath, fileName)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * The FileElem carries only URL, name and size.
     */
    fun createFileMessageByURL(sourceUrl: String, fileName: String, fileSize: Long): String {
        val fileElem = FileElem().apply {
            this.sourceUrl = sourceUrl
            this.fileName = fileName
            this.fileSize = fileSize
        }
        val message = OpenIMClient.getInstance().messageManager.createFileMessageByURL(fileElem)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * Looks up each ID in the cache and skips missing ones without notice; it throws only when
     * none are found. For example, with IDs [a, b, c] where only b is cached, the merge holds just
     * b while abstractList is passed unchanged.
     */
    fun createMergeMessage(title: String, abstractList: List<String>, msgIDList: List<String>): String {
        val messageList = msgIDList.mapNotNull { messageCache[it] }
        if (messageList.isEmpty()) {
            throw IllegalArgumentException("No messages found for merge")
        }
        val message = OpenIMClient.getInstance().messageManager.createMergerMessage(messageList, title, abstractList)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * The source must be cached or this throws. The original stays cached, and the new forward
     * copy is cached under its own clientMsgID.
     */
    fun createForwardMessage(msgID: String): String {
        val message = messageCache[msgID] ?: throw IllegalArgumentException("Message not found in cache: $msgID")
        val forwardMessage = OpenIMClient.getInstance().messageManager.createForwardMessage(message)
        messageCache[forwardMessage.clientMsgID] = forwardMessage
        return forwardMessage.clientMsgID
    }

    fun createLocationMessage(latitude: Double, longitude: Double, description: String): String {
        val message = OpenIMClient.getInstance().messageManager.createLocationMessage(latitude, longitude, description)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * The quoted message must be in the cache; otherwise this throws, unlike createTextAtMessage.
     */
    fun createQuoteMessage(text: String, quoteMsgID: String): String {
        val quoteMessage = messageCache[quoteMsgID] ?: throw IllegalArgumentException("Quote message not found: $quoteMsgID")
        val message = OpenIMClient.getInstance().messageManager.createQuoteMessage(text, quoteMessage)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    fun createCardMessage(userID: String, nickname: String, faceURL: String): String {
        val cardElem = CardElem().apply {
            this.userID = userID
            this.nickname = nickname
            this.faceURL = faceURL
        }
        val message = OpenIMClient.getInstance().messageManager.createCardMessage(cardElem)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    fun createCustomMessage(data: String, extension: String, description: String): String {
        val message = OpenIMClient.getInstance().messageManager.createCustomMessage(data, extension, description)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    fun createFaceMessage(index: Int, data: String): String {
        val message = OpenIMClient.getInstance().messageManager.createFaceMessage(index, data)
        messageCache[message.clientMsgID] = message
        return message.clientMsgID
    }

    /**
     * Takes the message out of the cache before sending, so an ID can be sent only once. On SDK
     * error the message is not put back, and a retry with the same ID gets -1 "Message not found".
     * On success the SDK's returned message is cached under its clientMsgID and forwarded as JSON;
     * a null success result is forwarded as null.
     */
    fun sendMessage(clientMsgID: String, recvID: String, groupID: String, offlinePushTitle: String, offlinePushDesc: String, callback: OpenIMMessageSendCallback) {
        val message = messageCache.remove(clientMsgID)
        if (message == null) {
            callback.onError(-1, "Message not found: $clientMsgID")
            return
        }
        // Only title and desc are set on the push info.
        val offlinePushInfo = OfflinePushInfo().apply { title = offlinePushTitle; desc = offlinePushDesc }
        OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
            // A null error text is replaced with "Unknown error" so the callback never sees null.
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onProgress(progress: Long) { callback.onProgress(progress) }
            override fun onSuccess(message: Message?) {
                message?.let { messageCache[it.clientMsgID] = it }
                callback.onSuccess(message?.toOpenIMJson())
            }
        }, message, recvID, groupID, offlinePushInfo)
    }

    /**
     * Same flow as sendMessage but through the SDK's sendMessageNotOss; the cache removal and
     * re-caching rules are identical.
     */
    fun sendMessageNotOss(clientMsgID: String, recvID: String, groupID: String, offlinePushTitle: String, offlinePushDesc: String, callback: OpenIMMessageSendCallback) {
        val message = messageCache.remove(clientMsgID)
        if (message == null) {
            callback.onError(-1, "Message not found: $clientMsgID")
            return
        }
        val offlinePushInfo = OfflinePushInfo().apply { title = offlinePushTitle; desc = offlinePushDesc }
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(object : OnMsgSendCallback {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onProgress(progress: Long) { callback.onProgress(progress) }
            override fun onSuccess(message: Message?) {
                message?.let { messageCache[it.clientMsgID] = it }
                callback.onSuccess(message?.toOpenIMJson())
            }
        }, message, recvID, groupID, offlinePushInfo)
    }

    /**
     * The SDK result string is passed through unchanged. messageCache is not touched, so the
     * revoked message stays cached under its ID.
     */
    fun revokeMessage(conversationID: String, clientMsgID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.revokeMessageV2(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        }, conversationID, clientMsgID)
    }

    /**
     * Deletes both locally and on the server through the SDK; messageCache keeps any cached copy.
     */
    fun deleteMessage(conversationID: String, clientMsgID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalAndSvr(conversationID, clientMsgID, object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        })
    }

    /**
     * Local-only deletion; the cache is likewise left as is.
     */
    fun deleteMessageFromLocalStorage(conversationID: String, clientMsgID: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(conversationID, clientMsgID, object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        })
    }

    /**
     * Clears local history through the SDK; messageCache is untouched, so use clearMessageCache
     * separately if needed.
     */
    fun deleteAllMsgFromLocal(callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.deleteAllMsgFromLocal(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        })
    }

    fun deleteAllMsgFromLocalAndSvr(callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.deleteAllMsgFromLocalAndSvr(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        })
    }

    /**
     * Searches one conversation by keywords; the zeros and empty lists fill the SDK's other filter
     * parameters. Messages from every result item are flattened into one JSON array, so the
     * per-item grouping is lost, and none of them are added to the cache.
     */
    fun searchLocalMessages(conversationID: String, keywordList: List<String>, pageIndex: Int, count: Int, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.searchLocalMessages(object : OnBase<SearchResult> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: SearchResult?) {
                if (data == null) { callback.onSuccess(null); return }
                val items = data.searchResultItems ?: emptyList()
                val flatMessages = items.flatMap { item -> item.messageList ?: emptyList() }
                    .map { it.toOpenIM() }
                callback.onSuccess(json.encodeToString(ListSerializer(OpenIMMessageInfo.serializer()), flatMessages))
            }
        }, conversationID, keywordList, 0, emptyList(), emptyList(), 0, 0, pageIndex, count)
    }

    /**
     * Calls the same SDK search with an empty conversationID and keeps the grouping. The output is
     * {"totalCount": n, "items": [...]}, where each item carries its conversation fields, a
     * derived conversationType and its own messages array. A null SDK result is forwarded as null.
     */
    fun searchGlobalMessages(keywordList: List<String>, pageIndex: Int, count: Int, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.searchLocalMessages(object : OnBase<SearchResult> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: SearchResult?) {
                if (data == null) { callback.onSuccess(null); return }
                val items = data.searchResultItems ?: emptyList()
                val itemsArray = buildJsonArray {
                    items.forEach { item ->
                        add(buildJsonObject {
                            put("conversationID", item.conversationID ?: "")
                            put("showName", item.showName ?: "")
                            put("faceURL", item.faceURL ?: "")
                            // The type comes from the conversation ID prefix, not from the SDK
                            // item.
                            put("conversationType", deriveConversationType(item.conversationID))
                            put("messageCount", item.messageCount)
                            put("messages", json.encodeToJsonElement(
                                ListSerializer(OpenIMMessageInfo.serializer()),
                                item.messageList?.map { it.toOpenIM() } ?: emptyList()
                            ))
                        })
                    }
                }
                val result = buildJsonObject {
                    put("totalCount", data.totalCount)
                    put("items", itemsArray)
                }
                callback.onSuccess(result.toString())
            }
        }, "", keywordList, 0, emptyList(), emptyList(), 0, 0, pageIndex, count)
    }

    /**
     * Maps a conversation ID prefix to 1 or 2: "si_" gives 1, "sg_" or "g_" gives 2, and anything
     * else, including null or blank, gives 1. For example "sg_42" yields 2 and "abc" yields 1.
     */
    private fun deriveConversationType(conversationID: String?): Int {
        val cid = conversationID.orEmpty()
        return when {
            cid.startsWith("si_") -> 1
            cid.startsWith("sg_") -> 2
            cid.startsWith("g_") -> 2
            cid.isNotBlank() -> 1
            else -> 1
        }
    }

    /**
     * Pages history. startClientMsgID selects the anchor Message from the cache, and an empty or
     * uncached ID passes null instead. Returned messages are cached so one of their IDs can anchor
     * the next call. The result is {"messageList": [...], "isEnd": ..., "lastMinSeq": ...}, and a
     * null SDK result gives null.
     */
    fun getAdvancedHistoryMessageList(conversationID: String, startClientMsgID: String, count: Int, callback: OpenIMLoginCallback) {
        val lastMsg = if (startClientMsgID.isNotEmpty()) messageCache[startClientMsgID] else null
        val viewType = ViewType.History
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(object : OnBase<AdvancedMessage> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: AdvancedMessage?) {
                if (data == null) { callback.onSuccess(null); return }
                // 将返回的历史消息放入缓存
                data.messageList?.forEach { messageCache[it.clientMsgID] = it }
                callback.onSuccess(buildJsonObject {
                    put("messageList", json.encodeToJsonElement(ListSerializer(OpenIMMessageInfo.serializer()), data.messageList?.map { it.toOpenIM() } ?: emptyList()))
                    put("isEnd", data.isEnd)
                    put("lastMinSeq", data.lastMinSeq)
                }.toString())
            }
        }, conversationID, lastMsg, count, viewType)
    }

    /**
     * Same cache anchoring, caching and output shape as getAdvancedHistoryMessageList, but through
     * the SDK's reverse variant with the same ViewType.History.
     */
    fun getAdvancedHistoryMessageListReverse(conversationID: String, startClientMsgID: String, count: Int, callback: OpenIMLoginCallback) {
        val lastMsg = if (startClientMsgID.isNotEmpty()) messageCache[startClientMsgID] else null
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageListReverse(object : OnBase<AdvancedMessage> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: AdvancedMessage?) {
                if (data == null) { callback.onSuccess(null); return }
                // 将返回的历史消息放入缓存
                data.messageList?.forEach { messageCache[it.clientMsgID] = it }
                callback.onSuccess(buildJsonObject {
                    put("messageList", json.encodeToJsonElement(ListSerializer(OpenIMMessageInfo.serializer()), data.messageList?.map { it.toOpenIM() } ?: emptyList()))
                    put("isEnd", data.isEnd)
                    put("lastMinSeq", data.lastMinSeq)
                }.toString())
            }
        }, conversationID, lastMsg, count, ViewType.History)
    }

    /**
     * Looks up messages by clientMsgID within one conversation using a single-element SearchParams
     * list. Messages from findResultItems are flattened into one JSON array and are not cached.
     */
    fun findMessageList(conversationID: String, clientMsgIDList: List<String>, callback: OpenIMLoginCallback) {
        val params = SearchParams().apply {
            this.conversationID = conversationID
            this.clientMsgIDList = clientMsgIDList
        }
        OpenIMClient.getInstance().messageManager.findMessageList(object : OnBase<SearchResult> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: SearchResult?) {
                if (data == null) { callback.onSuccess(null); return }
                val items = data.findResultItems ?: emptyList()
                val flatMessages = items.flatMap { item -> item.messageList ?: emptyList() }
                    .map { it.toOpenIM() }
                callback.onSuccess(json.encodeToString(ListSerializer(OpenIMMessageInfo.serializer()), flatMessages))
            }
        }, listOf(params))
    }

    /**
     * Removes the cached message and hands it to the SDK. It is not re-cached on either outcome,
     * so each ID can be inserted only once.
     */
    fun insertSingleMessageToLocalStorage(clientMsgID: String, recvID: String, sendID: String, callback: OpenIMLoginCallback) {
        val message = messageCache.remove(clientMsgID)
        if (message == null) {
            callback.onError(-1, "Message not found: $clientMsgID")
            return
        }
        OpenIMClient.getInstance().messageManager.insertSingleMessageToLocalStorage(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        }, message, recvID, sendID)
    }

    /**
     * Same one-shot cache rule as the single-chat insert, but addressed by groupID.
     */
    fun insertGroupMessageToLocalStorage(clientMsgID: String, groupID: String, sendID: String, callback: OpenIMLoginCallback) {
        val message = messageCache.remove(clientMsgID)
        if (message == null) {
            callback.onError(-1, "Message not found: $clientMsgID")
            return
        }
        OpenIMClient.getInstance().messageManager.insertGroupMessageToLocalStorage(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        }, message, groupID, sendID)
    }

    /**
     * 设置消息扩展信息（message.ex）
     */
    fun setMessageEx(clientMsgID: String, ex: String) {
        // Mutates the cached Message in place, so the new ex travels with it when it is later sent
        // or inserted. The change is in memory only, and the SDK is not called.
        val message = messageCache[clientMsgID]
        if (message != null) {
            message.ex = ex
        } else {
            // A missing ID is reported only in debug output; the caller gets no signal.
            if (AppConfig.App.debug) {
                println("\uD83D\uDFE1 [OpenIMMessageManager] setMessageEx: Message not found in cache clientMsgID=$clientMsgID")
            }
        }
    }

    /**
     * Unlike setMessageEx, this goes to the SDK by conversation and clientMsgID and neither reads
     * nor updates messageCache.
     */
    fun setMessageLocalEx(conversationID: String, clientMsgID: String, ex: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().messageManager.setMessageLocalEx(object : OnBase<String> {
            override fun onError(code: Int, error: String?) { callback.onError(code, error ?: "Unknown error") }
            override fun onSuccess(data: String?) { callback.onSuccess(data) }
        }, conversationID, clientMsgID, ex)
    }
}
