/*
 * Launches the app through AppTest's compose rule, logs in with a password through the shared
 * helper, and passes once a node with the text 消息 exists.
 */
package com.example.paopao

import androidx.compose.ui.test.onNodeWithText
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.logInWithPassword
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The whole app from MainActivity, with the server stand-in answering. */
@RunWith(RobolectricTestRunner::class)
class AppFlowTest : AppTest() {
    @Test
    fun logInReachesTheConversationList() {
        rule.logInWithPassword()
        rule.onNodeWithText("消息").assertExists()
    }
}
