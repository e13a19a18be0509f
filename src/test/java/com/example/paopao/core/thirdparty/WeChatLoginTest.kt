package com.example.paopao.core.thirdparty

import androidx.compose.ui.test.onAllNodesWithText
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WeChat login with no WeChat app on the device (the real OpenSDK asks the package manager). */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest : AppTest() {

    /** The login screen offers no WeChat button, and its WeChat manager's login answers "未安装微信". */
    @Test
    fun weChatNotInstalled() {
        rule.waitForText("手机登录")
        assertTrue(rule.onAllNodesWithText("微信登录").fetchSemanticsNodes().isEmpty())
        val manager = WeChatLoginManager.current!!
        assertEquals(false, manager.isInstalled)
        assertEquals(WeChatLoginResult.Error("未安装微信"), runBlocking { manager.login() })
    }
}
