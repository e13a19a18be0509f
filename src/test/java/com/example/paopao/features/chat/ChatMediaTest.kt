package com.example.paopao.features.chat

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import java.time.Duration
import org.robolectric.shadows.ShadowSystemClock
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.openChat
import com.example.paopao.testing.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.imStore

/** The phone's gallery as the app queries it (MediaStore): two pictures in one album. */
class GalleryProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val c = MatrixCursor(projection ?: arrayOf(MediaStore.Files.FileColumns._ID))
        for (id in listOf(2L, 1L)) c.addRow(projection!!.map { col ->
            when (col) {
                MediaStore.Files.FileColumns._ID -> id
                MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                MediaStore.MediaColumns.DURATION -> 0L
                MediaStore.MediaColumns.BUCKET_ID -> "camera"
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> "相机"
                else -> null
            }
        })
        return c
    }
    override fun getType(uri: Uri): String = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatMediaTest : ChatTest() {

    /** A small PNG of one colour. */
    private fun png(rgb: Int): ByteArray {
        val img = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) img.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /**
     * The camera button opens the gallery picker; two pictures picked and sent reach the friend;
     * tapping one opens the preview of both; a voice message held and let go reaches the friend.
     */
    @Test
    fun sendPhotosFromTheGalleryAndPreviewThem() {
        val xb = friend("小北")
        server.imStore.send(xb.userId, null, textMsg("发几张照片看看"), me.userId, "")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        for ((id, rgb) in listOf(1L to 0xFF0000, 2L to 0x00FF00)) {
            val bytes = png(rgb)
            shadowOf(app.contentResolver).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)) { ByteArrayInputStream(bytes) }
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA)

        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()
        rule.openChat("小北", "发几张照片看看")

        // The toolbar's camera: the picker lists the gallery; tick both pictures (their corner circles), send.
        rule.onAllNodesWithContentDescription("拍照").onLast().performClick()
        rule.waitForText("最近项目")
        val ticks = hasClickAction() and hasParent(hasClickAction())
        waitFor { rule.onAllNodes(ticks, useUnmergedTree = true).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(ticks, useUnmergedTree = true)[0].performClick()
        rule.onAllNodes(ticks, useUnmergedTree = true)[1].performClick()
        rule.onNodeWithText("发送(2)").performClick()
        waitFor { serverMessages(xb.userId, me.userId).count { "\"contentType\":102" in it } == 2 }

        // Tapping a sent picture opens the preview, paging through both.
        waitFor { rule.onAllNodesWithContentDescription("图片消息").fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithContentDescription("图片消息")[0].performClick()
        rule.waitForText("/2")
        rule.waitForText("1/2")
        rule.onRoot().performTouchInput { swipeLeft() }   // a sideways swipe turns the page
        rule.waitForText("2/2")
        rule.onRoot().performTouchInput { click(center) }   // a tap closes the preview
        waitFor { rule.onAllNodesWithText("/2", substring = true).fetchSemanticsNodes().isEmpty() }

        // The picker's "拍摄" cell: the photo the camera takes reaches the friend as a picture.
        rule.onAllNodesWithContentDescription("拍照").onLast().performClick()
        rule.waitForText("拍摄")
        rule.onNodeWithText("拍摄").performClick()
        val activity = shadowOf(rule.activity)
        waitFor { activity.peekNextStartedActivityForResult() != null }
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)))
        waitFor { serverMessages(xb.userId, me.userId).count { "\"contentType\":102" in it } == 3 }

        // 语音 -> hold "按住 说话" for two seconds and let go: a 2-second voice message reaches the friend.
        // (Robolectric's MediaRecorder stands in for the microphone: no sound is recorded.)
        rule.onNodeWithContentDescription("语音").performClick()
        rule.waitForText("按住 说话")
        rule.onNodeWithText("按住 说话").performTouchInput { down(center) }
        waitFor { rule.onAllNodesWithText("松开", substring = true).fetchSemanticsNodes().isNotEmpty() }
        ShadowSystemClock.advanceBy(Duration.ofMillis(2_100))
        rule.onNodeWithText("按住 说话").performTouchInput { up() }
        waitFor { serverMessages(xb.userId, me.userId).any { "\"contentType\":103" in it && "\"duration\":2" in it } }
    }

    /** The web view on screen (the map pages are web pages the app shows). */
    private fun webView(): WebView {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: WebView? = null
        waitFor { found = find(rule.activity.window.decorView); found != null && found!!.webChromeClient != null }
        return found!!
    }

    /** What the page's script does when it calls the app: a bridge call over console.log. */
    private fun pageCalls(method: String, paramsJson: String) {
        val wv = webView()
        rule.runOnUiThread {
            wv.webChromeClient!!.onConsoleMessage(ConsoleMessage(
                """[PAOPAO_BRIDGE_CALL]{"callbackId":"cb1","method":"$method","params":$paramsJson}""", "", 0, ConsoleMessage.MessageLevel.LOG))
        }
    }

    /** The input bar's "+" (the top bar's "更多" comes first). */
    private fun openPlusDrawer() {
        rule.onAllNodesWithContentDescription("更多").onLast().performClick()
        rule.waitForText("名片")
    }

    /**
     * From a 1:1 chat: send a sticker from the emoji panel, see and open a server-configured
     * plus-drawer extension, send a contact card, share a location picked on the map page and open it.
     */
    @Test
    fun stickerExtensionContactCardAndLocation() {
        val aq = friend("阿强")
        val az = friend("阿珍")
        server.imStore.send(aq.userId, null, textMsg("在吗"), me.userId, "")
        store.table("emoji_packs") += mutableMapOf("id" to 901L, "name" to "小猫", "cover" to "", "sort" to 1, "type" to "system",
            "item_count" to 1, "items" to listOf(mapOf("id" to 9011L, "pack_id" to 901L, "name" to "开心猫", "url" to "${server.url}/emoji/cat.png", "file_type" to "png")))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The app reads the extensions when its splash ends.
        store.table("chat_extensions") += mutableMapOf("id" to 801L, "name" to "小游戏", "icon" to "", "type" to "web",
            "link" to "${server.url}/pages/service.html", "sort" to 1, "update_time" to "2026-12-01 00:00:00")

        rule.logInWithPassword()
        rule.onNodeWithText("消息").performClick()
        rule.openChat("阿强", "在吗")

        // Emoji panel -> the pack's tab -> the sticker: it reaches the friend as a picture of the sticker's address.
        rule.onNodeWithContentDescription("表情包").performClick()
        rule.waitForText("小猫")
        rule.onNodeWithText("小猫").performClick()
        waitFor { rule.onAllNodesWithContentDescription("开心猫").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("开心猫").performClick()
        waitFor { serverMessages(aq.userId, me.userId).any { "\"contentType\":102" in it && "/emoji/cat.png" in it } }

        // The "+" drawer lists the server's extension; tapping it opens its link.
        openPlusDrawer()
        rule.waitForText("小游戏")
        rule.onNodeWithText("小游戏").performClick()
        rule.waitForIdle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("${server.url}/pages/service.html", opened?.dataString)

        // "+" -> 名片 -> a friend: the card reaches 阿强 naming 阿珍; tapping it opens her profile.
        openPlusDrawer()
        rule.onNodeWithText("名片").performClick()
        rule.waitForText("选择名片")
        rule.waitForText("阿珍")
        rule.onNodeWithText("阿珍").performClick()
        waitFor { serverMessages(aq.userId, me.userId).any { az.userId in it && "\"contentType\":110" in it } }
        rule.waitForText("阿珍")
        rule.onAllNodesWithText("阿珍").onLast().performClick()
        rule.waitForText("发消息")
        rule.activity.onBackPressedDispatcher.let { d -> rule.runOnUiThread { d.onBackPressed() } }
        rule.waitForText("在吗")

        // "+" -> 位置 -> the map page picks a place -> 确定: the location reaches 阿强.
        openPlusDrawer()
        rule.onNodeWithText("位置").performClick()
        rule.waitForText("选择地图")
        pageCalls("onLocationPicked", """{"poiname":"人民广场","poiaddress":"黄浦区人民大道","latlng":{"lat":31.2304,"lng":121.4737}}""")
        waitFor { rule.onAllNodesWithText("确定").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(1500)   // the pick is delivered after the static map fetch
        rule.waitForIdle()
        rule.onNodeWithText("确定").performClick()
        waitFor { serverMessages(aq.userId, me.userId).any { "\"contentType\":109" in it && "人民广场" in it && "31.2304" in it } }

        // The shared location opens on the location page, which hands the page its marker.
        rule.waitForText("人民广场")
        rule.onAllNodesWithText("人民广场", substring = true).onLast().performClick()
        rule.waitForText("位置")
        pageCalls("getLocationDisplayConfig", "{}")
        val wv = webView()
        waitFor { shadowOf(wv).lastEvaluatedJavascript?.contains("人民广场") == true }
        assertTrue(shadowOf(wv).lastEvaluatedJavascript.contains("31.2304"))
    }
}
