package com.example.paopao.features.profile

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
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
import androidx.compose.ui.test.performTextReplacement
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.home.HomeScreen
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.MoneyStore
import stubserver.User
import stubserver.imStore
import stubserver.md5Hex
import stubserver.money
import stubserver.userNo

/** The profile tab, its settings, and the wallet's money screens, from the home screen on. */
@RunWith(RobolectricTestRunner::class)
class ProfileWalletTest : AppTest() {

    private val nickname = me.nickname

    /** The server and the home tab (a static) outlast the test: leave them as a next test expects. */
    @After
    fun restore() {
        HomeScreen.selectedTabState.value = 0
        me.nickname = nickname
        me.payPasswordMd5 = null
        server.money.balances.remove(me.userId)
    }

    /** Another account on the server, with a password of its own. */
    private fun account(name: String): User = user(name).apply { passwordMd5 = md5Hex("654321") }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    private fun openProfileTab() {
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("钱包")
    }

    /** Profile tab to the wallet; recharge and coins stay unpaid; a withdrawal lowers the balance and is ledgered. */
    @Test
    fun walletRechargeCoinsWithdrawAndLedger() {
        me.payPasswordMd5 = md5Hex("123456")
        server.money.paymentAccounts["pa1"] = MoneyStore.PaymentAccount("pa1", me.userId, "alipay", "张三", "a@b.c", "", "", "", 0)
        rule.logInWithPassword()
        openProfileTab()
        rule.onAllNodesWithText("钱包").onFirst().performClick()
        rule.waitForText("钱包余额（元）")
        rule.waitForText("0.00")

        // Recharge: the order is made, the payment stand-in answers unpaid, nothing is credited.
        rule.onNodeWithText("余额充值").performClick()
        rule.waitForText("到账 ¥10.00")
        rule.onNodeWithText("到账 ¥10.00").performClick()
        rule.onNodeWithText("确认充值", substring = true).performClick()
        waitForToast("支付失败：用户取消支付")
        val recharge = server.money.orders.values.single { it.kind == "balance" && it.userId == me.userId }
        assertEquals(1000L to "pending", recharge.amountCents to recharge.status)
        assertEquals(0L, server.money.balance(me.userId))
        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForText("0.00")

        // Coins: the (label-less) buy button opens the sheet; the payment stand-in answers unpaid, so the order stays unpaid.
        rule.onNode(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            hasText("", substring = true).not() and hasContentDescription("", substring = true).not())
            .performScrollTo().performClick()
        rule.waitForText("购买泡泡币")
        rule.waitForText("确认支付 (¥6.0)")
        rule.onNodeWithText("确认支付 (¥6.0)").performClick()
        waitFor { server.money.orders.values.any { it.kind == "coin" && it.userId == me.userId } }
        assertEquals("pending", server.money.orders.values.single { it.kind == "coin" && it.userId == me.userId }.status)
        assertEquals(0L, server.money.coinBalance(me.userId))

        // Withdraw 4 of 10 yuan to the bound account, with the pay password.
        server.money.balances[me.userId] = 1000
        rule.onNodeWithText("钱包提现").performClick()
        rule.waitForText("根据相关规定，提现需要完成实名认证")
        rule.onNodeWithText("取消").performClick()
        rule.waitForText("提现金额（元）")
        rule.onNodeWithText("提现金额（元）").performTextInput("4")
        rule.onNodeWithText("提现").performClick()
        rule.waitForText("请输入支付密码")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("123456")
        rule.waitForText("提现申请已提交")
        assertEquals(600L, server.money.balance(me.userId))
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForText("6.00")

        // The ledger shows the withdrawal.
        rule.onNodeWithText("交易流水").performClick()
        rule.waitForText("共1笔")
        assertTrue(rule.screenTexts().containsAll(listOf("提现", "-4.00")))

        // With a full page of newer entries, scrolling to the end loads the next page: the withdrawal, the oldest.
        synchronized(server.money) {
            repeat(20) {
                val id = server.store.nextId()
                server.money.ledger += MoneyStore.LedgerEntry(id, me.userId, null, 100, "cny", 1, "recharge", "余额充值", "M$id",
                    server.store.now(), null, 600, id)
            }
        }
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("交易流水").performClick()
        rule.waitForText("共21笔")
        val list = rule.onNode(hasScrollToIndexAction())
        list.performScrollToIndex(19)
        waitFor(30_000) { runCatching { list.performScrollToNode(hasText("提现")) }.isSuccess }

        // The custom range's date picker: stepping the month back from January goes on to December.
        rule.onNodeWithText("筛选").performClick()
        rule.onNodeWithText("自定义").performClick()
        rule.onNodeWithText("开始日期").performClick()
        rule.waitForText("选择日期")
        val month = rule.onNodeWithText("月份").fetchSemanticsNode().config[SemanticsProperties.Text][1].text.toInt()
        repeat(month) { rule.onNodeWithText("月份").performClick() }
        rule.onNodeWithText("月份").assert(hasText("12"))
    }

