// Stands in for the app server's database: the in-memory state every stub-server routes file reads and changes.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class Store {
    val users: MutableMap<String, User> = ConcurrentHashMap()
    val tokens: MutableMap<String, String> = ConcurrentHashMap()
    val imTokens: MutableMap<String, String> = ConcurrentHashMap()
    val friends: MutableMap<String, MutableMap<String, Friend>> = ConcurrentHashMap()
    val friendApplications: MutableList<FriendApplication> = CopyOnWriteArrayList()
    val blacklist: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()
    val groups: MutableMap<String, Group> = ConcurrentHashMap()
    val groupMembers: MutableMap<String, MutableMap<String, GroupMember>> = ConcurrentHashMap()

    /** SMS codes issued: "scene:phone" -> code (also kept by phone alone for lastSmsCode). */
    val smsCodes: MutableMap<String, String> = ConcurrentHashMap()
    private val lastSms: MutableMap<String, String> = ConcurrentHashMap()
    /** follower userId -> followed userId -> time followed */
    val follows: MutableMap<String, MutableMap<String, Long>> = ConcurrentHashMap()
    val groupApplications: MutableList<GroupApplication> = CopyOnWriteArrayList()
    /** Member changes of every group (joins, quits, kicks), oldest first. */
    val groupLogs: MutableList<GroupLog> = CopyOnWriteArrayList()
    /** Server-wide settings as /app/config/system_settings answers them (snake_case keys of SystemSettings). */
    val systemSettings: MutableMap<String, Any?> = ConcurrentHashMap(mapOf(
        "project_name" to "PaoPao (local)", "register_enabled" to true, "sms_mode" to true, "reg_nickname" to "用户",
        "vip_limit_enabled" to false, "message_recall_minutes" to 15,
    ))
    /** Rows of the smaller areas, by table name: "reports", "favorites", "feedback", "emoji_packs", "chat_extensions",
     *  "chat_bubbles", "mine_services", "app_versions", "web_bundles", "face_certs", "rtc_rooms", "appeals". */
    val tables: MutableMap<String, MutableList<MutableMap<String, Any?>>> = ConcurrentHashMap()

    /** Called for each change the IM side may want to tell of: (type, fields), e.g. ("friendAdded", {a, b}). */
    val listeners: MutableList<(String, Map<String, Any?>) -> Unit> = CopyOnWriteArrayList()
    fun emit(type: String, fields: Map<String, Any?>) = listeners.forEach { runCatching { it(type, fields) } }

    private val seq = AtomicLong(System.currentTimeMillis() % 1_000_000 * 1000)
    fun nextId(prefix: String = ""): String = prefix + seq.incrementAndGet()

    fun user(userId: String): User = users[userId] ?: throw ApiError(404, "user not found")
    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }
    fun now(): Long = System.currentTimeMillis()

    fun table(name: String): MutableList<MutableMap<String, Any?>> = tables.getOrPut(name) { CopyOnWriteArrayList() }

    /** Issues a 6-digit code for phone in a scene, prints it (no SMS can be sent) and returns it. */
    fun issueSmsCode(phone: String, scene: String): String {
        val code = (100000 + java.util.Random().nextInt(900000)).toString()
        smsCodes["$scene:$phone"] = code
        lastSms[phone] = code
        println("[stub-server] SMS code for $phone ($scene): $code")
        return code
    }
    /** Checks and uses up the code issued for phone in the scene (or in any scene when none matches the scene). */
    fun checkSmsCode(phone: String, scene: String, code: String?): Boolean {
        if (code.isNullOrEmpty()) return false
        val key = "$scene:$phone".takeIf { smsCodes[it] == code } ?: smsCodes.entries.firstOrNull { it.key.endsWith(":$phone") && it.value == code }?.key ?: return false
        smsCodes.remove(key)
        return true
    }
    fun lastSmsCode(phone: String): String? = lastSms[phone]

    /** Issues a new API token for the user. */
    fun issueToken(userId: String): String = nextId("tk").let { "${java.util.UUID.randomUUID()}-$it" }.also { tokens[it] = userId }

    fun isFriend(a: String, b: String): Boolean = friends[a]?.containsKey(b) == true
    fun makeFriends(a: String, b: String) {
        val t = now()
        friends.getOrPut(a) { ConcurrentHashMap() }.putIfAbsent(b, Friend(a, b, createTime = t))
        friends.getOrPut(b) { ConcurrentHashMap() }.putIfAbsent(a, Friend(b, a, createTime = t))
        emit("friendAdded", mapOf("a" to a, "b" to b))
    }
    fun unfriend(a: String, b: String) {
        friends[a]?.remove(b); friends[b]?.remove(a)
        emit("friendDeleted", mapOf("a" to a, "b" to b))
    }
    fun isBlocked(owner: String, other: String): Boolean = blacklist[owner]?.contains(other) == true
    fun members(groupId: String): MutableMap<String, GroupMember> = groupMembers.getOrPut(groupId) { ConcurrentHashMap() }
    fun group(groupId: String): Group = groups[groupId] ?: throw ApiError(404, "group not found")
}

data class User(
    val userId: String, var phone: String, var passwordMd5: String, var nickname: String, var faceURL: String = "",
    var gender: Int = 0, var signature: String = "", var banned: Boolean = false, var payPasswordMd5: String? = null,
    val ex: MutableMap<String, Any?> = mutableMapOf(),
)
data class Friend(
    val ownerUserId: String, val friendUserId: String, var remark: String = "", val createTime: Long,
    var top: String = "N", var disturb: String = "N", var source: String = "",
)
data class FriendApplication(
    val id: String, val fromUserId: String, val toUserId: String, var reqMsg: String,
    var handleResult: Int /*0 pending, 1 accepted, -1 refused*/, val createTime: Long, var handleTime: Long = 0,
    var source: String = "", var remark: String = "",
)
data class Group(
    val groupId: String, var groupName: String, var ownerUserId: String, var faceURL: String = "", var notification: String = "",
    var introduction: String = "", var status: Int = 0 /*3 = muted all*/, val createTime: Long, val ex: MutableMap<String, Any?> = mutableMapOf(),
)
data class GroupMember(
    val groupId: String, val userId: String, var roleLevel: Int /*100 owner, 60 admin, 20 member*/, var nickname: String = "",
    var muteEndTime: Long = 0, val joinTime: Long,
    var top: String = "N", var disturb: String = "N", var remark: String = "", var joinSource: Int = 0, var inviterUserId: String = "",
)
data class GroupApplication(
    val id: String, val groupId: String, val fromUserId: String, var reason: String, val source: String, val inviterUserId: String,
    var handleResult: Int /*0 pending, 1 accepted, -1 refused*/, val createTime: Long, var handleUserId: String = "", var handleTime: Long = 0,
)
/** changeType: 1 joined, 2 quit, 3 kicked, 4 dismissed */
data class GroupLog(
    val id: String, val groupId: String, val userId: String, val changeType: Int, val operatorUserId: String,
    val joinSource: Int, val inviterUserId: String, val createTime: Long,
)
