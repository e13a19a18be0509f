package com.example.paopao

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.PHONE_SCREEN
import com.example.paopao.testing.AppRule
import com.example.paopao.testing.logInWithPassword
import com.example.paopao.testing.screenTexts
import com.example.paopao.testing.waitForText
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start under Robolectric (README: `mvn -B test -Dtest=AppStart`): starts the server
 * stand-in, launches MainActivity, logs in as a person would, and for each screen prints its texts
 * and writes a screenshot to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        /** Before the Application is created: its init calls read the server's address. */
        @BeforeClass @JvmStatic fun startServer() = AppServer.start()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun show(name: String) {
        rule.waitForIdle()
        println("== $name: " + rule.screenTexts().joinToString(" | "))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val out = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${out.path}")
    }

    @Test
    fun start() {
        println("server stand-in: ${AppServer.server.url}; account ${AppServer.PHONE} / ${AppServer.PASSWORD}")
        rule.waitForText("其他登录方式")
        rule.mainClock.advanceTimeBy(4_000)   // past the splash, which covers the first screen
        show("1-login")
        rule.logInWithPassword()
        show("2-home")
    }
}