    /** With no pay password a transfer leads to setting one; a transfer with a wrong one is refused and moves nothing. */
    @Test
    fun setPayPasswordThenTransferWithWrongPasswordIsRefused() {
        val friend = friend("小明")
        server.imStore.send(friend.userId, null, textMsg("你好呀"), me.userId, "")
        server.money.balances[me.userId] = 1000
        rule.logInWithPassword()
        rule.openChat("小明", "你好呀")
        rule.onAllNodesWithContentDescription("更多").onLast().performClick()
        rule.onNodeWithText("转账").performClick()
        rule.waitForText("转账给 小明")

        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("3")
        rule.onAllNodesWithText("转账").onLast().performClick()
        rule.waitForText("请先设置支付密码后再转账")
        rule.onNodeWithText("去设置").performClick()
        rule.waitForText("获取验证码")
        rule.onNodeWithText("获取验证码").performClick()
        waitFor { server.store.lastSmsCode(AppServer.PHONE) != null }
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(server.store.lastSmsCode(AppServer.PHONE)!!)
        fields[1].performTextInput("123456")
        fields[2].performTextInput("123456")
        rule.onNodeWithText("确认设置").performClick()
        rule.waitForText("支付密码设置成功")
        assertEquals(md5Hex("123456"), me.payPasswordMd5)

        // Back on the transfer screen; the text field's focus is dropped first (see AppTest.touchMode).
        rule.waitForText("转账给 小明")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("3")
        rule.runOnUiThread { rule.activity.window.decorView.findFocus()?.clearFocus() }
        rule.onAllNodesWithText("转账").onLast().performClick()
        rule.waitForText("请输入支付密码")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("000000")
        waitForToast("支付密码错误")
        // The transfer screen closes back to the chat and claims no success.
        waitFor { rule.onAllNodesWithText("转账给 小明").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("你好呀")
        assertTrue("转账成功" !in rule.screenTexts())
        assertEquals(1000L, server.money.balance(me.userId))
        assertTrue(server.money.transfers.isEmpty())
    }

    /** Edit my nickname; add a second account and switch back to the first; log out. */
    @Test
    fun editNicknameSwitchAccountsAndLogOut() {
        val other = account("小号")
        rule.logInWithPassword()
        openProfileTab()
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("个人设置").performClick()
        rule.waitForText("昵称")
        rule.onNodeWithText("昵称").performClick()
        rule.waitForText("修改昵称")
        // Typed as a person types it: the space ends the field before "新人" comes, and stays inside the name.
        rule.onNode(hasSetTextAction()).performTextReplacement("泡泡 ")
        rule.onNode(hasSetTextAction()).performTextInput("新人")
        rule.onNodeWithText("保存").performClick()
        waitForToast("昵称修改成功")
        assertEquals("泡泡 新人", me.nickname)
        ShadowToast.reset()
        rule.onNode(hasSetTextAction()).performTextReplacement("泡泡新人")
        rule.onNodeWithText("保存").performClick()
        waitForToast("昵称修改成功")
        assertEquals("泡泡新人", me.nickname)
        back()
        rule.waitForText("个人设置")
        rule.waitForText("泡泡新人")
        back()

        // Add a second account, then switch back to the first from the list.
        rule.onNodeWithText("切换账号").performClick()
        rule.onNodeWithText("添加账号").performClick()
        rule.logInWithPassword(other.phone, "654321")
        openProfileTab()
        rule.waitForText("小号")
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("切换账号").performClick()
        rule.waitForText("小号")
        rule.onNodeWithText("泡泡新人").performClick()
        waitForToast("账号已切换")
        rule.waitForText("账号：${me.userNo}")
        assertEquals("phone_${AppServer.PHONE}", AccountManager.getCurrentAccountId())

        // Log out: back to the login screen, the session's token dropped on the server.
        val tokens = server.store.tokens.count { it.value == me.userId }
        rule.onNodeWithContentDescription("设置").performClick()
        rule.onNodeWithText("账号安全").performClick()
        rule.onNodeWithText("退出登录").performClick()
        rule.onNodeWithText("退出").performClick()
        rule.waitForText("其他登录方式")
        assertEquals(tokens - 1, server.store.tokens.count { it.value == me.userId })
        assertNull(AccountManager.getCurrentAccountId())
    }
}
