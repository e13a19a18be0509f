package com.example.paopao.features.home

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.imStore

/** The conversation list on the home screen, its swipe menu, and the global search. */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest : AppTest() {
    // Each test's names and messages stand apart from the screen's labels (搜索) and from the other test's.
    private val tag = (System.nanoTime() % 100000).toString().padStart(5, '0')

    private fun exists(m: SemanticsMatcher) = rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()

    private fun conversationOf(peer: String) = server.imStore.conversations(me.userId).firstOrNull { it["userID"] == peer }

    @Test
    fun newMessageShowsWithItsUnreadCountAndCanBePinnedAndDeleted() {
        val name = "会话$tag"
        val peer = friend(name)
        listOf("第一条", "第二条", "晚上见$tag").forEach { server.imStore.send(peer.userId, null, textMsg(it), me.userId, "") }
        rule.logInWithPassword()

        // One row: the peer's name, the latest message and the unread count.
        val row = hasText(name) and hasText("晚上见$tag") and hasClickAction()
        waitFor(20_000) { exists(row and hasText("3")) }

        // Swipe the row open and pin it: the server's conversation is pinned and the menu offers to unpin.
        rule.onNode(row).performTouchInput { swipeLeft() }
        rule.onNode(hasText("置顶") and hasAnySibling(row)).performSemanticsAction(SemanticsActions.OnClick)
        waitFor(5_000) { exists(hasText("取消置顶") and hasAnySibling(row)) }
        waitFor { conversationOf(peer.userId)?.get("isPinned") == true }

        // Delete it: the row leaves the list and the server no longer lists the conversation.
        rule.onNode(row).performTouchInput { swipeLeft() }
        rule.onNode(hasText("删除") and hasAnySibling(row)).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { conversationOf(peer.userId) == null }
        waitFor(5_000) { !exists(row) }
    }

    @Test
    fun searchFindsAFriendAndAMessage() {
        val name = "搜索$tag"
        val peer = friend(name)
        server.imStore.send(peer.userId, null, textMsg("明天打球$tag"), me.userId, "")
        rule.logInWithPassword()
        rule.waitForText(name)

        rule.onNodeWithText("搜索").performClick()
        rule.waitForText("和聊天记录")
        val field = rule.onNode(hasSetTextAction())
        field.performTextInput(name)
        // A result row: the friend's name, outside the text field.
        val found = hasText(name) and !hasSetTextAction()
        waitFor { exists(found) && exists(hasText("联系人")) }

        field.performTextClearance()
        field.performTextInput("打球$tag")
        // The chat-history result names the conversation the message is in.
        waitFor { exists(found) }
        assertEquals(1, rule.onAllNodes(hasText("明天打球$tag")).fetchSemanticsNodes().size)
    }
}
