// Stands in for the app server's sign-up and sign-in API (api/AuthApi.kt: /auth/*): accounts by phone and the MD5
// password the app sends, SMS codes issued (printed, since no SMS can be sent) and checked, API and IM tokens.
// WeChat and Apple sign-in are not configured here and are refused.
package stubserver

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)

/** "yyyy-MM-dd HH:mm:ss" (UTC), the time format the app's models parse; "" for 0. */
fun fmtTime(ms: Long): String = if (ms <= 0) "" else TIME.format(Instant.ofEpochMilli(ms))

/** The user's public number (user_no / userNo), given at registration. */
val User.userNo: String get() = ex["userNo"]?.toString() ?: userId
fun User.exStr(key: String, default: String = ""): String = ex[key]?.toString() ?: default

/** A new account; the nickname is the setting reg_nickname + its number. */
fun Store.newUser(phone: String, passwordMd5: String): User {
    val userId = nextId()
    val no = (100000 + users.size + 1).toString()
    val u = User(userId, phone, passwordMd5, "${systemSettings["reg_nickname"] ?: "用户"}$no")
    u.ex["userNo"] = no
    u.ex["createTime"] = now()
    users[userId] = u
    return u
}

/** AuthResponse for a sign-in of u: a new token, or none when the account is banned. */
fun Store.signIn(u: User): Map<String, Any?> {
    if (u.exStr("deleted") == "true") throw ApiError(400, "账号已注销")
    if (u.banned) return mapOf("token" to "", "banned" to "Y", "phoneBound" to if (u.phone.isEmpty()) "N" else "Y")
    return mapOf("token" to issueToken(u.userId), "banned" to "N", "phoneBound" to if (u.phone.isEmpty()) "N" else "Y")
}

private fun Store.needCode(phone: String, scene: String, code: String?) {
    if (!checkSmsCode(phone, scene, code)) throw ApiError(400, "验证码错误或已过期")
}

fun StubServer.authRoutes() {
    // type: 0 register, 1 sign-in, 2 forgotten password, 3 bind phone, 6 change phone/password, setPayPass
    route("POST", "/auth/sendCode", auth = false) { c ->
        val phone = c.str("phone")?.takeIf { it.isNotBlank() } ?: c.need("email")
        val type = c.str("type") ?: ""
        val known = store.userByPhone(phone) != null
        if (type == "0" && known) throw ApiError(400, "该手机号已注册")
        if ((type == "1" || type == "2") && !known) throw ApiError(400, "该手机号未注册")
        store.issueSmsCode(phone, type)
        mapOf("code" to "200", "msg" to "验证码已发送")
    }
    route("POST", "/auth/loginByPwd", auth = false) { c ->
        val u = store.userByPhone(c.need("phone"))
        if (u == null || !u.passwordMd5.equals(c.need("password"), ignoreCase = true)) throw ApiError(400, "手机号或密码错误")
        store.signIn(u)
    }
    route("POST", "/auth/loginByCode", auth = false) { c ->
        val phone = c.need("phone")
        val u = store.userByPhone(phone) ?: throw ApiError(400, "该手机号未注册")
        store.needCode(phone, "1", c.str("code"))
        store.signIn(u)
    }
    route("POST", "/auth/registerByPhone", auth = false) { c ->
        if (store.systemSettings["register_enabled"] == false) throw ApiError(400, "暂未开放注册")
        val phone = c.need("phone")
        val password = c.need("password")
        if (store.userByPhone(phone) != null) throw ApiError(400, "该手机号已注册")
        store.needCode(phone, "0", c.str("code"))
        store.signIn(store.newUser(phone, password.lowercase()))
    }
    route("POST", "/auth/forget", auth = false) { c ->
        val phone = c.need("phone")
        val u = store.userByPhone(phone) ?: throw ApiError(400, "该手机号未注册")
        val password = c.need("password")
        store.needCode(phone, "2", c.str("code"))
        u.passwordMd5 = password.lowercase()
        null
    }
    route("POST", "/auth/loginByWechat", auth = false) { throw ApiError(400, "微信登录未配置") }
    route("POST", "/auth/loginByApple", auth = false) { throw ApiError(400, "Apple 登录未配置") }
    route("POST", "/auth/bindPhone") { c ->
        val phone = c.need("phone")
        val other = store.userByPhone(phone)
        if (other != null && other.userId != c.userId) throw ApiError(400, "该手机号已被其他账号绑定")
        store.needCode(phone, "3", c.str("code"))
        store.user(c.userId).phone = phone
        null
    }
    route("POST", "/auth/exchangeToken", auth = false) { c ->
        val uid = store.tokens.remove(c.need("tempToken")) ?: throw ApiError(401, "invalid temp token")
        store.signIn(store.user(uid))
    }
    route("POST", "/auth/changePhone") { c ->
        val phone = c.need("phone")
        if (store.userByPhone(phone) != null) throw ApiError(400, "该手机号已被使用")
        store.needCode(phone, "6", c.str("code"))
        store.user(c.userId).phone = phone
        store.emit("userInfoChanged", mapOf("userId" to c.userId))
        null
    }
    route("GET", "/auth/imToken") { c ->
        val token = "im-" + java.util.UUID.randomUUID()
        store.imTokens[token] = c.userId
        mapOf("token" to token, "userID" to c.userId, "platformID" to c.int("platformId"))
    }
    route("GET", "/auth/logout") { c ->
        c.token?.let { store.tokens.remove(it) }
        null
    }
}
