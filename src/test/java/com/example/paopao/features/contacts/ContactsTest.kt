package com.example.paopao.features.contacts

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.profile.settings.InformScreen
import com.example.paopao.features.profile.settings.ReportTarget
import com.example.paopao.features.profile.settings.UploadImageState
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import com.example.paopao.features.notification.NotificationBadgeManager
import stubserver.FriendApplication
import stubserver.User
import stubserver.imStore
import stubserver.userNo
import java.util.concurrent.atomic.AtomicInteger

/**
 * A friend from 通讯录, the profile, the 1:1 chat settings (remark, mute and the message
 * sound, clear, report, delete); the tab badge, follow / unfollow and the follow lists, my QR code.
 * The remark dialog holds a text field: this class runs on a 320dp-wide screen (robolectric/robolectric#8460).
 */
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
@RunWith(RobolectricTestRunner::class)
class ContactsTest : AppTest() {
    // Each test's names and messages stand apart from the screen's labels (关注, 新增粉丝) and from the other test's.
    private val tag = (System.nanoTime() % 100000).toString().padStart(5, '0')

    private fun send(from: User, s: String) = server.imStore.send(from.userId, null, textMsg(s), me.userId, "")

    private fun openContact(name: String) {
        rule.onNodeWithText("通讯录").performClick()
        rule.waitForText(name)
        rule.onAllNodesWithText(name).onFirst().performClick()
        rule.waitForText("个性签名")
    }

    @Test
    fun aFriendsChatSettingsRemarkMuteClearReportAndDelete() {
        val f = friend("好友$tag")
        val g = friend("旁人$tag")
        store.friends.getValue(me.userId).getValue(f.userId).remark = "老友$tag"
        // Each message sound makes a MediaPlayer (the app's msg_notify sound).
        val sounds = AtomicInteger()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, _ -> sounds.incrementAndGet() }
        rule.logInWithPassword()

        step("sound") {
            send(f, "在吗$tag")
            rule.waitForText("在吗$tag")
            waitFor { sounds.get() == 1 }
        }
        // 通讯录 lists the friend under the remark; the profile's 备注 row opens the chat settings.
        step("profile") {
            openContact("老友$tag")
            rule.waitForText("备注")
            rule.onNodeWithText("备注").performClick()
            rule.waitForText("设置好友备注")
        }
        // The switches are 消息置顶, 消息免打扰, 拉进黑名单: a muted friend's message plays no sound.
        step("mute") {
            rule.onAllNodes(isToggleable())[1].performScrollTo().performClick()
            val cid = server.imStore.singleId(me.userId, f.userId)
            waitFor { store.friends.getValue(me.userId).getValue(f.userId).disturb == "Y" }
            waitFor { server.imStore.conversations(me.userId).single { it["conversationID"] == cid }["recvMsgOpt"] == 2 }
            send(f, "静音$tag")
            send(g, "有声$tag")
            waitFor { sounds.get() >= 2 }
            Thread.sleep(1500) // time for a sound the muted message might still post
            rule.waitForIdle()
            assertEquals(2, sounds.get())
        }
        step("remark") {
            rule.onNodeWithText("设置好友备注").performClick()
            waitFor { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onNode(hasSetTextAction()).performTextReplacement("新备注$tag")
            rule.onNodeWithText("确定").performClick()
            waitFor { store.friends.getValue(me.userId).getValue(f.userId).remark == "新备注$tag" }
            rule.waitForText("新备注$tag")
        }
        step("clear") {
            rule.onNodeWithText("清空消息").performScrollTo().performClick()
            rule.onNodeWithText("确定").performClick()
            val cid = server.imStore.singleId(me.userId, f.userId)
            waitFor { serverHistory(me.userId, cid).isEmpty() }
        }
        step("report") {
            rule.onNodeWithText("举报用户").performScrollTo().performClick()
            rule.waitForText("举报类型")
            rule.onNodeWithText("赌博诈骗").performClick()
            rule.onNodeWithText("提交举报").performScrollTo().performClick()
            waitFor { store.table("reports").any { it["targetId"] == f.userId && it["informType"] == "2" } }
            // The report page stays after sending; its back button has no label: the system back.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.waitForText("删除用户")
        }
        step("delete") {
            rule.onNodeWithText("删除用户").performScrollTo().performClick()
            rule.onNodeWithText("确定").performClick()
            waitFor { !store.isFriend(me.userId, f.userId) }
        }
    }

