package com.example.paopao.features.contacts

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiError
import stubserver.FriendApplication
import stubserver.imStore
import stubserver.md5Hex
import stubserver.newUser
import org.robolectric.shadows.ShadowLooper

/** J28, J29, J32: friend requests both ways, and blocking a friend from the chat's settings. */
@RunWith(RobolectricTestRunner::class)
class FriendsTest : AppTest() {
    private val server get() = AppServer.server
    private val store get() = server.store
    private val me get() = store.userByPhone(AppServer.PHONE)!!
    // The server outlives a test: each test's accounts get their own phone numbers and names.
    private val tag = (System.nanoTime() % 100000).toString().padStart(5, '0')

    private fun user(n: Int, name: String) = store.newUser("139$tag$n".padEnd(11, '0'), md5Hex("123456")).apply { nickname = name }

    private fun text(s: String) = JsonObject(mapOf(
        "clientMsgID" to JsonPrimitive(store.nextId("c")), "contentType" to JsonPrimitive(101),
        "textElem" to JsonObject(mapOf("content" to JsonPrimitive(s))),
    ))

    @Test
    fun aFriendRequestIsSentAndAnIncomingOneAccepted() {
        val stranger = user(1, "陌生$tag")
        val asker = user(2, "来访$tag")
        store.friendApplications += FriendApplication(store.nextId(), asker.userId, me.userId, "我是来访$tag", 0, store.now())
        rule.logInWithPassword()

        // Find the stranger by phone number, open the profile, ask to be friends.
        rule.onNodeWithText("搜索").performClick()
        rule.waitForText("和聊天记录")
        rule.onNode(hasSetTextAction()).performTextInput(stranger.phone)
        rule.waitForText(stranger.nickname)
        rule.onNode(hasText(stranger.nickname) and !hasSetTextAction()).performClick()
        rule.waitForText("添加好友")
        rule.onNodeWithText("添加好友").performClick()
        rule.waitForText("等待验证")
        val sent = store.friendApplications.single { it.fromUserId == me.userId && it.toUserId == stranger.userId }
        assertEquals(0, sent.handleResult)

        // The incoming request waits under 互动通知; accepting it makes us friends.
        rule.onAllNodesWithContentDescription("返回")[0].performClick()
        rule.onNodeWithText("取消").performClick()
        rule.waitForText("互动通知")
        rule.onNodeWithText("互动通知").performClick()
        rule.waitForText("我是来访$tag")
        rule.onNodeWithText("同意").performClick()
        rule.waitForText("已同意")
        assertTrue(store.isFriend(me.userId, asker.userId))
    }

    @Test
    fun aFriendIsBlockedAndUnblockedFromTheChatSettings() {
        val name = "好友$tag"
        val friend = user(3, name)
        store.makeFriends(me.userId, friend.userId)
        server.imStore.send(friend.userId, null, text("在吗$tag"), me.userId, "")
        rule.logInWithPassword()

        // The conversation, then its settings (the top bar's 更多; the input bar has one too).
        rule.waitForText("在吗$tag")
        rule.onNodeWithText("在吗$tag").performClick()
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("更多")[0].performClick()
        rule.waitForText("拉进黑名单")

        // The switches are 消息置顶, 消息免打扰, 拉进黑名单, in that order.
        val blockSwitch = rule.onAllNodes(isToggleable())[2]
        blockSwitch.performScrollTo().performClick()
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.isBlocked(me.userId, friend.userId) }
        // A blocked friend's messages are refused.
        val refused = runCatching { server.imStore.send(friend.userId, null, text("还在吗"), me.userId, "") }.exceptionOrNull()
        assertEquals(1302, (refused as ApiError).code)

        blockSwitch.assert(SemanticsMatcher.expectValue(SemanticsProperties.ToggleableState, ToggleableState.On))
        blockSwitch.performClick()
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); !store.isBlocked(me.userId, friend.userId) }
    }
}
