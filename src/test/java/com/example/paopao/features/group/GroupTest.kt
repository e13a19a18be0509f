/*
 * Creates a group from two friends through the + menu, then manages it as its owner: rename, mute
 * a member, read the member log, dismiss. After creation, the group is looked up in the store by
 * owner and by a's nickname in its name, and its id drives every later check. The steps are
 * chained. Each step starts on the screen the previous one left, from the conversation's 更多 into
 * 群管理 and back, so their order matters.
 */
package com.example.paopao.features.group

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Test
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import org.robolectric.annotation.Config
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Create a group, then manage it as its owner (rename it, mute a member, read
 * the member log, dismiss it). A Compose dialog holding a text field never settles under Robolectric on
 * a screen wider than 320dp (robolectric/robolectric#8460): this class runs on a 320dp-wide screen.
 */
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class GroupTest : AppTest() {
    @Test
    fun aGroupIsCreatedAMemberMutedAndTheMemberLogRead() {
        val a = friend("甲")
        val b = friend("乙")
        rule.logInWithPassword()

        // + → 发起群聊: pick both friends and create.
        step("create") {
            rule.onNodeWithContentDescription("添加").performClick()
            rule.onNodeWithText("发起群聊").performClick()
            rule.waitForText(b.nickname)
            rule.onNodeWithText(a.nickname).performClick()
            rule.onNodeWithText(b.nickname).performClick()
            rule.onNodeWithText("创建群聊").performClick()
            // The group counts as created only once the store shows my ownership, a's nickname in
            // the name and all three members; the wait polls because creation is asynchronous.
            waitFor { store.groups.values.any { it.ownerUserId == me.userId && a.nickname in it.groupName && store.members(it.groupId).size == 3 } }
        }
        // single throws if none or more than one of my groups has a's nickname in its name.
        val group = store.groups.values.single { it.ownerUserId == me.userId && a.nickname in it.groupName }
        assertEquals(setOf(me.userId, a.userId, b.userId), store.members(group.groupId).keys)

        // The new group's conversation → its settings → 群管理.
        step("open") {
            rule.waitForText(group.groupName)
            // Matching the group name together with 加入群聊 picks the conversation row, which also
            // shows a join notice, rather than other nodes that carry the name.
            rule.onNode(hasText(group.groupName, substring = true) and hasText("加入群聊", substring = true)).performClick()
            waitFor { rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithContentDescription("更多")[0].performClick()
            rule.waitForText("群管理")
            rule.onNodeWithText("群管理").performClick()
            rule.waitForText("群名称")
        }

        step("rename") {
            rule.onNodeWithText("群名称").performClick()
            rule.waitForText("修改群名称")
            // performTextReplacement replaces the field's whole text, so the old name is not left
            // in front of 新群.
            rule.onNode(hasSetTextAction()).performTextReplacement("新群")
            rule.onNodeWithText("确定").performClick()
            waitFor { store.groups.getValue(group.groupId).groupName == "新群" }
        }

        step("mute") {
            rule.onNodeWithText("成员禁言").performScrollTo().performClick()
            rule.waitForText(b.nickname)
            rule.onNodeWithText(b.nickname).performClick()
            // A substring match, because the button label continues after 禁言（.
            rule.onNodeWithText("禁言（", substring = true).performClick()
            rule.onNodeWithText("10分钟").performClick()
            rule.onNodeWithText("确定").performClick()
            // Muting succeeds once b's muteEndTime lies after the store's current time.
            waitFor { store.members(group.groupId).getValue(b.userId).muteEndTime > store.now() }
        }

        step("logs") {
            rule.waitForText("群成员日志")
            rule.onNodeWithText("群成员日志").performScrollTo().performClick()
            // Both friends joined at the owner's invitation.
            rule.waitForText(b.nickname)
            // Exactly two entries must read 由 <my nickname> 邀请加入, one for each friend added at
            // creation.
            assertEquals(2, rule.onAllNodesWithText("由 ${me.nickname} 邀请加入").fetchSemanticsNodes().size)
        }

        // Back to 群管理 → 解散群聊: the group is gone for every member and 群管理 closes.
        step("dismiss") {
            // The first 返回 leaves the log for 群管理, confirmed by 成员禁言 showing again.
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.waitForText("成员禁言")
            rule.onNodeWithText("解散群聊").performScrollTo().performClick()
            rule.onNodeWithText("确定").performClick()
            waitForToast("群聊已解散")
            // After dismissal the store holds no members for the group.
            assertEquals(emptySet<String>(), store.members(group.groupId).keys)
            // 成员禁言 disappearing shows that 群管理 has closed.
            waitFor { rule.onAllNodesWithText("成员禁言").fetchSemanticsNodes().isEmpty() }
        }
    }
}
