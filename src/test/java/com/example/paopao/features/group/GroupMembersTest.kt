/*
 * Covers groups seeded in the stub store: browsing and joining, searching the member list, and the
 * owner's management actions. openGroupProfile goes 通讯录 → 群聊 → the group's profile, and
 * openGroupSettings goes from that profile into the chat and opens its 更多 menu. The owner test is
 * a chain of named steps in which each step begins on the screen the previous one ended on, so
 * reordering or removing a step breaks the navigation that follows. Outcomes are checked in the
 * store: membership, role levels and ownership.
 */
package com.example.paopao.features.group

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** My groups under 通讯录 and a public group found and joined; the owner's QR code, invite, admins, kick, transfer. */
@RunWith(RobolectricTestRunner::class)
class GroupMembersTest : AppTest() {
    /** 通讯录 → 群聊 → the group's profile. */
    private fun openGroupProfile(name: String) {
        rule.onNodeWithText("通讯录").performClick()
        rule.waitForText("群聊")
        // onFirst takes the first of any several 群聊 nodes, and onFirst on the name does the same
        // when the name appears more than once.
        rule.onAllNodesWithText("群聊").onFirst().performClick()
        rule.waitForText(name)
        rule.onAllNodesWithText(name).onFirst().performClick()
        rule.waitForText("群资料")
    }

    /** From the group's profile into its chat, then the chat's 更多: the group's settings. */
    private fun openGroupSettings(name: String) {
        openGroupProfile(name)
        rule.waitForText("进入群聊")
        rule.onNodeWithText("进入群聊").performClick()
        // At least two 更多 nodes must exist before index 0 is clicked as the settings entry.
        waitFor { rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().size >= 2 }
        rule.onAllNodesWithContentDescription("更多")[0].performClick()
    }

    @Test
    fun myGroupIsBrowsedAndAPublicGroupFoundAndJoined() {
        val owner = user("群主")
        val mine = group("我的群", owner, me)
        val open = group("公开群", owner)
        rule.logInWithPassword()

        step("browse") {
            openGroupProfile(mine.groupName)
            rule.waitForText("进入群聊")
            rule.waitForText("2位成员")
        }
        step("search") {
            // The first 返回 leaves the profile, and the 消息 tab gives access to 搜索.
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.onNodeWithText("消息").performClick()
            rule.onNodeWithText("搜索").performClick()
            rule.waitForText("和聊天记录")
            rule.onNode(hasSetTextAction()).performTextInput(open.groupName)
            // Results load asynchronously, and the field itself holds the group name, so editable
            // nodes are excluded both in the wait and in the click.
            waitFor { rule.onAllNodes(hasText(open.groupName) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasText(open.groupName) and !hasSetTextAction()).performClick()
            rule.waitForText("申请加入此群")
        }
        step("join") {
            rule.onNodeWithText("申请加入此群").performClick()
            rule.waitForText("申请已发送")
            // Once the application is sent, the store must already list me among open's members.
            assertTrue(store.members(open.groupId).containsKey(me.userId))
            // The profile's member row loads for a non-member too.
            assertFalse(ShadowToast.showedToast("你不是该群成员"))
        }
    }

    /** The full member list: a search narrowed, then widened to every member, then cleared shows the members again. */
    @Test
    fun theMemberListComesBackAfterASearchIsCleared() {
        val a = user("用户甲")
        val b = user("用户乙")
        val g = group("成员群", me, a, b)
        rule.logInWithPassword()
        openGroupSettings(g.groupName)
        rule.waitForText("群成员")
        rule.onNodeWithText("群成员").performClick()
        rule.waitForText(b.nickname)
        // 用户甲 narrows the list to a; replacing it with 用户 matches both members, so b has to
        // reappear, and clearing with 清除 must show b again.
        rule.onNode(hasSetTextAction()).performTextInput("用户甲")
        rule.onNode(hasSetTextAction()).performTextReplacement("用户")   // the last character erased: every member matches
        rule.waitForText(b.nickname)
        rule.onNodeWithContentDescription("清除").performClick()
        rule.waitForText(b.nickname)
    }

    @Test
    fun theOwnerShowsTheQrCodeInvitesSetsAnAdminKicksAndTransfers() {
        // d is a friend outside the group, so d appears in the invite list while a and b are
        // already members.
        val a = friend("甲")
        val b = friend("乙")
        val d = friend("丁")
        val g = group("管理群", me, a, b)
        rule.logInWithPassword()

        step("open") {
            openGroupSettings(g.groupName)
            rule.waitForText("群管理")
        }
        step("qr") {
            rule.onNodeWithContentDescription("群二维码").performClick()
            // The QR screen is expected to show the group number kept under groupNo in the group's
            // ex map.
            rule.waitForText("群号: ${g.ex["groupNo"]}")
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.waitForText("群管理")
        }
        step("invite") {
            rule.onNodeWithText("邀请").performClick()
            rule.waitForText(d.nickname)
            rule.onNodeWithText(d.nickname).performClick()
            // The node whose texts also include 邀请好友 is excluded, so only the confirm button is
            // clicked.
            rule.onNode(hasText("邀请") and !hasText("邀请好友")).performClick()
            waitFor { store.members(g.groupId).containsKey(d.userId) }
        }
        step("admin") {
            rule.waitForText("群管理")
            rule.onNodeWithText("群管理").performScrollTo().performClick()
            rule.waitForText("设置管理员")
            rule.onNodeWithText("设置管理员").performScrollTo().performClick()
            rule.waitForText(a.nickname)
            rule.onNodeWithText(a.nickname).performClick()
            // This label carries the selection count, so it matches only after exactly one member
            // is picked.
            rule.onNodeWithText("设置管理员（1 人）").performClick()
            rule.onNodeWithText("确定").performClick()
            // After confirmation, a's roleLevel in the store must become 60.
            waitFor { store.members(g.groupId).getValue(a.userId).roleLevel == 60 }
        }
        step("kick") {
            rule.waitForText("移出成员")
            rule.onNodeWithText("移出成员").performScrollTo().performClick()
            rule.waitForText(b.nickname)
            rule.onNodeWithText(b.nickname).performClick()
            rule.onNodeWithText("确定").performClick()
            // The kicked member must leave the store's member map, not just the list on screen.
            waitFor { !store.members(g.groupId).containsKey(b.userId) }
        }
        step("transfer") {
            rule.waitForText("转让群主")
            rule.onNodeWithText("转让群主").performScrollTo().performClick()
            rule.waitForText(a.nickname)
            rule.onNodeWithText(a.nickname).performClick()
            rule.onNodeWithText("确定").performClick()
            // Ownership is checked on the group record, and the former owner's roleLevel is then
            // expected to be 20.
            waitFor { store.groups.getValue(g.groupId).ownerUserId == a.userId }
            assertEquals(20, store.members(g.groupId).getValue(me.userId).roleLevel)
        }
    }
}
