package com.example.paopao.features.group

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.md5Hex
import stubserver.newUser
import org.robolectric.shadows.ShadowLooper

/**
 * The owner renames a group through 群管理 → 群名称.
 * A Compose dialog holding a text field never settles under Robolectric when the screen is wider
 * than its default 320dp (robolectric/robolectric#8460): this class runs on a 320dp-wide screen.
 */
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class GroupRenameTest : AppTest() {
    private val store get() = AppServer.server.store
    private val me get() = store.userByPhone(AppServer.PHONE)!!
    private val tag = (System.nanoTime() % 100000).toString().padStart(5, '0')

    private fun friend(n: Int, name: String) =
        store.newUser("137$tag$n".padEnd(11, '0'), md5Hex("123456")).apply { nickname = name }.also { store.makeFriends(me.userId, it.userId) }

    private fun step(name: String, f: () -> Unit) {
        try { f() } catch (e: Throwable) { println("== $name: " + rule.screenTexts()); throw e }
    }

    @Test
    fun theOwnerRenamesTheGroup() {
        val a = friend(1, "丙$tag")
        val b = friend(2, "丁$tag")
        rule.logInWithPassword()
        step("create") {
            rule.onNodeWithContentDescription("添加").performClick()
            rule.onNodeWithText("发起群聊").performClick()
            rule.waitForText(b.nickname)
            rule.onNodeWithText(a.nickname).performClick()
            rule.onNodeWithText(b.nickname).performClick()
            rule.onNodeWithText("创建群聊").performClick()
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.groups.values.any { it.ownerUserId == me.userId && a.nickname in it.groupName } }
        }
        val group = store.groups.values.single { it.ownerUserId == me.userId && a.nickname in it.groupName }
        step("open") {
            rule.waitForText(group.groupName)
            rule.onNode(hasText(group.groupName, substring = true) and hasText("加入群聊", substring = true)).performClick()
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithContentDescription("更多").fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodesWithContentDescription("更多")[0].performClick()
            rule.waitForText("群管理")
            rule.onNodeWithText("群管理").performClick()
            rule.waitForText("群名称")
        }
        step("rename") {
            rule.onNodeWithText("群名称").performClick()
            rule.waitForText("修改群名称")
            rule.onNode(hasSetTextAction()).performTextReplacement("新群$tag")
            rule.onNodeWithText("确定").performClick()
            rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(); store.groups.getValue(group.groupId).groupName == "新群$tag" }
        }
    }
}
