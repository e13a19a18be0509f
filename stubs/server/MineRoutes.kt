// Stands in for the app server's own-profile API (api/MineApi.kt: /mine/*, pay password aside): the signed-in user's
// profile, privacy switches, password, heartbeat and account deletion.
package stubserver

/** LocalUser as the app reads it from /mine/getInfo. */
fun Store.localUser(u: User): Map<String, Any?> = mapOf(
    "userId" to u.userId, "phone" to u.phone, "nickname" to u.nickname, "portrait" to u.faceURL,
    "gender" to u.gender.toString(), "intro" to u.signature, "birthday" to u.exStr("birthday"),
    "province" to u.exStr("province"), "city" to u.exStr("city"), "userNo" to u.userNo, "email" to u.exStr("email"),
    "auth" to u.exStr("auth", "0"), "authLabel" to u.exStr("authLabel", "未认证"), "authReason" to u.exStr("authReason"),
    "name" to u.exStr("name"), "idCard" to u.exStr("idCard"),
    "privacyNo" to u.privacy("No"), "privacyPhone" to u.privacy("Phone"), "privacyScan" to u.privacy("Scan"),
    "privacyCard" to u.privacy("Card"), "privacyGroup" to u.privacy("Group"),
    "bubbleId" to u.exStr("bubbleId"), "vipLevel" to (u.ex["vipLevel"] ?: 0), "isVip" to (u.ex["isVip"] == true),
    "vipExpired" to (u.ex["vipExpired"] == true), "vipCurrentExp" to (u.ex["vipCurrentExp"] ?: 0), "vipNextExp" to (u.ex["vipNextExp"] ?: 0),
    "isPrettyNumber" to (u.ex["isPrettyNumber"] == true), "riskLevel" to u.exStr("riskLevel"),
)

/** A privacy switch ("No", "Phone", "Scan", "Card", "Group"): "1" on (the default), "0" off. */
fun User.privacy(suffix: String): String = exStr("privacy$suffix", "1")

fun StubServer.mineRoutes() {
    route("POST", "/mine/heartbeat") { c -> store.user(c.userId).ex["lastSeen"] = store.now(); null }
    route("GET", "/mine/getInfo") { c -> store.localUser(store.user(c.userId)) }
    route("GET", "/mine/deleted") { c ->
        val u = store.user(c.userId)
        u.ex["deleted"] = "true"
        u.ex["deletedPhone"] = u.phone
        u.phone = ""
        store.tokens.entries.removeIf { it.value == u.userId }
        store.imTokens.entries.removeIf { it.value == u.userId }
        null
    }
    route("POST", "/mine/sendCode") { c ->
        val phone = c.str("phone")?.takeIf { it.isNotBlank() } ?: store.user(c.userId).phone
        if (phone.isEmpty()) throw ApiError(400, "phone required")
        store.issueSmsCode(phone, c.str("type") ?: "")
        mapOf("code" to "200", "msg" to "验证码已发送")
    }
    route("POST", "/mine/editPass") { c ->
        val u = store.user(c.userId)
        val pwd = c.need("newPwd")
        if (!store.checkSmsCode(u.phone, "6", c.str("code"))) throw ApiError(400, "验证码错误或已过期")
        u.passwordMd5 = pwd.lowercase()
        null
    }
    fun edit(name: String, apply: (User, Call) -> Unit) = route("POST", "/mine/$name") { c ->
        val u = store.user(c.userId)
        apply(u, c)
        store.emit("userInfoChanged", mapOf("userId" to u.userId))
        null
    }
    edit("editNickname") { u, c -> u.nickname = c.need("nickname").trim().also { if (it.isEmpty()) throw ApiError(400, "nickname required") } }
    edit("editPortrait") { u, c -> u.faceURL = c.need("portrait") }
    edit("editGender") { u, c -> u.gender = c.int("gender")?.takeIf { it in 0..2 } ?: throw ApiError(400, "gender must be 0, 1 or 2") }
    edit("editIntro") { u, c -> u.signature = c.str("intro") ?: "" }
    edit("editCity") { u, c -> u.ex["province"] = c.str("province") ?: ""; u.ex["city"] = c.str("city") ?: "" }
    edit("editBirthday") { u, c -> u.ex["birthday"] = c.need("birthday") }
    edit("editBubble") { u, c -> u.ex["bubbleId"] = c.str("bubbleId") ?: "" }
    for (suffix in listOf("No", "Phone", "Scan", "Card", "Group")) {
        edit("editPrivacy$suffix") { u, c ->
            val v = c.need("privacy$suffix")
            if (v != "0" && v != "1") throw ApiError(400, "privacy$suffix must be 0 or 1")
            u.ex["privacy$suffix"] = v
        }
    }
}
