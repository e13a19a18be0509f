package com.example.paopao

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.example.paopao.testing.AppServer
import com.example.paopao.testing.PHONE_SCREEN
import com.example.paopao.testing.logInWithPassword
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The whole app from MainActivity, with the server stand-in answering. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class AppFlowTest {
    companion object {
        /** Before the Application is created: its init calls read the server's address. */
        @BeforeClass @JvmStatic fun startServer() = AppServer.start()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun logInReachesTheConversationList() {
        rule.logInWithPassword()
        rule.onNodeWithText("消息").assertExists()
    }
}
