package com.example.paopao.features.chat

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.imStore

@RunWith(RobolectricTestRunner::class)
class ChatSelectTest : ChatTest() {

    /** Taps a message bubble while picking messages. */
    private fun tick(message: String) {
        rule.onAllNodesWithText(message).onFirst().performClick()
        rule.waitForIdle()
    }

    /**
     * Pick several messages: favorite them, forward them as one merged record to another chat
     * (it reaches that friend; opening it there lists the messages), delete them.
     */
    @Test
    fun multiSelectFavoriteForwardMergedAndDelete() {
        val dw = friend("大伟")
        val xl = friend("小丽")
        server.imStore.send(xl.userId, null, textMsg("小丽来了"), me.userId, "")
        server.imStore.send(dw.userId, null, textMsg("周五聚餐"), me.userId, "")
        server.imStore.send(dw.userId, null, textMsg("地点在公司楼下"), me.userId, "")
        server.imStore.send(dw.userId, null, textMsg("六点开始"), me.userId, "")
        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()
        rule.openChat("大伟", "六点开始")

        // 多选 from a message's menu, then a second one: both are picked.
        menu("周五聚餐", "多选")
        rule.waitForText("已选 1")
        tick("地点在公司楼下")
        rule.waitForText("已选 2")

        // Favorite both: the server keeps both among my favorites.
        rule.onNodeWithText("收藏").performClick()
        waitFor {
            store.table("favorites").filter { it["userId"] == me.userId }.map { it["content"] }.containsAll(listOf("周五聚餐", "地点在公司楼下"))
        }

        // Forward both as one merged record to 小丽: she gets a merged message holding both.
        rule.onNodeWithText("转发").performClick()
        rule.waitForText("小丽")
        rule.onAllNodesWithText("小丽").onLast().performClick()
        rule.onNodeWithText("发送").performClick()
        waitFor {
            serverMessages(xl.userId, me.userId).any { "\"contentType\":107" in it && "周五聚餐" in it && "地点在公司楼下" in it }
        }

        // Delete two picked messages: they leave my chat.
        rule.waitForText("六点开始")
        menu("六点开始", "多选")
        rule.waitForText("已选 1")
        tick("地点在公司楼下")
        rule.waitForText("已选 2")
        rule.onNodeWithText("删除").performClick()
        waitFor {
            rule.onAllNodesWithText("六点开始").fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodesWithText("地点在公司楼下").fetchSemanticsNodes().isEmpty()
        }
        rule.onNodeWithText("取消").performClick()

        // In 小丽's chat the merged record shows; opening it lists the messages it holds.
        rule.activity.onBackPressedDispatcher.let { d -> rule.runOnUiThread { d.onBackPressed() } }
        rule.waitForText("小丽")
        rule.onAllNodesWithText("小丽").onFirst().performClick()
        rule.waitForText("聊天记录")
        rule.onAllNodesWithText("聊天记录", substring = true).onLast().performClick()
        rule.waitForText("地点在公司楼下")
        rule.waitForText("周五聚餐")
    }
}
