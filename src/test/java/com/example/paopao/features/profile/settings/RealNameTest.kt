package com.example.paopao.features.profile.settings

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.money

/** 设置 → 实名认证: name, ID number and both ID card photos, submitted for review. */
@RunWith(RobolectricTestRunner::class)
class RealNameTest : AppTest() {

    /** J71: the photos go to OSS, the server keeps the submission pending, and coming back shows it under review. */
    @Test
    fun submitNameIdAndCardPhotosForReview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Robolectric.setupContentProvider(Gallery::class.java, "media")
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
                rule.waitForText("已选 0/1")
                waitFor { rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasClickAction())).fetchSemanticsNodes().isNotEmpty() }
                rule.onNode(hasClickAction() and hasAnyAncestor(hasClickAction())).performClick()
                rule.onNodeWithText("选择(1)").performClick()
                waitFor { rule.onAllNodesWithContentDescription(side).fetchSemanticsNodes().isNotEmpty() }
            }
        }
        step("submit") {
            rule.onNodeWithText("提交认证").performScrollTo().performClick()
            waitFor(30_000) { ShadowToast.showedToast("提交成功，请等待审核") }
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

    /** The phone's gallery (MediaStore): one photo, a small JPEG. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { addRow(arrayOf<Any>(7L, 1, 0L, "camera", "相机")) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val f = java.io.File.createTempFile("idcard", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
