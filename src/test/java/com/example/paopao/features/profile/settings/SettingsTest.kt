package com.example.paopao.features.profile.settings

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.OnePhotoGallery
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.pickTheOnePhoto
import com.example.paopao.testing.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.User
import stubserver.md5Hex
import stubserver.privacy

/** The profile tab's settings (设置) and the screens under it, from the home screen on. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    @After
    fun restore() {
        server.store.table("app_versions").clear()
        server.store.table("faqs").clear()
    }

    /** A fresh account (the server outlasts the test), logged in, on the settings screen. */
    private fun openSettingsAs(password: String = "pass123456"): User {
        val me = user("小齐").apply { passwordMd5 = md5Hex(password) }
        rule.logInWithPassword(me.phone, password)
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("钱包")
        rule.onNodeWithContentDescription("设置").performClick()
        rule.waitForText("软件设置")
        return me
    }

    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }

    private fun open(row: String, shows: String) {
        rule.onNodeWithText(row).performScrollTo().performClick()
        rule.waitForText(shows)
    }

    /** 设置 → 账号安全: a new login password, a new bound phone, then the account deleted. */
    @Test
    fun changePasswordAndPhoneThenDeleteAccount() {
        val me = openSettingsAs()
        open("账号安全", "登录密码")

        // The SMS code goes to the bound phone; the server keeps the new password's MD5.
        open("登录密码", "设置新密码")
        rule.onAllNodesWithText("获取验证码").onLast().performClick()
        waitFor { server.store.lastSmsCode(me.phone) != null }
        rule.onNodeWithText("请输入验证码").performTextInput(server.store.lastSmsCode(me.phone)!!)
        rule.onNodeWithText("请输入新密码").performTextInput("newpass789")
        rule.onNodeWithText("请再次输入新密码").performTextInput("newpass789")
        rule.onNodeWithText("确认修改").performClick()
        waitForToast("密码修改成功")
        assertEquals(md5Hex("newpass789"), me.passwordMd5.lowercase())
        back()

        // The code goes to the new phone, which becomes the account's.
        open("手机号", "修改手机号")
        rule.onNodeWithText("请输入新手机号").performTextInput("13900000302")
        rule.onAllNodesWithText("获取验证码").onLast().performClick()
        waitFor { server.store.lastSmsCode("13900000302") != null }
        rule.onNodeWithText("请输入验证码").performTextInput(server.store.lastSmsCode("13900000302")!!)
        rule.onNodeWithText("确认修改").performClick()
        waitForToast("手机号修改成功")
        assertEquals("13900000302", me.phone)
        back()

        // After the confirmation the server marks the account deleted and the app signs out to the login screen.
        open("注销账号", "请仔细阅读以下说明")
        rule.onNode(hasText("注销账号") and hasClickAction()).performScrollTo().performClick()
        rule.waitForText("确定要永久注销你的账号吗")
        rule.onNode(hasText("确认注销") and hasClickAction()).performClick()
        waitFor { me.ex["deleted"] == "true" }
        rule.waitForText("下线通知")
        rule.onNodeWithText("重新登录").performClick()
        rule.waitForText("其他登录方式")
    }

    /** 软件版本 asks the server; no newer version says so, a newer one is offered in a dialog. */
    @Test
    fun versionCheckOffersTheServersNewerVersion() {
        openSettingsAs()
        rule.onNodeWithText("软件版本").performClick()
        waitForToast("已经是最新版本")

        // The server's "1.0" is this app's 1.0.0 written shorter: still up to date, nothing offered.
        ShadowToast.reset()
        server.store.table("app_versions") += mutableMapOf("id" to 1L, "platform" to "android", "version" to "1.0",
            "download_url" to "", "description" to "", "force_update" to false)
        rule.onNodeWithText("软件版本").performClick()
        waitForToast("已经是最新版本")
        rule.onAllNodesWithText("发现新版本", substring = true).assertCountEquals(0)
        server.store.table("app_versions").clear()

        server.store.table("app_versions") += mutableMapOf("id" to 1L, "platform" to "android", "version" to "99.0.0",
            "download_url" to "", "description" to "新功能上线", "force_update" to false)
        rule.onNodeWithText("软件版本").performClick()
        rule.waitForText("发现新版本 v99.0.0")
        rule.onNodeWithText("新功能上线").assertExists()
        rule.onNodeWithText("立即更新").performClick()
        waitForToast("下载地址无效")
        waitFor(5_000) { rule.onAllNodesWithText("发现新版本", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    /** Privacy switch and language under 个人设置; about, help (FAQ, feedback) and teen mode under 设置. */
    @Test
    fun privacyLanguageAboutHelpFeedbackAndTeenMode() {
        val me = openSettingsAs()
        server.store.table("faqs") += mutableMapOf("id" to 1L, "question" to "如何加好友？", "answer" to "扫一扫或搜索泡泡号", "sort" to 1)

        // Turning off "find me by phone" is saved on the server.
        open("个人设置", "账号隐私")
        open("账号隐私", "通过手机号搜索到我")
        rule.onAllNodes(isToggleable())[1].performClick()
        waitForToast("隐私设置已更新")
        assertEquals("0" to "1", me.privacy("Phone") to me.privacy("No"))
        back()

        // The chosen language is kept on the device.
        open("语言", "English")
        rule.onNodeWithText("English").performClick()
        waitForToast("语言已切换为English，重启应用后生效")
        assertEquals("en", SettingsManager.get("app_language", "zh"))
        back()
        rule.waitForText("账号隐私")
        back()

        // About, help with the server's FAQ, feedback stored on the server, teen mode.
        open("关于我们", "Copyright")
        back()
        open("帮助中心", "常见问题")
        rule.onNodeWithText("常见问题").performClick()
        rule.waitForText("扫一扫或搜索泡泡号")
        rule.onNodeWithText("关闭").performClick()
        rule.onNodeWithText("举报反馈").performClick()
        rule.waitForText("提交反馈")
        rule.onNodeWithText("功能建议").performClick()
        rule.onNodeWithText("请详细描述你的问题或建议...").performTextInput("希望增加夜间模式")
        rule.onNodeWithText("手机号或邮箱，方便我们联系你").performTextInput("a@b.c")
        rule.onNodeWithText("提交反馈").performClick()
        waitForToast("反馈提交成功，感谢你的建议！")
        val row = server.store.table("feedback").single { it["userId"] == me.userId }
        assertEquals(listOf("希望增加夜间模式", "a@b.c", "feature"), listOf(row["content"], row["contact"], row["type"]))
        back()
        rule.waitForText("举报反馈")
        back()
        open("青少年模式", "青少年模式未开启")
        rule.onNodeWithText("开启青少年模式").performClick()
        waitForToast("青少年模式功能开发中")
    }

    /** 个人设置 → 头像 → one photo from the gallery → uploaded, and the server keeps it as the portrait. */
    @Test
    fun avatarFromTheGalleryBecomesThePortrait() {
        OnePhotoGallery.install()
        val me = openSettingsAs()
        open("个人设置", "无头像")
        rule.onNodeWithText("头像").performClick()
        pickTheOnePhoto()
        waitFor(30_000) { me.faceURL.isNotEmpty() }
        assertTrue(me.faceURL, me.faceURL.startsWith(server.url + "/oss/"))
        // The object store keeps it as the JPEG it is.
        assertEquals("image/jpeg", java.net.URL(me.faceURL).openConnection().contentType)
    }
}
