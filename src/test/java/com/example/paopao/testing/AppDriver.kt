package com.example.paopao.testing

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.paopao.MainActivity
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.annotation.Config
import stubserver.StubServer
import stubserver.md5Hex
import stubserver.newUser

/**
 * The server stand-in for a whole-app run, started before the Application is created (its init
 * calls read AppConfig), with one account a person can log in with.
 */
object AppServer {
    const val PHONE = "13800138000"
    const val PASSWORD = "123456"
    val server: StubServer by lazy {
        StubServer().start().also {
            System.setProperty("paopao.server.url", it.url)
            it.store.newUser(PHONE, md5Hex(PASSWORD))
        }
    }

    /** Points the app's settings at the server (another test class may have pointed them elsewhere). */
    fun start() {
        AppConfig.serverUrl = server.url
    }
}

/** A whole-app test: MainActivity on a phone-sized screen, the server answering, no account logged in. */
@Config(qualifiers = PHONE_SCREEN)
abstract class AppTest {
    companion object {
        /** Before the Application is created: its init calls read the server's address. */
        @BeforeClass @JvmStatic fun startServer() = AppServer.start()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The app's account state lives in objects that outlast a test. */
    @After
    fun logOut() = AccountManager.clearAll()
}

typealias AppRule = AndroidComposeTestRule<*, *>

/** A phone-sized screen: on Robolectric's small default one the login button lies below the fold. */
const val PHONE_SCREEN = "w411dp-h891dp-xxhdpi"

/** Waits for a text to show (the splash covers the first screen for a few seconds). */
@OptIn(ExperimentalTestApi::class)
fun AppRule.waitForText(text: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** From the login screen, through "其他登录方式" (password login), to the home screen. */
fun AppRule.logInWithPassword(phone: String = AppServer.PHONE, password: String = AppServer.PASSWORD) {
    waitForText("其他登录方式")
    onNodeWithText("其他登录方式").performClick()
    waitForText("请输入手机号")
    onNodeWithText("请输入手机号").performTextInput(phone)
    onNodeWithText("请输入密码").performTextInput(password)
    onNodeWithText("立即登录").performClick()
    waitForText("通讯录")
}

/** Every text on the screen, in order. */
fun AppRule.screenTexts(): List<String> =
    onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text) }
        .filter { it.isNotBlank() }.distinct()
