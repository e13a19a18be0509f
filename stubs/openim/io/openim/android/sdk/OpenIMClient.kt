// Stand-in for io.openim.android.sdk.OpenIMClient, the entry of the OpenIM Android SDK, which no registry serves.
// Only the members the app calls. It is a client of the IM routes of stubs/server (ImRoutes.kt): every call is an
// HTTP request (java.net.HttpURLConnection + Gson) to InitConfig.apiUrl + "/im/...", authorised by the IM token
// of login; callbacks and listeners run on the main looper, as the SDK's do. After login a background poll of
// /im/events (every 500 ms) delivers what the server holds for this account: new messages, revokes, read receipts,
// conversation, friend, group and self-info changes, kicked offline, token expired.
package io.openim.android.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnFriendshipListener
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.listener.OnPutFileListener
import io.openim.android.sdk.listener.OnUserListener
import io.openim.android.sdk.manager.ConversationManager
import io.openim.android.sdk.manager.FriendshipManager
import io.openim.android.sdk.manager.GroupManager
import io.openim.android.sdk.manager.MessageManager
import io.openim.android.sdk.manager.UserInfoManager
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendApplicationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PutArgs
import io.openim.android.sdk.models.RevokedInfo
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlin.concurrent.thread

class OpenIMClient private constructor() {
    val conversationManager = ConversationManager()
    val messageManager = MessageManager()
    val groupManager = GroupManager()
    val friendshipManager = FriendshipManager()
    val userInfoManager = UserInfoManager()

    /** 1 logged out, 2 logging in, 3 logged in. */
    val loginStatus: Int get() = ImCore.loginStatus
    val loginUserID: String? get() = ImCore.userID

    /**
     * Keeps only the API base and the listener, and returns true at once without reading
     * application or the rest of config. The SDK's initSDK starts its native core and can return
     * false. The base loses its trailing slashes and then one "/im", so an apiUrl ending
     * "/api/im/" becomes one ending "/api".
     */
    fun initSDK(application: Application, config: InitConfig, listener: OnConnListener): Boolean {
        ImCore.apiBase = config.apiUrl.trimEnd('/').removeSuffix("/im")
        ImCore.connListener = listener
        return true
    }

    fun login(callBack: OnBase<String>, userID: String, token: String) = ImCore.login(callBack, userID, token)

    fun logout(callBack: OnBase<String>) = ImCore.logout(callBack)

    /**
     * Only clears the session. The poll thread leaves its loop at its next check because the
     * session no longer matches, and every listener stays set. The SDK's unInit shuts its core
     * down.
     */
    fun unInit() = ImCore.close()

    fun updateFcmToken(callBack: OnBase<String>, token: String, expireTime: Long) =
        ImCore.run(callBack) { ImCore.call<String>("/im/user/fcmToken", mapOf("fcmToken" to token, "expireTime" to expireTime)) }

    /** There is no object storage here: the file stays where it is and its file URL is answered. */
    fun uploadFile(callBack: OnBase<String>, listener: OnPutFileListener, args: PutArgs) =
        ImCore.run(callBack) { ImCore.fileUrl(args.filePath) }

    /**
     * Sends nothing and answers an empty string whatever the arguments, where the SDK uploads its
     * log files.
     */
    fun uploadLogs(callBack: OnBase<String>, list: List<String>, line: Int, ex: String, progress: Any?) =
        ImCore.run(callBack) { "" }

    companion object {
        private val instance = OpenIMClient()

        @JvmStatic
        fun getInstance(): OpenIMClient = instance
    }
}

internal class ImError(val code: Int, override val message: String) : Exception(message)

/** The SDK stand-in's state: the session, the HTTP client, the listeners and the event poll. */
internal object ImCore {
    val gson = Gson()
    @Volatile var apiBase = ""
    @Volatile var token: String? = null
    @Volatile var session: String? = null
    @Volatile var userID: String? = null
    @Volatile var loginStatus = 1
    @Volatile var selfInfo: UserInfo? = null

    @Volatile var connListener: OnConnListener? = null
    @Volatile var msgListener: OnAdvanceMsgListener? = null
    @Volatile var conversationListener: OnConversationListener? = null
    @Volatile var groupListener: OnGroupListener? = null
    @Volatile var friendshipListener: OnFriendshipListener? = null
    @Volatile var userListener: OnUserListener? = null

