package com.example.paopao.features.chat

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.imStore

@RunWith(RobolectricTestRunner::class)
class ChatMessageMenuTest : ChatTest() {
    /** A message's menu: quote it, favorite it, revoke my own, delete one, forward one to another chat. */
    @Test
    fun messageMenuQuoteFavoriteRevokeDeleteForward() {
        val xm = friend("小刚")
        val xh = friend("小红")
        val ming = friend("小明")
        server.imStore.send(xh.userId, null, textMsg("小红在吗"), me.userId, "")
        server.imStore.send(xm.userId, null, textMsg("明天开会"), me.userId, "")
        server.imStore.send(xm.userId, null, textMsg("记得带电脑"), me.userId, "")
        server.imStore.send(me.userId, null, textMsg("我发错了"), xm.userId, "")
        // Opened from the contacts: the friend's profile, "发消息".
        rule.logInWithPassword()
        rule.onNodeWithText("通讯录").performClick()
        rule.waitForText("小刚")
        rule.onNodeWithText("小刚").performClick()
        rule.waitForText("发消息")
        rule.onNodeWithText("发消息").performClick()
        rule.waitForText("我发错了")

        // Quote: the reply reaches the friend carrying the quoted text.
        menu("明天开会", "引用")
        input().performTextInput("收到")
        rule.onNodeWithContentDescription("发送").performClick()
        waitFor { serverMessages(xm.userId, me.userId).any { "收到" in it && "明天开会" in it } }

        // Favorite: the server keeps it among my favorites.
        menu("明天开会", "收藏")
        waitFor { store.table("favorites").any { it["userId"] == me.userId && it["content"] == "明天开会" } }

        // Revoke my own message: the friend's copy is revoked, my screen says so.
        menu("我发错了", "撤回")
        rule.waitForText("你撤回了一条消息")
        waitFor { serverMessages(xm.userId, me.userId).none { "我发错了" in it } }

        // Delete: the message leaves my chat.
        menu("记得带电脑", "删除")
        waitFor { rule.onAllNodesWithText("记得带电脑").fetchSemanticsNodes().isEmpty() }

        // Forward to 小红's conversation: it reaches her.
        menu("明天开会", "转发")
        rule.waitForText("小红")
        rule.onNodeWithText("小红").performClick()
        rule.onNodeWithText("发送").performClick()
        waitFor { serverMessages(xh.userId, me.userId).any { "明天开会" in it } }

        // Forward to a friend found by search, with a quick double tap on 发送: it reaches him once.
        waitForToast("小红")   // the first forward's screen has closed
        rule.waitForIdle()
        menu("明天开会", "转发")
        input().performTextInput("小明")
        waitFor { rule.onAllNodesWithText("小明").fetchSemanticsNodes().size > 2 }   // the search field, the friend, his chat
        rule.onAllNodesWithText("小明")[1].performClick()
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("发送").performClick()
        rule.onNodeWithText("发送").performClick()
        rule.mainClock.autoAdvance = true
        waitForToast("小明")
        assertEquals(1, serverMessages(ming.userId, me.userId).count { "明天开会" in it })
    }
}
