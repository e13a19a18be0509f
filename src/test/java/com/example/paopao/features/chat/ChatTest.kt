package com.example.paopao.features.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.waitForText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import stubserver.imStore

/** What the chat tests share: the other side set up on the server, and a few steps on the chat screen. */
abstract class ChatTest : AppTest() {
    /** The texts of the 1:1 conversation as [who] sees it on the server. */
    fun serverTexts(who: String, other: String): List<String> =
        serverHistory(who, server.imStore.singleId(who, other)).mapNotNull { ((it["textElem"] as? JsonObject)?.get("content") as? JsonPrimitive)?.content }

    /** The messages of the 1:1 conversation as [who] sees it on the server, as JSON text. */
    fun serverMessages(who: String, other: String): List<String> =
        serverHistory(who, server.imStore.singleId(who, other)).map { it.toString() }

    fun input() = rule.onNode(hasSetTextAction())

    /** Taps a message bubble (its menu opens; the first bubble showing the text) and picks a menu item. */
    fun menu(message: String, item: String) {
        rule.onAllNodesWithText(message).onFirst().performClick()
        rule.waitForText(item)
        rule.onNodeWithText(item).performClick()
        rule.waitForIdle()
    }
}
