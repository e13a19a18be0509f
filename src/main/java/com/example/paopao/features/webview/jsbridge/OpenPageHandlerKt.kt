/*
 * Maps each page name an H5 page may request to a closure that turns a JsonObject into the Screen
 * to open. A closure returns null when its required fields are empty. Small readers turn absent or
 * JSON-null values into empty strings or defaults, so the closures test for emptiness rather than
 * null.
 */
@file:JvmName("OpenPageHandlerKt")

package com.example.paopao.features.webview.jsbridge

import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.features.chat.ChatDetailScreen
import com.example.paopao.features.chat.ChatScreen
import com.example.paopao.features.contacts.ContactsScreen
import com.example.paopao.features.contacts.group.GroupListScreen
import com.example.paopao.features.group.CreateGroupScreen
import com.example.paopao.features.group.GroupProfileScreen
import com.example.paopao.features.mappicker.MapPickerScreen
import com.example.paopao.features.notification.InteractionNotificationScreen
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.features.search.SearchScreen
import com.example.paopao.features.webview.WebViewScreen
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Lookups are exact and case-sensitive. A name not listed here makes openPage reply 404, and a
 * closure returning null makes it reply 400.
 */
val pageRegistry: Map<String, (JsonObject) -> Screen?> = mapOf(
    // ========== WebView（支持 url / html / route，App 内不跳浏览器） ==========
    "webview" to { p ->
        val route = (p.strOrNull("route") ?: p.strOrNull("routeKey"))?.trim().orEmpty()
        // An absent or blank bundleId falls back to "ALL". For example, " " trims to "" and
        // becomes "ALL".
        val bundleId = p.strOrNull("bundleId")?.trim()?.ifEmpty { null } ?: "ALL"
        val fallbackUrl = p.strOrNull("fallbackUrl")?.trim().orEmpty()
        val url = p.str("url").trim()
        val html = p.strOrNull("html")
        val title = p.strOrNull("title").orEmpty()
        val showChrome = p.bool("showChrome", false)
        // A non-empty route takes priority and url and html are ignored. routeKey is read only
        // when route is absent or JSON null, so an empty route string hides it. Without a route,
        // url or html must be non-empty.
        if (route.isNotEmpty()) {
            WebViewScreen(
                routeKey = route,
                bundleId = bundleId,
                fallbackUrl = fallbackUrl.ifEmpty { null },
                title = title,
                showChrome = showChrome,
            )
        } else if (url.isNotEmpty() || !html.isNullOrEmpty()) {
            WebViewScreen(
                url = url.ifEmpty { null },
                html = html,
                title = title,
                showChrome = showChrome,
            )
        } else {
            null
        }
    },
    // ========== 个人主页 ==========
    "friendProfile" to { p ->
        val peerUserId = p.str("peerUserID")
        if (peerUserId.isEmpty()) null
        else FriendProfileScreen(
            peerUserID = peerUserId,
            showName = p.str("showName"),
            faceURL = p.str("faceURL"),
        )
    },
    "groupProfile" to { p ->
        val groupId = p.str("groupID")
        if (groupId.isEmpty()) null
        else GroupProfileScreen(
            groupID = groupId,
            groupName = p.str("groupName"),
            faceURL = p.str("faceURL"),
            memberCount = p.int("memberCount"),
            introduction = p.str("introduction"),
            isJoined = p.bool("isJoined"),
        )
    },

    // ========== 会话 ==========
    "chat" to { p ->
        val peerUserId = p.str("peerUserID")
        val peerGroupId = p.str("peerGroupID")
        val conversationId = p.str("conversationID")
        // Any one of the three ids is enough to open a chat. conversationType falls back to 1 when
        // it is absent or not an integer.
        if (peerUserId.isEmpty() && peerGroupId.isEmpty() && conversationId.isEmpty()) null
        else ChatScreen(
            conversationId = conversationId,
            peerUserId = peerUserId,
            groupId = peerGroupId,
            showName = p.str("showName"),
            faceURL = p.str("faceURL"),
            conversationType = p.int("conversationType", 1),
        )
    },

    // ========== 详情 ==========
    "chatDetail" to { p ->
        val peerUserId = p.str("peerUserID")
        if (peerUserId.isEmpty()) null
        else ChatDetailScreen(
            peerUserID = peerUserId,
            showName = p.str("showName"),
            faceURL = p.str("faceURL"),
            conversationID = p.str("conversationID"),
        )
    },

    // ========== 联系人 ==========
    "contacts" to { _ -> ContactsScreen() },
    "search" to { _ -> SearchScreen() },

    // ========== 群 ==========
    "groupList" to { _ -> GroupListScreen() },
    "createGroup" to { _ -> CreateGroupScreen() },

    // ========== 通知 ==========
    "notification" to { _ -> InteractionNotificationScreen() },

    // ========== 地图选点 ==========
    "mapPicker" to { _ -> MapPickerScreen() },
)

/**
 * A missing key or JSON null gives "". A nested object or array makes jsonPrimitive throw, and
 * openPage turns that into a 500.
 */
internal fun JsonObject.str(key: String): String = this[key]?.jsonPrimitive?.contentOrNull.orEmpty()

internal fun JsonObject.strOrNull(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

/**
 * Content that is not an integer, such as "abc" or 1.5, falls back to default. A numeric string
 * like "3" still parses to 3.
 */
private fun JsonObject.int(key: String, default: Int = 0): Int = this[key]?.jsonPrimitive?.intOrNull ?: default

private fun JsonObject.bool(key: String, default: Boolean = false): Boolean {
    val raw = this[key]?.jsonPrimitive?.contentOrNull ?: return default
    // Only the text true, in any letter case, counts as true. "1" or "yes" gives false, and
    // default applies only when the key is absent or JSON null.
    return raw.lowercase() == "true"
}
