package com.example.paopao.features.login

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.md5Hex

/** The server ends a logged-in session: a ban (423) or a token it no longer knows (401). */
@RunWith(RobolectricTestRunner::class)
class SessionEndTest : AppTest() {
    /** A fresh account, logged in from the login screen: these tests spoil it on the server. */
    private fun logInFreshAccount() = user("新用户").apply { passwordMd5 = md5Hex("pass123456") }.also {
        rule.logInWithPassword(it.phone, "pass123456")
    }

    @Test
    fun aBannedAccountIsShownTheBanScreenThenLogin() {
        logInFreshAccount().banned = true
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("账号已被封禁")
        rule.onNodeWithText("返回登录").performClick()
        rule.waitForText("手机登录")
    }

    /** The timeout turns a logout that never settles (the app waits for idle forever) into a failure. */
    @Test(timeout = 120_000)
    fun aTokenTheServerDroppedLeadsBackToLogin() {
        val user = logInFreshAccount()
        store.tokens.values.removeIf { it == user.userId }
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("手机登录", 30_000)
    }
}
