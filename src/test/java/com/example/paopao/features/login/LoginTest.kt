/*
 * Exercises sign-up, password login, SMS-code login, password reset and relaunch, starting from
 * MainActivity without a prior login except where a test logs in itself. fillCodeForm reads the
 * SMS code from the stub store after asking for one, so no code is typed by hand. tickBoxBeside
 * finds the agreement checkbox by its position beside a label, because the box carries no text.
 * Registration and reset both end by logging in with the new password through logInWithPassword.
 */
package com.example.paopao.features.login

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.md5Hex

/** Start, sign-up and sign-in, from MainActivity as a person does it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    /** On the sign-up / reset page: the phone, the SMS code the server issued for it, the password. */
    private fun fillCodeForm(phone: String, password: String) {
        rule.onNodeWithText("请输入手机号码").performTextInput(phone)
        // The previous code is kept so the wait below only accepts a code newly issued by this
        // click.
        val before = store.lastSmsCode(phone)
        rule.onNodeWithText("获取验证码").performClick()
        // Waits up to 30 seconds for a non-null code that differs from the one recorded before the
        // click.
        waitFor(30_000) { store.lastSmsCode(phone).let { it != null && it != before } }
        // The code is non-null here because the wait above required it.
        rule.onNodeWithText("请输入验证码").performTextInput(store.lastSmsCode(phone)!!)
        rule.onNodeWithText("请输入8-16位密码").performTextInput(password)
    }

    /** The agreement tick box: the text-less clickable on the row of [label]. */
    private fun tickBoxBeside(label: String): SemanticsNodeInteraction {
        // The label's bounds in root coordinates serve as the reference row.
        val row = rule.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        return rule.onNode(hasClickAction() and hasAnySibling(hasText(label)) and SemanticsMatcher("on the row") {
            // A candidate must end at or left of the label's left edge and overlap it vertically;
            // a label at top 100, bottom 140 and left 50 accepts a box at 20–44 wide, 110–130
            // high.
            it.boundsInRoot.right <= row.left && it.boundsInRoot.bottom > row.top && it.boundsInRoot.top < row.bottom
        })
    }

    @Test
    fun registerWithSmsCodeThenLogOutAndLogInWithThePassword() {
        val phone = "13700000001"
        rule.waitForText("其他登录方式")
        rule.onNodeWithText("其他登录方式").performClick()
        rule.waitForText("注册账号")
        rule.onNodeWithText("注册账号").performClick()
        rule.waitForText("创建新账号")
        fillCodeForm(phone, "newpass123")
        rule.onNodeWithText("请再次输入密码").performTextInput("newpass123")
        // Scrolling first brings the box on screen if the form is longer than the window.
        tickBoxBeside("我已阅读并同意").performScrollTo().performClick()
        rule.onNodeWithText("立即注册").performScrollTo().performClick()
        rule.waitForText("通讯录")

        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithContentDescription("设置").performClick()
        rule.waitForText("账号安全")
        rule.onNodeWithText("账号安全").performClick()
        rule.waitForText("退出登录")
        rule.onNodeWithText("退出登录").performClick()
        // 退出 confirms the log-out dialog opened by 退出登录.
        rule.onNodeWithText("退出").performClick()

        // Logging in again with the registered phone and password proves the account was created
        // with that password.
        rule.logInWithPassword(phone, "newpass123")
    }

    @Test
    fun passwordLoginRefusesAnEmptyPhoneAndShowsAWrongPassword() {
        rule.waitForText("其他登录方式")
        rule.onNodeWithText("其他登录方式").performClick()
        rule.waitForText("请输入手机号")
        rule.onNodeWithText("请输入密码").performTextInput("wrong-pass")
        // With the phone empty the login button must stay disabled even though a password is
        // entered.
        rule.onNodeWithText("立即登录").assertIsNotEnabled()

        rule.onNodeWithText("请输入手机号").performTextInput(AppServer.PHONE)
        rule.onNodeWithText("立即登录").performClick()
        // A known phone with a wrong password must produce this toast and leave the login screen
        // in place.
        waitForToast("登录失败：手机号或密码错误")
        rule.onNodeWithText("立即登录").assertExists()
    }

    @Test
    fun logInWithSmsCode() {
        rule.waitForText("手机登录")
        rule.onNodeWithText("手机登录").performClick()
        // The agreement prompt appears first and is dismissed with 确定.
        rule.waitForText("请先阅读并同意用户协议")
        rule.onNodeWithText("确定").performClick()
        rule.waitForText("请输入验证码")
        rule.onNodeWithText("请输入手机号").performTextInput(AppServer.PHONE)
        val before = store.lastSmsCode(AppServer.PHONE)
        rule.onNodeWithText("获取验证码").performClick()
        // Only a change from the earlier code is required here, and the next line's non-null
        // assertion throws if none was issued.
        waitFor(30_000) { store.lastSmsCode(AppServer.PHONE) != before }
        rule.onNodeWithText("请输入验证码").performTextInput(store.lastSmsCode(AppServer.PHONE)!!)
        // The label is matched exactly, including its trailing space.
        tickBoxBeside("已阅读并同意 ").performClick()
        rule.onNodeWithText("立即登录").performScrollTo().performClick()
        rule.waitForText("通讯录")
    }

    @Test
    fun resetAForgottenPasswordThenLogInWithTheNewOne() {
        // The seeded user's password is set as the MD5 hex of oldpass123.
        val phone = user("小周").apply { passwordMd5 = md5Hex("oldpass123") }.phone
        rule.waitForText("忘记密码？")
        rule.onNodeWithText("忘记密码？").performClick()
        rule.waitForText("找回密码")
        fillCodeForm(phone, "newpass456")
        rule.onNodeWithText("重置密码").performScrollTo().performClick()
        waitForToast("密码重置成功")
        rule.logInWithPassword(phone, "newpass456")
    }

    @Test
    fun relaunchWhileLoggedInOpensHomeAgain() {
        rule.logInWithPassword()
        // Recreating the activity keeps the session, so home must show without logging in again.
        rule.activityRule.scenario.recreate()
        rule.waitForText("通讯录")
    }
}