    private const val NETWORK_ERROR = 10000
    private const val POLL_MS = 500L
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "openim-sdk").apply { isDaemon = true } }

    // The main looper of the app; a plain JVM (no Android runtime) runs callbacks on the SDK's own thread.
    private val mainHandler: Handler? = runCatching { Handler(Looper.getMainLooper()) }.getOrNull()

    fun main(block: () -> Unit) {
        val h = mainHandler
        if (h != null) h.post(block) else block()
    }

    fun post(path: String, body: Any?, session: String? = this.session): JsonElement {
        val text = try {
            val conn = URL(apiBase + path).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 5_000
            conn.readTimeout = 15_000
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            token?.let { conn.setRequestProperty("token", it) }
            session?.let { conn.setRequestProperty("session", it) }
            conn.outputStream.use { it.write(gson.toJson(body).toByteArray(Charsets.UTF_8)) }
            val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream ?: conn.inputStream
            stream.bufferedReader(Charsets.UTF_8).use { it.readText() }.also { conn.disconnect() }
        } catch (e: IOException) {
            throw ImError(NETWORK_ERROR, "network error: ${e.message}")
        }
        val root = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            ?: throw ImError(NETWORK_ERROR, "bad answer: ${text.take(200)}")
        val code = root.get("code")?.takeIf { !it.isJsonNull }?.asInt ?: 500
        if (code != 200) throw ImError(code, root.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: "error $code")
        return root.get("data") ?: JsonNull.INSTANCE
    }

    inline fun <reified T> call(path: String, body: Any?): T =
        gson.fromJson(post(path, body), object : TypeToken<T>() {}.type)

    fun <T> async(onError: (ImError) -> Unit, onSuccess: (T) -> Unit, block: () -> T) {
        worker.execute {
            try {
                val result = block()
                main { onSuccess(result) }
            } catch (e: ImError) {
                main { onError(e) }
            } catch (e: Exception) {
                main { onError(ImError(NETWORK_ERROR, e.toString())) }
            }
        }
    }

    fun <T> run(base: OnBase<T>, block: () -> T?) =
        async<T?>({ base.onError(it.code, it.message) }, { base.onSuccess(it) }, block)

    fun me(): String = userID ?: throw ImError(10001, "not logged in")

    fun fileUrl(path: String): String = if (path.isEmpty() || "://" in path) path else "file://$path"

    fun login(callBack: OnBase<String>, userID: String, token: String) {
        loginStatus = 2
        main { connListener?.onConnecting() }
        worker.execute {
            try {
                session = null
                this.token = token
                val data = post("/im/user/login", mapOf("userID" to userID, "platformID" to 2)).asJsonObject
                val sess = data.get("session").asString
                session = sess
                this.userID = userID
                selfInfo = runCatching { call<UserInfo>("/im/user/self", emptyMap<String, Any>()) }.getOrNull()
                loginStatus = 3
                main {
                    callBack.onSuccess("")
                    connListener?.onConnectSuccess()
                    conversationListener?.onSyncServerStart(false)
                }
                startPoll(sess)
            } catch (e: Exception) {
                loginStatus = 1
                this.token = null
                val err = e as? ImError ?: ImError(NETWORK_ERROR, e.toString())
                main { callBack.onError(err.code, err.message) }
            }
        }
    }

    /**
     * Clears the session before the server hears of it. It reports onSuccess even when the logout
     * request fails, so onError is never called here; the SDK reports a failed logout through
     * onError.
     */
    fun logout(callBack: OnBase<String>) {
        val sess = session
        endSession()
        worker.execute {
            runCatching { if (sess != null) post("/im/user/logout", emptyMap<String, Any>(), sess) }
            main { callBack.onSuccess("") }
        }
    }

    fun close() = endSession()

    private fun endSession() {
        session = null
        token = null
        userID = null
        selfInfo = null
        loginStatus = 1
    }

    private fun startPoll(sess: String) = thread(isDaemon = true, name = "openim-poll") {
        var after = 0L
        var synced = false
        var connected = true
        while (session == sess) {
            try {
                val events = post("/im/events", mapOf("after" to after)).asJsonObject.getAsJsonArray("events")
                if (session != sess) break
                if (!connected) {
                    connected = true
                    main { connListener?.onConnectSuccess() }
                }
                for (e in events) {
                    val ev = e.asJsonObject
                    after = maxOf(after, ev.get("seq").asLong)
                    dispatch(sess, ev.get("type").asString, ev.get("data") ?: JsonNull.INSTANCE)
                }
                if (!synced) {
                    synced = true
                    main { conversationListener?.onSyncServerFinish(false) }
                }
            } catch (e: ImError) {
                if (session != sess) break
                // Any code other than 10000 ends the session and is reported as
                // onUserTokenExpired. This includes the 500 that post uses when an answer has no
                // code. The SDK gives that callback only when the server says the token has
                // expired.
                if (e.code == NETWORK_ERROR) {
                    if (connected) {
                        connected = false
                        main { connListener?.onConnectFailed(e.code, e.message); connListener?.onConnecting() }
                    }
                } else {
                    // The server no longer knows this session or its token.
                    endSession()
                    main { connListener?.onUserTokenExpired() }
                }
            }
            Thread.sleep(POLL_MS)
        }
    }

    private fun dispatch(sess: String, type: String, data: JsonElement) {
        fun <T> obj(c: Class<T>): T = gson.fromJson(data, c)
        fun <T> list(c: Class<T>): MutableList<T> =
            gson.fromJson(data, TypeToken.getParameterized(MutableList::class.java, c).type)
        when (type) {
            "newMessage" -> obj(Message::class.java).let { m -> main { msgListener?.onRecvNewMessage(m) } }
            "msgDeleted" -> obj(Message::class.java).let { m -> main { msgListener?.onMsgDeleted(m) } }
            "revoked" -> obj(RevokedInfo::class.java).let { r -> main { msgListener?.onRecvMessageRevokedV2(r) } }
            "c2cReadReceipt" -> list(C2CReadReceiptInfo::class.java).let { l -> main { msgListener?.onRecvC2CReadReceipt(l) } }
            "groupReadReceipt" -> obj(GroupMessageReceipt::class.java).let { r -> main { msgListener?.onRecvGroupMessageReadReceipt(r) } }
            "newConversation" -> list(ConversationInfo::class.java).let { l -> main { conversationListener?.onNewConversation(l) } }
            "conversationChanged" -> list(ConversationInfo::class.java).let { l -> main { conversationListener?.onConversationChanged(l) } }
            "totalUnread" -> data.asInt.let { n -> main { conversationListener?.onTotalUnreadMessageCountChanged(n) } }
            "friendAdded" -> obj(FriendInfo::class.java).let { f -> main { friendshipListener?.onFriendAdded(f) } }
            "friendDeleted" -> obj(FriendInfo::class.java).let { f -> main { friendshipListener?.onFriendDeleted(f) } }
            "friendInfoChanged" -> obj(FriendInfo::class.java).let { f -> main { friendshipListener?.onFriendInfoChanged(f) } }
            "friendApplicationAdded" -> obj(FriendApplicationInfo::class.java).let { a -> main { friendshipListener?.onFriendApplicationAdded(a) } }
            "friendApplicationAccepted" -> obj(FriendApplicationInfo::class.java).let { a -> main { friendshipListener?.onFriendApplicationAccepted(a) } }
            "friendApplicationRejected" -> obj(FriendApplicationInfo::class.java).let { a -> main { friendshipListener?.onFriendApplicationRejected(a) } }
            "friendApplicationDeleted" -> obj(FriendApplicationInfo::class.java).let { a -> main { friendshipListener?.onFriendApplicationDeleted(a) } }
            "blacklistAdded" -> obj(BlacklistInfo::class.java).let { b -> main { friendshipListener?.onBlacklistAdded(b) } }
            "blacklistDeleted" -> obj(BlacklistInfo::class.java).let { b -> main { friendshipListener?.onBlacklistDeleted(b) } }
            "joinedGroupAdded" -> obj(GroupInfo::class.java).let { g -> main { groupListener?.onJoinedGroupAdded(g) } }
            "joinedGroupDeleted" -> obj(GroupInfo::class.java).let { g -> main { groupListener?.onJoinedGroupDeleted(g) } }
            "groupInfoChanged" -> obj(GroupInfo::class.java).let { g -> main { groupListener?.onGroupInfoChanged(g) } }
            "groupMemberAdded" -> obj(GroupMembersInfo::class.java).let { m -> main { groupListener?.onGroupMemberAdded(m) } }
            "groupMemberDeleted" -> obj(GroupMembersInfo::class.java).let { m -> main { groupListener?.onGroupMemberDeleted(m) } }
            "groupMemberInfoChanged" -> obj(GroupMembersInfo::class.java).let { m -> main { groupListener?.onGroupMemberInfoChanged(m) } }
            "groupApplicationAdded" -> obj(GroupApplicationInfo::class.java).let { a -> main { groupListener?.onGroupApplicationAdded(a) } }
            "groupApplicationAccepted" -> obj(GroupApplicationInfo::class.java).let { a -> main { groupListener?.onGroupApplicationAccepted(a) } }
            "groupApplicationRejected" -> obj(GroupApplicationInfo::class.java).let { a -> main { groupListener?.onGroupApplicationRejected(a) } }
            "groupApplicationDeleted" -> obj(GroupApplicationInfo::class.java).let { a -> main { groupListener?.onGroupApplicationDeleted(a) } }
            "selfInfoUpdated" -> obj(UserInfo::class.java).let { u -> selfInfo = u; main { userListener?.onSelfInfoUpdated(u) } }
            "kickedOffline" -> if (session == sess) { endSession(); main { connListener?.onKickedOffline() } }
            "tokenExpired" -> if (session == sess) { endSession(); main { connListener?.onUserTokenExpired() } }
        }
    }
}
