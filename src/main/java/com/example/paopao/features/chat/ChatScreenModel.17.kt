package com.example.paopao.features.chat

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.paopao.api.GroupApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.currentTimeMillis
import com.example.paopao.openim.MessageSendContext
import com.example.paopao.openim.MessageSendInterceptor
import com.example.paopao.openim.MessageSendScene
import com.example.paopao.openim.OpenIMLoginCallback
import com.example.paopao.openim.OpenIMMessageInfo
import com.example.paopao.openim.OpenIMMessageManager
import com.example.paopao.openim.OpenIMMessageSendCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ChatScreenModel(

 private val conversationID: String,

 private val peerGroupID: String,private val conversationType: Int

) : ScreenModel {

 companion object {

 /**
  * Unknown keys in receipt JSON are ignored instead of failing the parse.
  */
 private val jsonParser = Json {ignoreUnknownKeys =true }

 }

 internal val _messages =
 MutableStateFlow<List<MessageItemUI>>(emptyList())

 // 被踢/退出群聊标识
 private val _isKickedFromGroup = MutableStateFlow(false)

 // 被踢/退出群聊后的提示文案
 private val _kickedHintMessage = MutableStateFlow("")

 // ── 消息发送/历史/撤回 挂起封装 ────────────────

 /**
发送消息（挂起）

@param clientMsgID
客户端消息 ID

@param notOss
true=通过 sendMessageNotOss 发送，false=通过 sendMessage 发送

@return 发送完成的 [OpenIMMessageInfo]，被拦截器拒绝时返回 null
 */
 private suspend fun suspendSendMessage(clientMsgID: String,scene: MessageSendScene,notOss: Boolean = false,textPreview: String? = null,imagePath: String? = null,onProgress: (Long) -> Unit = {}): OpenIMMessageInfo? {
val decision = MessageSendInterceptor.interceptDetail(
    MessageSendContext(
        scene = scene,
        clientMsgID = clientMsgID,
        recvID = recvID,
        groupID = imGroupID,
        textPreview = textPreview,
        imagePath = imagePath,
    ),
)
if (!decision.allowed) {
    if (AppConfig.App.debug) {
        println("🟡 [ChatSM] 拦截器拒绝发送 reason=${decision.reason} scene=$scene clientMsgID=$clientMsgID")
    }
    // An empty reason blocks the send without a toast.
    if (decision.reason.isNotEmpty()) {
        AppToast.show(decision.reason)
    }
    return null
}

 return suspendCoroutine<OpenIMMessageInfo?> {continuation ->

if (AppConfig.App.debug) {
println("🟢 [ChatSM] --> 准备发送消息, scene=$scene, clientMsgID=$clientMsgID, recvID=${recvID}, imGroupID=${imGroupID}, peerGroupID=${peerGroupID}, conversationID=${conversationID}, isGroupConversation=${isGroupConversation}, notOss=$notOss")

}

val callback = object : OpenIMMessageSendCallback {
override fun onSuccess(message: OpenIMMessageInfo) {
continuation.resume(message)
}

override fun onError(code: Int, error: String?) {
// A send error resumes with null, the same result as an interceptor refusal, so callers get no
// exception and no error code.
continuation.resume(null)
}

override fun onProgress(progress: Long) {
onProgress(progress)
}
}

if (notOss) {

OpenIMMessageManager.sendMessageNotOss(

clientMsgID,

recvID,

imGroupID,

"你收到一条新消息",

"",

callback,

)

} else {

OpenIMMessageManager.sendMessage(

clientMsgID = clientMsgID,

recvID = recvID,

groupID = imGroupID,

offlinePushInfo = "你收到一条新消息",

senderName = "",

callback = callback,

)

}

 }

 }

 /**
获取历史消息（挂起）

@param startClientMsgID
起始消息 ID

@param count
条数
 */
 private suspend fun suspendGetHistory(startClientMsgID: String,count: Int): Pair<List<OpenIMMessageInfo>, Boolean> {
 return suspendCoroutine {continuation ->
OpenIMMessageManager.getAdvancedHistoryMessageList(

conversationID,

startClientMsgID,

count,

object : OpenIMLoginCallback<Pair<List<OpenIMMessageInfo>, Boolean>> {
override fun onSuccess(data: Pair<List<OpenIMMessageInfo>, Boolean>) {
continuation.resume(data)
}

override fun onError(code: Int, error: String?) {
continuation.resumeWithException(Exception(error))
}
})

 }

 }

 /**
撤回消息（挂起，抛异常表示失败）
 */
 private suspend fun suspendRevoke(conversationID: String,clientMsgID: String) {
 return suspendCoroutine {continuation ->
OpenIMMessageManager.revokeMessage(

conversationID,

clientMsgID,

object : OpenIMLoginCallback<Unit> {
override fun onSuccess(data: Unit) {
continuation.resume(Unit)
}

override fun onError(code: Int, error: String?) {
continuation.resumeWithException(Exception(error))
}
}

)

 }

 }

 /**
从本地删除消息（挂起）
 */
 internal suspend fun suspendDeleteFromLocal(conversationID: String,clientMsgID: String) {
 return suspendCoroutine {continuation ->
OpenIMMessageManager.deleteMessageFromLocalStorage(conversationID, clientMsgID, object : OpenIMLoginCallback<Unit> {
override fun onSuccess(data: Unit) {
continuation.resume(Unit)
}

override fun onError(code: Int, error: String?) {
continuation.resumeWithException(Exception(error))
}
})
}
}

 internal fun handleReadReceipt(rawJson: String,isGroup: Boolean) {
 if (rawJson.isBlank()) return
 try {
 // OpenIM 回调: JSON_Array(JSON_Object), 有的是 Object 包裹 Array(取第一个 value) 做兼容
 val root = jsonParser.parseToJsonElement(rawJson)
 val readInfoArr =
 if (root is JsonArray) {
root
} else {// Object 结构: 取 values().firstOrNull() 内层数组
// For the object form, only the first value is used, and only when it is an array; otherwise the
// receipt is dropped.
val first = root.jsonObject.values.firstOrNull() as? JsonArray ?: return
first
}

// 收集这次回执命中的 msgIDList(clientMsgId + serverMsgId 都收,两种情况都能匹配)
val readMsgIDs = HashSet<String>()
for (item in readInfoArr) {
val obj = item.jsonObject
val readGroupID = obj["groupID"]?.jsonPrimitive?.content ?: ""
val readUserID = obj["userID"]?.jsonPrimitive?.content ?: ""
// Group receipts match on groupID alone; single-chat receipts match when userID is either the peer
// or the current user.
val matches = if (isGroup) readGroupID == imGroupID else (readUserID == recvID || readUserID == currentUserID)
if (!matches) continue
obj["msgIDList"]?.let { msgIDs ->
val arr = msgIDs.jsonArray
// Client and server IDs share one set, so a local message counts as read if either of its IDs
// appears.
for (e in arr) readMsgIDs.add(e.jsonPrimitive.content)
}
}

// 给本地 isSelf && !isRead 消息打已读 (CAS)
if (readMsgIDs.isNotEmpty()) {
val mf = _messages
// Compare-and-set loop: the new list is rebuilt from the latest value and retried whenever another
// writer replaced _messages in between, so neither update is lost.
while (true) {
val old = mf.value
val snapshot = ArrayList<MessageItemUI>(old.size)
for (item in old) {
val mine =
if (item.isSelf &&!item.isRead)
(item.clientMsgID in readMsgIDs) || (item.serverMsgID in readMsgIDs) else false
snapshot += if (mine) item.copy(isRead = true) else item
}
if (mf.compareAndSet(old, snapshot)) break
}
if (AppConfig.App.debug) println("🟢 [ChatSM] handleReadReceipt 匹配并更新已读 ${readMsgIDs.size} 条")
}
 } catch (e: Exception) {
 if (AppConfig.App.debug) println("🟡 [ChatSM] handleReadReceipt 解析失败: ${e.message}")
 }
 }

 /**
判断消息是否属于本会话
 */
 private fun belongsToThisConversation(info: OpenIMMessageInfo): Boolean {
 // With no conversation ID, no message belongs here.
 if (conversationID.isEmpty()) return false
 return when (conversationType) {
 CONV_TYPE_SINGLE -> {
 info.sessionType == CONV_TYPE_SINGLE &&
 ( (info.sendID == currentUserID && info.recvID == recvID) ||
 (info.sendID == recvID && info.recvID == currentUserID) )
 }

 // Session types 2 and 3 are both treated as group chats and are matched by imGroupID only.
 2, 3 ->
 (info.sessionType == 2 ||info.sessionType == 3) &&
 info.groupID == imGroupID

 else -> false
 }

 }

 /**
替换内存中的消息（CAS 更新操作）
 */
 internal fun replaceMessage(clientMsgID: String,newUI: MessageItemUI) {
 val mf = _messages
 while (true) {
 val old = mf.value
 val newList = ArrayList<MessageItemUI>(old.size)
 for (item in old) {
 newList +=
 if (item.clientMsgID == clientMsgID) {
newUI

} else {
item

}

 }

 // Every item with this clientMsgID is replaced; if none matches, nothing is inserted.
 if (mf.compareAndSet(old, newList)) break

 }

 }

 /**
检查当前用户是否仍在群内；不在时标记被踢，并在消息列表头部插入一条本地提示
 */
 internal suspend fun checkKickedStatus(gid: String) {
 try {
 val result = GroupApi.checkKicked(gid)
 // A member returns early, and the kicked flags are never reset to false here.
 if (result.isMember) return
 _isKickedFromGroup.value = true
 val hint = if (result.kicked) "您已经被群主/管理员移除群聊" else "您已经不在群聊"
 _kickedHintMessage.value = hint
 // The ID is derived from gid, so "g1" gives "local_kicked_tip_g1" and a repeat call finds the
 // existing tip.
 val tipID = "local_kicked_tip_$gid"
 // 提示只插入一次
 if (!_messages.value.any { it.clientMsgID == tipID }) {
 val tip = MessageItemUI(
 tipID,
 "",
 1000,
 false,
 hint,
 "",
 "",
 "",
 sendTime = currentTimeMillis(),
 status = 2,
 isRead = true,
 isLocal = true,
 )
 val mf = _messages
 while (true) {
 val old = mf.value
 // The tip goes to the head of the list.
 if (mf.compareAndSet(old, listOf(tip) + old)) break
 }
 }
 if (AppConfig.App.debug) println("🟢 [ChatSM] checkKicked: 已不在群中 groupId=$gid kicked=${result.kicked} hint=$hint")
 } catch (e: Exception) {
 if (AppConfig.App.debug) println("🟡 [ChatSM] checkKicked 失败: ${e.message}")
 }
 }

}

private const val CONV_TYPE_SINGLE = 1
