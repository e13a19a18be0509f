package com.example.paopao.features.profile.settings

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.OnePhotoGallery
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.pickTheOnePhoto
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.money

/** 设置 → 实名认证: name, ID number and both ID card photos, submitted for review. */
@RunWith(RobolectricTestRunner::class)
class RealNameTest : AppTest() {

    /** The photos go to OSS, the server keeps the submission pending, and coming back shows it under review. */
    @Test
    fun submitNameIdAndCardPhotosForReview() {
        OnePhotoGallery.install()
        rule.logInWithPassword()
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("钱包")
        rule.onNodeWithContentDescription("设置").performClick()
        rule.waitForText("软件设置")
        rule.onNodeWithText("实名认证").performScrollTo().performClick()
        rule.waitForText("尚未实名认证")

        step("form") {
            rule.onNodeWithText("请输入身份证上的真实姓名").performTextInput("张三")
            rule.onNodeWithText("请输入 18 位身份证号").performTextInput("11010519491231002x")
            for (side in listOf("正面（人像面）", "反面（国徽面）")) {
                rule.onAllNodesWithText("+ 上传")[0].performScrollTo().performClick()
                pickTheOnePhoto()
                waitFor { rule.onAllNodesWithContentDescription(side).fetchSemanticsNodes().isNotEmpty() }
            }
        }
        step("submit") {
            rule.onNodeWithText("提交认证").performScrollTo().performClick()
            waitForToast("提交成功，请等待审核")
            rule.waitForText("审核中，请耐心等待")
        }
        val rn = server.money.realNames[me.userId]!!
        assertEquals(listOf("张三", "11010519491231002X", 0), listOf(rn.realName, rn.idCardNo, rn.status))
        // Both photos are in the server's object store.
        for (url in listOf(rn.frontImage, rn.backImage)) assertTrue(url, url.startsWith(server.url + "/oss/") && java.net.URL(url).readBytes().isNotEmpty())

        // Coming back to the page reads the pending record from the server: read-only, no submit button.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("软件设置")
        rule.onNodeWithText("实名认证").performScrollTo().performClick()
        rule.waitForText("审核中，请耐心等待")
        rule.onNodeWithText("身份证号：11010519491231002X").assertExists()
        rule.onNodeWithText("提交认证").assertDoesNotExist()
    }
}
