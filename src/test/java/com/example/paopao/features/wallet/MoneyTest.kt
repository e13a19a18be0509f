/*
 * Exercises the wallet screens reached from the "我的" tab against server money state seeded before
 * login. The first test walks its steps in order on one wallet session: recharge and withdrawal
 * records, paging, gift records with a time filter, gift-to-balance exchange behind the pay
 * password, and binding then unbinding a withdrawal account. The second test buys a pretty number
 * by Alipay and checks that the order stays pending. restore runs after each test and removes what
 * the tests put on my user and in the money store, so no balance, coins, orders or accounts carry
 * into the next test.
 */
package com.example.paopao.features.wallet

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.paopao.api.AppConfigApi
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.MoneyStore
import stubserver.md5Hex
import stubserver.money

/** The wallet's record and account screens, from the profile tab on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h891dp-xxhdpi")   // the bind sheet holds text fields (Robolectric #8460)
class MoneyTest : AppTest() {

    /**
     * Read through server each time, so every access reaches the current server's money store.
     */
    private val money get() = server.money

    /**
     * Runs even when a test fails, so the selected home tab, pay password, exchange setting and my
     * money entries are always reset.
     */
    @After
    fun restore() {
        HomeScreen.selectedTabState.value = 0
        me.payPasswordMd5 = null
        server.store.systemSettings.remove("gift_exchange_coin_enabled")
        synchronized(money) {
            money.balances.remove(me.userId); money.coins.remove(me.userId)
            // Only entries that belong to me are removed. Seeded data for other users, such as the
            // number items, is kept.
            money.orders.values.removeIf { it.userId == me.userId }
            money.withdrawals.removeIf { it.userId == me.userId }
            money.giftRecords.removeIf { it.receiverId == me.userId }
            money.paymentAccounts.values.removeIf { it.userId == me.userId }
        }
    }

    /**
     * Unlike a system back press, this needs a "返回" node on the current screen.
     */
    private fun back() = rule.onNodeWithContentDescription("返回").performClick()

    /**
     * The recharge and withdrawal records (and one recharge order), the gift records, received
     * gifts converted to balance with the pay password (a wrong one first), and a withdrawal account bound and unbound.
     */
    @Test
    fun recordsGiftExchangeAndWithdrawalAccounts() {
        val friend = user("送礼人")
        // The server compares against the MD5 hex of the pay password. "246810" is the right
        // password in the exchange step, and anything else is refused.
        me.payPasswordMd5 = md5Hex("246810")
        server.store.systemSettings["gift_exchange_coin_enabled"] = true
        // Fetched before login so the app already sees gift exchange as enabled when the wallet
        // opens.
        runBlocking { AppConfigApi.fetchSystemSettings() }
        val now = server.store.now()
        synchronized(money) {
            // A 5000-cent balance recharge. It shows as "¥50.00" and is reached again on the
            // second page later.
            val order = MoneyStore.Order(server.store.nextId(), "BR900001", "balance", me.userId, "alipay_app", 5000, createTime = now)
            money.orders[order.orderNo] = order
            money.withdrawals += MoneyStore.Withdrawal(server.store.nextId(), me.userId, 300, "alipay", "w@x.cn", "李四", "", now)
            // A gift at index 2 of the store's gift list, received from 送礼人. Its row is the one
            // starting "跑车 · ".
            money.giftRecords += MoneyStore.GiftRecord(server.store.nextId(), friend.userId, me.userId, money.gifts[2], now)
            // 100 coins. At the exchange rate shown later, 100 coins × 100 cents = 10,000 cents,
            // which is "¥100.00".
            money.coins[me.userId] = 100
        }

        rule.logInWithPassword()
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("钱包")
        rule.onAllNodesWithText("钱包").onFirst().performClick()
        rule.waitForText("钱包余额（元）")

        step("recharge records") {
            rule.onNodeWithText("充值记录").performScrollTo().performClick()
            rule.waitForText("共1笔")
            rule.waitForText("待支付")
            // The recharge row opens the detail page, whose order number must match the seeded
            // one.
            rule.onNodeWithText("余额充值").performClick()
            rule.waitForText("充值详情")
            rule.waitForText("BR900001")
            back()
            rule.waitForText("共1笔")
            rule.onNodeWithText("提现").performClick()
            rule.waitForText("提现到 李四 w@x.cn")
            rule.waitForText("审核中")
            back()
        }

        step("recharge records, second page") {
            // A full page of newer orders: scrolling to the end loads the first order on the next page.
            synchronized(money) {
                repeat(15) {
                    val id = server.store.nextId()
                    // Keyed by order number like the first order. Their 1000 cents each keep them
                    // apart from the 5000-cent target.
                    money.orders["BR9$id"] = MoneyStore.Order(id, "BR9$id", "balance", me.userId, "alipay_app", 1000, createTime = server.store.now())
                }
            }
            rule.onNodeWithText("充值记录").performScrollTo().performClick()
            // 1 seeded order + 15 new ones = 16, counted by the server, not by rows loaded.
            rule.waitForText("共16笔")
            val list = rule.onNode(hasScrollToIndexAction())
            // Index 14 is the fifteenth and last row of the first page. Reaching it triggers the
            // next page, which holds the 5000-cent order.
            list.performScrollToIndex(14)
            waitFor(30_000) { runCatching { list.performScrollToNode(hasText("¥50.00")) }.isSuccess }
            back()
        }

        step("gift records") {
            rule.onNodeWithText("送礼记录").performScrollTo().performClick()
            rule.waitForText("来自 送礼人")
            assertTrue(rule.screenTexts().any { it.startsWith("跑车 · ") })
            // an end time with its UTC offset ("+") filters the gift out, and the session stays
            rule.onNode(hasSetTextAction() and hasText("结束时间")).performTextInput("2020-01-01T00:00:00+08:00")
            rule.onNodeWithText("查询").performClick()
            rule.waitForText("该时间段内暂无记录")
            // Clearing the filter brings the gift back, which shows the list reloads rather than
            // staying empty.
            rule.onNodeWithText("重置").performClick()
            rule.waitForText("来自 送礼人")
            back()
        }

        step("gift exchange") {
            rule.onNodeWithText("礼物提现").performScrollTo().performClick()
            rule.waitForText("1金币兑换100分余额")   // the rate loads after the wallet: "全部" then takes the balance
            rule.onNodeWithText("全部").performClick()
            // Both passwords go through the same confirm dialog. Only the right one changes the
            // balance, so the wait below follows the second pass.
            for (pwd in listOf("135790", "246810")) {   // a wrong password first: its toast, then the screen takes another try
                rule.waitForText("确认兑换 ¥100.00")
                rule.onNodeWithText("确认兑换 ¥100.00").performClick()
                rule.waitForText("请输入支付密码")
                // The last editable node is the dialog's password field, which appears above the
                // amount field.
                rule.onAllNodes(hasSetTextAction()).onLast().performTextInput(pwd)
                if (pwd == "135790") waitForToast("支付密码错误")
            }
            waitFor { money.balance(me.userId) == 10_000L }
            // All 100 coins were exchanged, leaving 0.
            assertEquals(0L, money.coinBalance(me.userId))
            rule.waitForText("钱包余额（元）")
        }

        step("accounts") {
            rule.onNodeWithText("提现账号").performScrollTo().performClick()
            rule.waitForText("暂无提现账号")
            rule.onNodeWithText("+ 添加提现账号").performClick()
            rule.waitForText("添加提现账号")
            rule.onNodeWithText("支付宝").performClick()
            rule.onNode(hasSetTextAction() and hasText("真实姓名")).performTextInput("王五")
            rule.onNode(hasSetTextAction() and hasText("支付宝账号")).performTextInput("ww@pay.cn")
            rule.onNodeWithText("确认绑定").performClick()
            rule.waitForText("王五  ww@pay.cn")
            // Exactly one account for me must exist. A duplicate bind would make single() fail.
            val acc = synchronized(money) { money.paymentAccounts.values.single { it.userId == me.userId } }
            assertEquals(listOf("alipay", "王五", "ww@pay.cn"), listOf(acc.type, acc.realName, acc.accountNo))
            rule.onNodeWithText("王五  ww@pay.cn").performClick()
            rule.waitForText("解绑提现账号")
            rule.onNodeWithText("确定").performClick()
            rule.waitForText("暂无提现账号")
            assertTrue(synchronized(money) { money.paymentAccounts.values.none { it.userId == me.userId } })
        }
    }

    /** A pretty number bought by Alipay: the order is made, the payment stand-in answers unpaid, the number stays for sale. */
    @Test
    fun aPrettyNumberPaidByAlipayStaysUnpaid() {
        // The number's store entry, checked after payment to confirm it is still for sale.
        val item = money.numberItems.single { it.number == "520520" }
        rule.logInWithPassword()
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("靓号商城")
        rule.onNodeWithText("靓号商城").performScrollTo().performClick()
        rule.waitForText("520520")
        rule.onNodeWithText("520520").performClick()
        rule.waitForText("购买靓号 520520")
        rule.waitForText("支付宝")
        rule.onNodeWithText("支付宝").performClick()
        rule.onNodeWithText("确认购买").performClick()
        // The payment answers cancelled, and the app reports it in this toast.
        waitFor { ShadowToast.showedToast("支付失败：用户取消支付") }
        // The order exists even though payment failed. It keeps the Alipay method, stays
        // "pending", and the item stays "available".
        val order = synchronized(money) { money.orders.values.single { it.userId == me.userId && it.kind == "number" } }
        assertEquals(listOf("alipay_app", "pending", "available"), listOf(order.payMethod, order.status, item.saleStatus))
        // My user number is not changed to the bought number.
        assertTrue(me.ex["userNo"] != "520520")
    }
}
