package com.example.paopao.features.redpacket

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.paopao.features.chat.ChatTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MoneyStore
import stubserver.imStore
import stubserver.md5Hex
import stubserver.money

@RunWith(RobolectricTestRunner::class)
class RedPacketSendTest : ChatTest() {

    /** From a 1:1 chat, send a red packet with the pay password: the money leaves me and the friend gets the packet;
     *  a packet of the friend's that ran out of time opens on a detail that lists no receiver. */
    @Test
    fun sendRedPacketInPrivateChat() {
        val xh = friend("红包好友")
        server.imStore.send(xh.userId, null, textMsg("红包在吗"), me.userId, "")
        me.payPasswordMd5 = md5Hex("135790")
        synchronized(server.money) { server.money.balances[me.userId] = 10_000 }

        rule.logInWithPassword()
        rule.waitForText("红包好友")
        rule.onAllNodesWithText("红包好友").onFirst().performClick()
        rule.waitForText("红包在吗")
        rule.onNodeWithContentDescription("红包").performClick()
        rule.waitForText("塞钱进红包")
        rule.onNode(hasSetTextAction() and hasText("总金额（元）")).performTextInput("8.88")
        rule.onNodeWithText("塞钱进红包").performClick()
        rule.waitForText("请输入支付密码")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("135790")

        // The packet is paid from my balance and reaches the friend's side of the chat.
        fun sent() = server.money.redPackets.values.filter { it.senderId == me.userId && it.receiverId == xh.userId && it.total == 888L }
        waitFor { sent().isNotEmpty() }
        waitFor { server.money.balance(me.userId) == 10_000L - 888 }
        waitFor { serverMessages(xh.userId, me.userId).any { "customElem" in it && sent().single().id in it } }
        rule.waitForText("恭喜发财")

        // A packet the friend sent me that ran out of time opens on its detail, which shows no one as having received it.
        val now = store.now()
        val old = MoneyStore.RedPacket(store.nextId(), xh.userId, null, me.userId, null, 2, 500, 1, "过期的红包", now - 2, now - 1, mutableListOf(500L))
        synchronized(server.money) { server.money.redPackets[old.id] = old }
        val payload = RedPacketPayload(redPacketId = old.id.toLong(), totalAmount = 500, blessing = "过期的红包", senderUserID = xh.userId,
            senderNickname = "红包好友", receiverUserID = me.userId, ts = now)
        server.imStore.send(xh.userId, null, customMsg(RedPacketPayload.encode(payload), "[红包] 过期的红包"), me.userId, "")
        rule.waitForText("过期的红包")
        rule.onAllNodesWithText("过期的红包").onLast().performClick()
        rule.waitForText("開")
        rule.onNodeWithText("開").performClick()
        rule.waitForText("已领取0/1个")
        assertTrue(rule.onAllNodesWithText("5.00元").fetchSemanticsNodes().isEmpty())
    }
}