    @Test
    fun aFriendIsFollowedListedAndUnfollowedAndMyQrCodeShown() {
        val f = friend("关注$tag")
        val fan = user("粉丝$tag")
        for (u in listOf(f, fan)) store.follows.getOrPut(u.userId) { java.util.concurrent.ConcurrentHashMap() }[me.userId] = store.now()
        rule.logInWithPassword()

        // A friend request counts on the 消息 tab's badge.
        step("badge") {
            val before = NotificationBadgeManager.badgeCount.value
            val asker = user("来访$tag")
            val app = FriendApplication(store.nextId(), asker.userId, me.userId, "你好$tag", 0, store.now()).also { store.friendApplications += it }
            store.emit("friendApplication", mapOf("id" to app.id, "from" to asker.userId, "to" to me.userId))
            waitFor { NotificationBadgeManager.badgeCount.value == before + 1 }
            waitFor { rule.onAllNodesWithText("${before + 1}").fetchSemanticsNodes().isNotEmpty() }
        }
        step("follow") {
            openContact(f.nickname)
            rule.onNode(hasText("关注") and hasClickAction()).performClick()
            waitFor { store.follows[me.userId]?.containsKey(f.userId) == true }
            rule.waitForText("已关注")
        }
        // 消息 → 新增粉丝: both followers, the friend a mutual one; the 关注 tab lists the friend.
        step("lists") {
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.onNodeWithText("消息").performClick()
            rule.waitForText("新增粉丝")
            rule.onNodeWithText("新增粉丝").performClick()
            rule.waitForText(fan.nickname)
            rule.waitForText(f.nickname)
            assertEquals(1, rule.onAllNodesWithText("互相关注").fetchSemanticsNodes().size)
            rule.waitForText("关注 1")   // the two lists load apart
            rule.onNodeWithText("关注 1").performClick()
            waitFor { rule.onAllNodesWithText(fan.nickname, substring = true).fetchSemanticsNodes().isEmpty() }
            rule.onNodeWithText(f.nickname, substring = true).performClick()
            rule.waitForText("已关注")
            rule.onNodeWithText("已关注").performClick()
            waitFor { store.follows[me.userId]?.containsKey(f.userId) != true }
        }
        step("qr") {
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.onAllNodesWithContentDescription("返回")[0].performClick()
            rule.onNodeWithText("我的").performClick()
            waitFor { rule.onAllNodesWithContentDescription("我的二维码").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithContentDescription("我的二维码").performClick()
            rule.waitForText("泡泡号: ${me.userNo}")
            assertTrue(rule.screenTexts().contains(me.nickname))
        }
    }

    /** 通讯录's letter bar scrolls to a section where it is now, after friends added on the server moved it. */
    @Test
    fun theLetterBarFindsASectionMovedByNewFriends() {
        val zoe = friend("Zoe$tag")
        rule.logInWithPassword()
        rule.onNodeWithText("通讯录").performClick()
        rule.waitForText(zoe.nickname)
        rule.onAllNodesWithText("Z").onLast().performClick()
        // Friends under B arrive after the bar was first used, and push Z's section below the screen.
        val bs = (10..25).map { friend("Bob$tag$it") }
        try {
            rule.waitForText("搜索 ${store.friends.getValue(me.userId).size} 位联系人")
            rule.onAllNodesWithText("B").onLast().performClick()
            waitFor { rule.onAllNodesWithText(zoe.nickname).fetchSemanticsNodes().isEmpty() }
            rule.onAllNodesWithText("Z").onLast().performClick()
            rule.waitForText(zoe.nickname)
        } finally {
            // The other tests find their friends on the list's first screen.
            (bs + zoe).forEach { store.unfriend(me.userId, it.userId) }
        }
    }

    /** A report photo whose upload ends after an earlier photo was removed shows its result in the place it moved to. */
    @Test
    fun aReportPhotoUploadLandsWhereItMovedAfterAnEarlierRemoval() {
        val a = PhotoItem("a")
        val b = PhotoItem("b")
        val images = mutableListOf<UploadImageState>(UploadImageState.Pending(a.id), UploadImageState.Pending(b.id))
        val photos = mutableListOf(a, b)
        images.removeAt(0); photos.removeAt(0)
        runBlocking { InformScreen(ReportTarget.User(1L)).uploadSingleImage(1, b, images, photos) }
        assertTrue(images.toString(), images.single() !is UploadImageState.Pending)
    }
}
