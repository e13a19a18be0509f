/*
 * Drives the app's Compose UI under Robolectric against the stub server's in-memory store. Each
 * test seeds users, friendships, requests or messages into the store before logging in. The tests
 * then check both the screen text and the store's state. The first test sends a friend request
 * found through search and accepts a seeded incoming one. The second switches blocking on and off
 * from the chat settings, and checks that the server refuses the friend's messages while the block
 * holds.
 */
package com.example.paopao.features.contacts

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ApiError
import stubserver.FriendApplication
import stubserver.imStore

/** Friend requests both ways, and blocking a friend from the chat's settings. */
@RunWith(RobolectricTestRunner::class)
class FriendsTest : AppTest() {
    @Test
    fun aFriendRequestIsSentAndAnIncomingOneAccepted() {
        val stranger = user("陌生")
        val asker = user("来访")
        // The incoming request is seeded with handleResult 0 and the greeting 我是来访, which the
        // notification screen is later expected to show.
        store.friendApplications += FriendApplication(store.nextId(), asker.userId, me.userId, "我是来访", 0, store.now())
        rule.logInWithPassword()

        // Find the stranger by phone number, open the profile, ask to be friends.
        rule.onNodeWithText("搜索").performClick()
        rule.waitForText("和聊天记录")
        // The stranger is found by phone number rather than by name; the search field is matched
        // as the only node with a set-text action.
        rule.onNode(hasSetTextAction()).performTextInput(stranger.phone)
        rule.waitForText(stranger.nickname)
        // Excluding editable nodes keeps the click on the result row instead of the search field.
        rule.onNode(hasText(stranger.nickname) and !hasSetTextAction()).performClick()
        rule.waitForText("添加好友")
        rule.onNodeWithText("添加好友").performClick()
        rule.waitForText("等待验证")
        // single throws unless exactly one request from me to the stranger is stored; its
        // handleResult must be 0, the value the seeded incoming request carries before it is
        // answered.
        val sent = store.friendApplications.single { it.fromUserId == me.userId && it.toUserId == stranger.userId }
        assertEquals(0, sent.handleResult)

        // The incoming request waits under 互动通知; accepting it makes us friends.
        rule.onAllNodesWithContentDescription("返回")[0].performClick()
        rule.onNodeWithText("取消").performClick()
        rule.waitForText("互动通知")
        rule.onNodeWithText("互动通知").performClick()
        rule.waitForText("我是来访")
        rule.onNodeWithText("同意").performClick()
        rule.waitForText("已同意")
        // Acceptance is checked in the store, not only by the 已同意 label.
        assertTrue(store.isFriend(me.userId, asker.userId))
    }

    @Test
    fun aFriendIsBlockedAndUnblockedFromTheChatSettings() {
        val name = "好友"
        val friend = user(name)
        store.makeFriends(me.userId, friend.userId)
        // The friend sends me 在吗 before login, so the home screen lists that conversation with the
        // message as its text.
        server.imStore.send(friend.userId, null, textMsg("在吗"), me.userId, "")
        rule.logInWithPassword()

        // The conversation, then its settings (the top bar's 更多; the input bar has one too).
        rule.waitForText("在吗")
        rule.onNodeWithText("在吗").performClick()
        // Waits until at least one 更多 exists; index 0 is taken to be the top bar's, not the input
        // bar's.
        waitFor { rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("更多")[0].performClick()
        rule.waitForText("拉进黑名单")

        // The switches are 消息置顶, 消息免打扰, 拉进黑名单, in that order.
        val blockSwitch = rule.onAllNodes(isToggleable())[2]
        blockSwitch.performScrollTo().performClick()
        // The store is polled because the switch's effect reaches it asynchronously.
        waitFor { store.isBlocked(me.userId, friend.userId) }
        // A blocked friend's messages are refused.
        val refused = runCatching { server.imStore.send(friend.userId, null, textMsg("还在吗"), me.userId, "") }.exceptionOrNull()
        assertEquals(1302, (refused as ApiError).code)

        // Waiting for the switch to read On keeps the second click from racing the first, so it
        // turns blocking off.
        waitFor { blockSwitch.fetchSemanticsNode().config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        blockSwitch.performClick()
        waitFor { !store.isBlocked(me.userId, friend.userId) }
    }
}
