package com.example.paopao.features.chat

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.imStore

@RunWith(RobolectricTestRunner::class)
class ChatScreenTest : ChatTest() {
    /** Open a 1:1 chat from the conversation list, read its history, send, receive live, search it. */
    @Test
    fun openChatReadHistorySendReceiveAndSearch() {
        val xm = friend("小明")
        server.imStore.send(xm.userId, null, textMsg("你好呀"), me.userId, "")
        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()   // the home keeps the tab an earlier test left open
        rule.openChat("小明", "你好呀")

        // A text typed and sent reaches the friend's side of the conversation.
        input().performTextInput("晚上一起吃饭")
        rule.onNodeWithContentDescription("发送").performClick()
        waitFor { "晚上一起吃饭" in serverTexts(xm.userId, me.userId) }

        // Blank input is not sent, neither by the button nor by the keyboard's send key.
        input().performTextInput("   ")
        rule.onNodeWithContentDescription("发送").performClick()
        input().performImeAction()
        Thread.sleep(1500)
        rule.waitForIdle()
        assertEquals(listOf("你好呀", "晚上一起吃饭"), serverTexts(xm.userId, me.userId))

        // The friend sends while the chat is open: it shows.
        server.imStore.send(xm.userId, null, textMsg("好的，七点见"), me.userId, "")
        rule.waitForText("好的，七点见")

        // Search this chat from its details, open the hit: the chat shows around it, read-only.
        rule.onAllNodesWithContentDescription("更多").onFirst().performClick()   // the top bar's; the input bar has one too
        rule.waitForText("聊天记录")
        rule.onNodeWithText("聊天记录").performClick()
        rule.waitForText("搜索")
        input().performTextInput("七点")
        rule.waitForText("好的，七点见")
        rule.onAllNodesWithText("好的，七点见", substring = true).onFirst().performClick()
        rule.waitForText("你好呀")
    }
}
