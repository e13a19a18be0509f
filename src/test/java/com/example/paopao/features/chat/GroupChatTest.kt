package com.example.paopao.features.chat

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.paopao.features.chat.quote.QuoteMessagePayload
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.imStore
import stubserver.money

@RunWith(RobolectricTestRunner::class)
class GroupChatTest : ChatTest() {

    /** Open a group chat from the conversation list, @-mention a member, open a red packet a member sends. */
    @Test
    fun groupChatAtMentionAndOpenRedPacket() {
        val li = friend("李雷")
        val g = group("周末球队", me, li)
        server.imStore.send(li.userId, null, textMsg("周六踢球"), "", g.groupId)
        synchronized(server.money) { server.money.balances[me.userId] = 10_000 }
        fun groupMessages() = serverHistory(li.userId, "sg_${g.groupId}").map { it.toString() }

        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()   // the home keeps the tab an earlier test left open
        rule.openChat("周末球队", "周六踢球")

        // Typing "@" offers the members; the picked one is mentioned in the message the group gets.
        input().performTextInput("@")
        waitFor { rule.onAllNodesWithText("李雷").fetchSemanticsNodes().size > 1 }
        rule.onAllNodesWithText("李雷").onLast().performClick()
        rule.waitForIdle()
        input().performTextInput("带球")
        rule.onNodeWithContentDescription("发送").performClick()
        waitFor { groupMessages().any { "带球" in it && "atUserList" in it && li.userId in it } }

        // Quoting 李雷's message: the reply the group gets names him as the quoted message's sender.
        menu("周六踢球", "引用")
        input().performTextInput("几点")
        rule.onNodeWithContentDescription("发送").performClick()
        waitFor { serverHistory(li.userId, "sg_${g.groupId}").mapNotNull { QuoteMessagePayload.decode(((it["customElem"] as? JsonObject)?.get("data") as? JsonPrimitive)?.content) }
            .any { it.text == "几点" && it.originSenderUserID == li.userId } }

        // 李雷 sends a lucky red packet into the group; it shows live and I open it.
        val now = store.now()
        val rp = stubserver.MoneyStore.RedPacket(store.nextId(), li.userId, g.groupId, null, null, 3, 100, 1, "恭喜发财，大吉大利", now,
            now + server.money.redPacketTtlMs, mutableListOf(100L))
        synchronized(server.money) { server.money.redPackets[rp.id] = rp }
        val payload = com.example.paopao.features.redpacket.RedPacketPayload(redPacketId = rp.id.toLong(), totalAmount = 100, count = 1, type = 3,
            senderUserID = li.userId, senderNickname = "李雷", groupID = g.groupId, isGroup = true, ts = now)
        server.imStore.send(li.userId, null,
            customMsg(com.example.paopao.features.redpacket.RedPacketPayload.encode(payload), "[红包] 恭喜发财，大吉大利"), "", g.groupId)
        rule.waitForText("恭喜发财")
        rule.onAllNodesWithText("恭喜发财", substring = true).onLast().performClick()
        rule.waitForText("開")
        rule.onNodeWithText("開").performClick()
        waitFor { rp.grabs.any { it.userId == me.userId } }
        waitFor { server.money.balance(me.userId) == 10_100L }
        rule.waitForText("已领取1/1个")
    }
}
