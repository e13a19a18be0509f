package com.example.paopao.features.chat

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.User
import stubserver.imStore

@RunWith(RobolectricTestRunner::class)
class ChatOfficialTest : ChatTest() {

    /**
     * Pick a chat-bubble skin in "我的" -> 聊天气泡; then from 通讯录 -> 服务号 open an official account's chat,
     * read what it sent and answer it (its input bar has no gifts or red packets): the answer carries the picked skin.
     */
    @Test
    fun pickBubbleSkinThenAnswerAnOfficialAccount() {
        val img = "${server.url}/bubble/b.png"
        store.table("chat_bubbles") += mutableMapOf("id" to "bb701", "name" to "星空", "thumbnailUrl" to img, "vipLevel" to 0, "tailPosition" to "right",
            "capInsets" to mapOf("top" to 10, "left" to 10, "bottom" to 10, "right" to 10),
            "images" to listOf("topLeft", "topCenter", "topRight", "middleLeft", "middleCenter", "middleRight", "bottomLeft", "bottomCenter", "bottomRight").associateWith { img })
        val official = User("official_team701", "", "", "泡泡团队", ex = mutableMapOf("appMangerLevel" to 1))
        store.users[official.userId] = official
        server.imStore.send(official.userId, null, textMsg("欢迎来到泡泡"), me.userId, "")

        rule.logInWithPassword()
        // 我的 -> 聊天气泡 -> a skin: the server keeps it as my bubble.
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("聊天气泡")
        rule.onNodeWithText("聊天气泡").performClick()
        rule.waitForText("星空")
        rule.onNodeWithText("星空").performClick()
        waitFor { me.ex["bubbleId"] == "bb701" }
        rule.activity.onBackPressedDispatcher.let { d -> rule.runOnUiThread { d.onBackPressed() } }

        // 通讯录 -> 服务号 -> the account: its chat shows what it sent.
        rule.onNodeWithText("通讯录").performClick()
        rule.waitForText("服务号")
        rule.onNodeWithText("服务号").performClick()
        rule.waitForText("泡泡团队")
        rule.onNodeWithText("泡泡团队").performClick()
        rule.waitForText("欢迎来到泡泡")
        // A notice account's input bar: text and pictures only, no gifts or red packets.
        assertTrue(rule.onAllNodesWithContentDescription("红包").fetchSemanticsNodes().isEmpty())
        input().performTextInput("收到，谢谢")
        rule.onNodeWithContentDescription("发送").performClick()
        waitFor { serverMessages(official.userId, me.userId).any { "收到，谢谢" in it && "bb701" in it } }
    }
}
