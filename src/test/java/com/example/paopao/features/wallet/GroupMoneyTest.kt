/*
 * Drives the money screens of a group the logged-in user owns through the UI, while seeding the
 * server's money store directly and checking it afterwards. Each test builds its group with
 * openMyGroup, then runs named steps in order, and each step starts on the screen the one before
 * left behind. Settings are opened from the chat's first "更多" node, and pages are left with
 * back(). Store writes are wrapped in synchronized(money). Server results are polled with waitFor
 * before they are asserted. The paging steps add 25 newer entries, then scroll until the oldest
 * entry loads.
 */
package com.example.paopao.features.wallet

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.paopao.features.chat.ChatTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.Group
import stubserver.MoneyStore
import stubserver.imStore
import stubserver.money

/** Money in a group I own: its red packets (records, claim all) and rewards (rules, a tip, records). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h891dp-xxhdpi")   // the tip amount fields (Robolectric #8460)
class GroupMoneyTest : ChatTest() {

    /**
     * Read through server each time, so every access reaches the current server's money store.
     */
    private val money get() = server.money

    /** A group I own with [member] in it, where [member] has said [text]; it opens from the conversation list. */
    private fun openMyGroup(name: String, member: stubserver.User, text: String): Group {
        // The group is created before login, and the member's message is sent before the
        // conversation list loads. That message makes the group appear in the list under [text],
        // which is how openChat finds it.
        val g = group(name, me, member)
        server.imStore.send(member.userId, null, textMsg(text), "", g.groupId)
        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()
        rule.openChat(name, text)
        return g
    }

    /**
     * Waits for at least one "更多" node before clicking. The first one opens the group settings,
     * and "红包记录" showing marks that page as open.
     */
    private fun openSettings() {
        waitFor { rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("更多")[0].performClick()
        rule.waitForText("红包记录")
    }

    /**
     * Goes back through the activity's back dispatcher on the UI thread. This needs no "返回" node
     * on the current screen.
     */
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    /** The owner claims the group's unclaimed packets at once; the group's records then show the claim. */
    @Test
    fun ownerClaimsAllUnclaimedPacketsAndSeesTheRecords() {
        val ka = friend("卡卡")
        val g = openMyGroup("红包群", ka, "发了个红包")
        val now = store.now()
        // One packet from the member worth 400 cents, left in two unclaimed shares of 200. The
        // unclaimed list shows it as "共 1 个，¥4.00".
        val packet = MoneyStore.RedPacket(store.nextId(), ka.userId, g.groupId, null, null, 2, 400, 2, "周末快乐", now, now + money.redPacketTtlMs, mutableListOf(200L, 200L))
        // My balance starts at 0, so the balance after the claim equals exactly what was claimed.
        synchronized(money) { money.redPackets[packet.id] = packet; money.balances[me.userId] = 0 }

        step("claim all") {
            openSettings()
            rule.onNodeWithText("群管理").performClick()
            rule.waitForText("未领红包")
            rule.onNodeWithText("未领红包").performClick()
            rule.waitForText("周末快乐")
            rule.waitForText("共 1 个，¥4.00")
            // Appears only after the screen has read my role in the group. Clicking earlier would
            // find no node.
            rule.waitForText("一键领取")   // once my role in the group is read
            rule.onNodeWithText("一键领取").performClick()
            rule.waitForText("领取完成")
            rule.waitForText("成功领取 1/1 个")
            // Claiming takes one of the two 200-cent shares: 0 + 200 = 200.
            assertEquals(200L, money.balance(me.userId))
            // Only my grab is recorded on the packet. The second share stays unclaimed.
            assertEquals(listOf(me.userId), packet.grabs.map { it.userId })
            rule.onNodeWithText("点击关闭").performClick()
            back()
            // "群名称" marks the return to the group management page. The second back() then returns
            // to settings, where "红包记录" is visible.
            rule.waitForText("群名称")
            back()
        }

        step("records") {
            rule.waitForText("红包记录")
            rule.onNodeWithText("红包记录").performScrollTo().performClick()
            rule.waitForText("群红包记录")
            rule.waitForText("${me.nickname}（我） 领取")
            rule.waitForText("¥2.00")
        }

        step("more records than a page") {
            back()
            val now = store.now()
            synchronized(money) {
                (1..25).forEach {
                    // Each new packet holds a single 100-cent share. Being newer, they all sort
                    // ahead of the claimed packet.
                    val p = MoneyStore.RedPacket(store.nextId(), ka.userId, g.groupId, null, null, 2, 100, 1, "第${it}包", now, now + money.redPacketTtlMs, mutableListOf(100L))
                    money.redPackets[p.id] = p
                }
            }
            // The settings page is still open after back(), so the records page is entered again
            // and reloads with the 25 added packets.
            rule.onNodeWithText("红包记录").performScrollTo().performClick()
            rule.waitForText("第25包")
            // the claimed packet, now the oldest record, is on the second page
            waitFor(30_000) { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("周末快乐", substring = true)) }.isSuccess }
        }
    }

    /** The owner turns rewards on and names who receives them; a member's tip then reaches them and shows in the records. */
    @Test
    fun ownerSetsRewardRulesAndATipIsRecorded() {
        val bo = friend("波波")
        val g = openMyGroup("打赏群", bo, "欢迎打赏")
        synchronized(money) { money.balances[me.userId] = 10_000; money.balances[bo.userId] = 0 }

        // Turns rewards on, names 波波 as receiver with a minimum amount, then goes back to
        // settings.
        step("rules") {
            openSettings()
            rule.onNodeWithText("群管理").performClick()
            rule.waitForText("开启打赏")
            rule.onNodeWithText("开启打赏").performScrollTo()
            val row = rule.onNodeWithText("开启打赏").fetchSemanticsNode().boundsInRoot
            // Picks the toggleable node whose vertical center lies within 40 px of the "开启打赏"
            // row's bounds. If no toggle qualifies, indexOfFirst returns -1 and the indexed lookup
            // fails the test.
            rule.onAllNodes(isToggleable()).fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top - 40f..row.bottom + 40f }
                .let { rule.onAllNodes(isToggleable())[it].performClick() }
            // The switch is confirmed on the server: the group's extra field configReward becomes
            // "Y".
            waitFor { g.ex["configReward"] == "Y" }
            rule.onNodeWithText("打赏设置").performScrollTo().performClick()
            rule.waitForText("收款人：请选择")
            rule.onNodeWithText("收款人：请选择").performClick()
            rule.waitForText("选择群成员")
            rule.onAllNodesWithText("波波").onLast().performClick()
            rule.waitForText("收款人：波波")
            // Only one editable field is on the settings sheet here, so it takes the minimum
            // amount.
            rule.onNode(hasSetTextAction()).performTextInput("1.5")
            rule.onNodeWithText("保存").performClick()
            waitFor { money.rewardSettings[g.groupId] != null }
            val s = money.rewardSettings.getValue(g.groupId)
            // The typed "1.5" yuan is saved in cents: 1.5 × 100 = 150.
            assertEquals(bo.userId to 150L, s.receiverId to s.minAmount)
            rule.waitForText("接收人：波波，最低 ¥1.50")
            back()
            rule.waitForText("打赏记录")
            back()
        }

        step("tip") {
            rule.waitForText("欢迎打赏")
            // The last "更多" node is the input bar's plus, which opens the drawer holding "打赏".
            rule.onAllNodesWithContentDescription("更多").onLast().performClick()
            rule.onNodeWithText("打赏").performClick()
            rule.waitForText("打赏对象：波波")
            // "2" yuan becomes the 200 cents checked below.
            rule.onNode(hasSetTextAction() and hasText("输入打赏金额")).performTextInput("2")
            rule.waitForText("确认打赏 ¥2.00")
            rule.mainClock.autoAdvance = false   // a quick second tap, while the sheet slides away
            // With the clock stopped, both clicks land before the sheet's exit animation runs.
            rule.onNodeWithText("确认打赏 ¥2.00").performClick().performClick()
            rule.mainClock.autoAdvance = true
            waitFor { money.rewards.any { it.groupId == g.groupId } }
            // My 10,000 cents less the 200-cent tip, and 波波 gains 200. Because the second tap was
            // ignored, nothing is debited twice.
            assertEquals(10_000L - 200 to 200L, money.balance(me.userId) to money.balance(bo.userId))
        }

        step("records") {
            openSettings()
            rule.onNodeWithText("打赏记录").performScrollTo().performClick()
            rule.waitForText("群打赏")
            // Exactly one "波波" and one "2.00" on screen mean one record row. The count check below
            // confirms it on the server.
            assertEquals(listOf("波波", "2.00"), rule.screenTexts().filter { it == "波波" || it == "2.00" })
            assertEquals(1, money.rewards.count { it.groupId == g.groupId })
        }

        step("more records than a page") {
            back()
            // Twenty-five more 200-cent tips from me to 波波, with remarks 第1笔 to 第25笔, added in
            // that order.
            synchronized(money) { (1..25).forEach { money.rewards += MoneyStore.Reward(store.nextId(), g.groupId, me.userId, bo.userId, 200, "第${it}笔", store.now()) } }
            rule.onNodeWithText("打赏记录").performScrollTo().performClick()
            rule.waitForText("第25笔")
            // The match is exact, so "第10笔" to "第19笔" do not satisfy it. Success needs the row
            // added first, which is reached only after a further page loads.
            waitFor(30_000) { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("第1笔")) }.isSuccess }
        }
    }
}
