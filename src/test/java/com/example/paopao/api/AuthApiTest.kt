/*
 * Runs the app's auth and profile calls against ServerTest's server, each test on its own phone
 * number so that accounts never collide; the third test edits the server's store mid-session to
 * reach the expired-token and ban paths.
 */
package com.example.paopao.api

import android.app.Application
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.testing.ServerTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Registration, login and the signed, token-checked requests, through the app's own api code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthApiTest : ServerTest() {
    @Test
    fun registerThenLogInAndReadProfile() = runBlocking {
        register("13800000001", "secret1")
        assertTrue(logIn("13800000001", "secret1").token.isNotEmpty())
        assertEquals("13800000001", MineApi.getInfo().phone)
    }

    @Test
    fun wrongPasswordIsRefused() {
        register("13800000002", "secret2")
        // runCatching keeps the failure for inspection; the cast fails the test if nothing was
        // thrown, or if what was thrown is not an ApiException.
        val e = runCatching { logIn("13800000002", "nope") }.exceptionOrNull()
        assertNotEquals(200, (e as ApiException).code)
    }

    @Test
    fun badTokenCallsAuthExpiredAndBanPostsEvent() = runBlocking {
        register("13800000003", "secret3")
        logIn("13800000003", "secret3")
        var expired = false
        // The hook is installed before the tokens are wiped, so the failing getInfo below can set
        // expired.
        ToolsRequest.onAuthExpired = { expired = true }
        server.store.tokens.clear()
        runCatching { MineApi.getInfo() }
        assertTrue(expired)

        // Logging in again issues a token the server knows, so the 423 that follows comes from the
        // ban alone.
        logIn("13800000003", "secret3")
        server.store.userByPhone("13800000003")!!.banned = true
        val e = runCatching { MineApi.getInfo() }.exceptionOrNull()
        assertEquals(423, (e as ApiException).code)
        assertEquals(AppEvent.AccountBanned, AppEventBus.events.replayCache.last())
    }
}
