/*
 * Scans QR codes chosen from the gallery: zxing renders a code to a temporary PNG, and
 * Robolectric's shadow activity returns that file as the picker's result. The test scans a user
 * code and then a group code, and checks that each opens the matching profile. GraphicsMode NATIVE
 * gives Robolectric real graphics, so the picked image can be decoded.
 */
package com.example.paopao.features.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.waitForText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Scan QR codes: "我的" -> 扫一扫 -> a picture from the gallery -> the profile it names, then again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrScanTest : AppTest() {
    /** A PNG of a QR code holding [text]. */
    private fun qrPng(text: String): File {
        // The bit matrix is 300 by 300.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        // Set bits become black 0 and clear bits white 0xFFFFFF; TYPE_INT_RGB stores no alpha.
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        // Each call writes a new temp file, so the second scan reads a different image.
        return File.createTempFile("qrcode", ".png").also { ImageIO.write(img, "png", it) }
    }

    /** 我的 -> 扫一扫 -> 从相册选择 -> a picture of a QR code holding [text]. */
    private fun scanFromGallery(text: String) {
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithContentDescription("扫一扫").performClick()
        rule.waitForText("将二维码放入框内")
        rule.onNodeWithContentDescription("从相册选择").performClick()
        // Waiting for idle lets the picker launch be recorded before it is read.
        rule.waitForIdle()
        // nextStartedActivityForResult returns the picker intent the scan screen started.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        // The result is delivered for that intent with RESULT_OK and the PNG's file URI as data.
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(qrPng(text))))
    }

    @Test
    fun aUserCodeThenAGroupCodeFromTheGalleryOpenTheirProfiles() {
        val other = user("扫码好友")
        val g = group("扫码群", other, me)
        // The camera permission is granted before login, so the scan screen opens with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        rule.logInWithPassword()
        step("user") {
            // The code holds friend: followed by the user's id.
            scanFromGallery("friend:${other.userId}")
            rule.waitForText(other.nickname)
        }
        step("group") {
            // Back is dispatched on the UI thread to leave the user's profile before scanning
            // again.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            // The code holds group: followed by the group's id, and the group's name must then
            // show.
            scanFromGallery("group:${g.groupId}")
            rule.waitForText(g.groupName)
        }
    }
}
