package com.example.paopao.features.wallet

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.features.chat.ChatTest
import com.example.paopao.features.transfer.TransferPayload
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.MoneyStore
import stubserver.imStore
import stubserver.money

/** Money in a 1:1 chat: a transfer received and its receipt, a gift sent. */
@RunWith(RobolectricTestRunner::class)
class ChatMoneyTest : ChatTest() {

    private val money get() = server.money

    /** A friend's transfer is claimed from its bubble and its receipt shows it received; then I send the friend a gift. */
    @Test
    fun receiveATransferThenSendAGift() {
        val zhao = friend("老赵")
        val now = store.now()
        val t = MoneyStore.Transfer(store.nextId(), zhao.userId, me.userId, null, 520, "饭钱", now, now + money.transferTtlMs)
        synchronized(money) { money.transfers[t.id] = t; money.balances[me.userId] = 0; money.coins[me.userId] = 50 }
        val payload = TransferPayload(transferId = t.id.toLong(), amount = 520, remark = "饭钱", senderUserID = zhao.userId,
            senderNickname = "老赵", receiverUserID = me.userId, receiverNickname = me.nickname, ts = now)
        server.imStore.send(zhao.userId, null, customMsg(TransferPayload.encode(payload), "[转账] ¥5.20"), me.userId, "")

        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()
        rule.waitForText("老赵")
        rule.onAllNodesWithText("老赵").onFirst().performClick()

        step("claim") {
            rule.waitForText("饭钱")
            rule.waitForText("待收款")
            rule.onNodeWithText("饭钱").performClick()
            waitFor { t.status == 1 }
            assertEquals(520L, money.balance(me.userId))
            rule.waitForText("已收款")
        }

        step("receipt") {
            // A claimed bubble's tap still acts on the message as it was before the claim (the bubble's
            // gesture keeps its first callbacks): the receipt opens once the chat is reopened.
            rule.onNodeWithContentDescription("返回").performClick()
            rule.waitForText("老赵")
            rule.onAllNodesWithText("老赵").onFirst().performClick()
            rule.waitForText("已收款")
            rule.onNodeWithText("饭钱").performClick()
            rule.waitForText("老赵的转账")
            rule.waitForText("收款时间：")
            rule.onNodeWithContentDescription("返回").performClick()
            rule.waitForText("饭钱")
        }

        step("gift") {
            rule.onNodeWithContentDescription("送礼物").performClick()
            rule.waitForText("送给 老赵")
            rule.waitForText("爱心")
            rule.onNodeWithText("爱心").performClick()
            waitFor { money.giftRecords.any { it.senderId == me.userId && it.receiverId == zhao.userId && it.gift.name == "爱心" } }
            assertEquals(40L to 10L, money.coinBalance(me.userId) to money.coinBalance(zhao.userId))
            waitFor { serverMessages(zhao.userId, me.userId).any { "爱心" in it && "\"contentType\":110" in it } }
        }
    }
}
