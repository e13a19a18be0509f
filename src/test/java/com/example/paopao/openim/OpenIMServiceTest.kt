/*
 * Drives the app's IM service and its openim wrappers against a stub server's IM routes. Each test
 * logs one account in through AuthService, as the app does, while the other party acts directly on
 * the server's stores. Every AppEvent posted on AppEventBus is collected into events, and most
 * assertions poll that list or the server until a condition holds. SDK callbacks arrive on the
 * main looper, so waitFor idles it by hand between checks, and suspend calls run through onMain on
 * an IO thread while the test thread keeps the looper turning. Each test boots the service first
 * and logs it out afterwards.
 */
package com.example.paopao.openim

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.paopao.api.FriendApi
import com.example.paopao.api.GroupApi
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.service.AuthService.LoginResult
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.testing.ServerTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.FriendApplication
import stubserver.imStore
import stubserver.md5Hex
import stubserver.newUser
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's IM layer (OpenIMService, its listeners and the openim wrappers) against the SDK stand-in and the
 * server's IM routes. The account under test logs in as the app does; the other side acts through the server.
 * SDK callbacks run on the main looper, which these tests turn by hand.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenIMServiceTest : ServerTest() {
    /**
     * A copy-on-write list, because the collector appends to it on the emitting thread while the
     * test thread reads it.
     */
    private val events = CopyOnWriteArrayList<AppEvent>()
    private lateinit var collector: Job

    @Before
    fun bootIm() {
        // Booting has to come before any other IM call in the tests; it is given the Robolectric
        // application context.
        OpenIMService.boot(ApplicationProvider.getApplicationContext<Application>())
        // Unconfined runs the collector on the thread that emits, so an event is in the list as
        // soon as it is posted, with no dispatcher to turn.
        collector = CoroutineScope(Dispatchers.Unconfined).launch { AppEventBus.events.collect { events += it } }
        // Cleared once collecting has started, so the list holds only events from this test's own
        // steps.
        events.clear()
    }

    @After
    fun logOutIm() {
        // Stops collecting first, then logs the IM session out and waits for the SDK's answer on
        // the main looper, so the next test starts from a logged-out service.
        collector.cancel()
        onMain { OpenIMService.logoutAwait() }
    }

    /** Runs block off the main thread while turning the main looper, where the SDK calls back. */
    private fun <T> onMain(block: suspend () -> T): T {
        // Runs the block on an IO thread so the test thread stays free to turn the main looper.
        // The SDK callbacks that complete the block are delivered there and would never run if the
        // test thread itself blocked in runBlocking.
        val d = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { d.isCompleted }
        // The deferred has already completed, so await returns at once, rethrowing the block's
        // exception if it failed.
        return runBlocking { d.await() }
    }

    /**
     * Polls cond every 20 ms and idles the main looper before each sleep so queued SDK callbacks
     * run. On timeout the message lists the class names of the events seen so far.
     */
    private fun waitFor(timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out; events: ${events.map { it::class.simpleName }}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A wrapper call's result: the data on success, "error code:msg" on error. */
    private fun call(f: (OpenIMLoginCallback) -> Unit): String? {
        // Set by whichever callback fires; waitFor turns the looper until one has.
        var result: Result<String?>? = null
        f(object : OpenIMLoginCallback {
            override fun onSuccess(data: String?) { result = Result.success(data) }
            override fun onError(code: Int, error: String) { result = Result.failure(IllegalStateException("$code:$error")) }
        })
        waitFor { result != null }
        // An onError becomes an IllegalStateException with the message "code:error", thrown here;
        // the revoke test catches it with runCatching.
        return result!!.getOrThrow()
    }

    private fun send(clientMsgID: String, recvID: String, groupID: String = ""): OpenIMMessageInfo {
        var result: Result<String?>? = null
        // Progress updates are ignored and only the final success or error is kept. The success
        // data is parsed as message JSON after the wait, and the !! fails the test if it does not
        // parse.
        OpenIMMessageManager.sendMessage(clientMsgID, recvID, groupID, "", "", object : OpenIMMessageSendCallback {
            override fun onProgress(progress: Long) {}
            override fun onSuccess(data: String?) { result = Result.success(data) }
            override fun onError(code: Int, error: String) { result = Result.failure(IllegalStateException("$code:$error")) }
        })
        waitFor { result != null }
        return OpenIMMessageParser.parseMessage(result!!.getOrThrow())!!
    }

    /** Logs in by password as the app does (API login, IM token, IM login); returns the server user id. */
    private fun logInIm(phone: String): String {
        // Creates the account on the server with the MD5 hex of the password. It then logs in with
        // the plain password through AuthService, which does the API login, the IM token fetch and
        // the IM login.
        server.store.newUser(phone, md5Hex(PASS))
        assertEquals(LoginResult.Success, onMain { AuthService.loginByPassword(phone, PASS) })
        // The user id is read back from the server store by phone.
        return server.store.userByPhone(phone)!!.userId
    }

    /**
     * This account exists only on the server and never logs in on the device, so its side of each
     * exchange is played through server.imStore.
     */
    private fun otherUser(phone: String) = server.store.newUser(phone, md5Hex(PASS)).userId

    /**
     * JSON of a text message as the IM store takes it: contentType 101 with the text under
     * textElem.content, keyed by the given clientMsgID, which later steps use to revoke it.
     */
    private fun text(id: String, content: String) = buildJsonObject {
        put("clientMsgID", id); put("contentType", 101); put("textElem", buildJsonObject { put("content", content) })
    }

    /**
     * Fetches every conversation through the wrapper and parses the returned JSON into a list.
     */
    private fun conversations() = OpenIMConversationParser.parseConversationList(call { OpenIMConversationManager.getAllConversationList(it) })

    @Test
    fun passwordLoginConnectsImAndLogoutEndsIt() {
        val me = logInIm("13900000001")
        assertEquals(3, OpenIMService.loginStatus())
        assertEquals(me, OpenIMService.currentUserID())
        assertEquals(OpenIMService.State.CONNECTED, OpenIMService.state)
        // Sync finishes some time after login returns, so it is polled rather than asserted.
        waitFor { OpenIMService.hasSyncFinished }

        assertTrue(onMain { OpenIMService.logoutAwait() })
        assertEquals(OpenIMService.State.IDLE, OpenIMService.state)
        // The server drops the session asynchronously, so its session map is polled until it is
        // empty.
        waitFor { server.imStore.sessions.isEmpty() }
    }

    @Test
    fun textBothWaysWithListenerConversationAndUnread() {
        val me = logInIm("13900000002")
        val other = otherUser("13900000012")
        server.store.makeFriends(me, other)
        // Conversation IDs are computed locally from the peer's id and session type 1.
        val cid = OpenIMConversationManager.getConversationIDBySessionType(other, 1)

        // The other user sends to me directly on the server. The device side must then post a
        // NewMessage whose parsed text is hello, and a TotalUnreadChanged with count 1.
        server.imStore.send(other, null, text("in1", "hello"), me, "")
        waitFor { events.any { it is AppEvent.NewMessage && OpenIMMessageParser.parseMessage(it.rawJson)?.textElem?.content == "hello" } }
        waitFor { events.any { it is AppEvent.TotalUnreadChanged && it.count == 1 } }
        // single fails if the conversation is missing or appears twice.
        val conv = conversations().single { it.conversationID == cid }
        assertEquals(1L, conv.unreadCount)
        assertTrue(conv.latestMsg.contains("hello"))

        call { OpenIMConversationManager.markConversationMessageAsRead(cid, it) }
        // The earlier event with count 1 stays in the list, so the wait matches count 0
        // specifically.
        waitFor { events.any { it is AppEvent.TotalUnreadChanged && it.count == 0 } }

        // createTextMessage returns the new message's clientMsgID, which send then delivers to the
        // other user.
        val sent = send(OpenIMMessageManager.createTextMessage("hi back"), other)
        assertEquals(me, sent.sendID)
        // Checks delivery from the receiver's side, using the same conversation ID: the other
        // user's history ends with the reply, and that user now has 1 unread.
        val theirs = server.imStore.history(other, cid, "", 10, false)["messageList"] as List<*>
        assertTrue(theirs.last().toString().contains("hi back"))
        assertEquals(1, server.imStore.totalUnread(other))
    }

    @Test
    fun revokeOwnMessageAndReceiveTheOthersRevoke() {
        val me = logInIm("13900000003")
        val other = otherUser("13900000013")
        server.store.makeFriends(me, other)
        val cid = OpenIMConversationManager.getConversationIDBySessionType(other, 1)

        val mine = send(OpenIMMessageManager.createTextMessage("oops"), other)
        // After the revoke, the receiver's last history entry must carry contentType 2101 in place
        // of the text.
        call { OpenIMMessageManager.revokeMessage(cid, mine.clientMsgID, it) }
        val theirs = server.imStore.history(other, cid, "", 10, false)["messageList"] as List<*>
        assertTrue(theirs.last().toString().contains("\"contentType\":2101"))

        server.imStore.send(other, null, text("in2", "take back"), me, "")
        waitFor { events.any { it is AppEvent.NewMessage } }
        // Revoking a message the other user sent must fail; call throws on onError, and
        // runCatching turns that into a failure.
        val refused = runCatching { call { OpenIMMessageManager.revokeMessage(cid, "in2", it) } }
        assertTrue(refused.isFailure)
        // Then the other user revokes it on the server. The MessageRevoked event must name both
        // the message id in2 and that user as the revoker.
        server.imStore.revoke(other, null, cid, "in2")
        waitFor { events.any { it is AppEvent.MessageRevoked && it.rawJson.contains("\"clientMsgID\":\"in2\"") && it.rawJson.contains("\"revokerID\":\"$other\"") } }
    }

    @Test
    fun friendApplicationAcceptedReachesListenersAndFriendList() {
        val me = logInIm("13900000004")
        val other = otherUser("13900000014")
        // The application goes straight into the server store, from the other user to me, with the
        // message "let me in" and status 0. The device must learn of it through its listener.
        server.store.friendApplications += FriendApplication(server.store.nextId(), other, me, "let me in", 0, server.store.now())
        waitFor { events.any { it is AppEvent.FriendApplicationAdded && it.info.fromUserID == other && it.info.reqMsg == "let me in" } }

        // Accepting goes through the app's HTTP API, using the only pending application's id. The
        // IM side must then report both the acceptance and the new friend, and the friend list
        // must hold exactly that user.
        runBlocking { FriendApi.applyAgree(FriendApi.applyList().single().applyId) }
        waitFor { events.any { it is AppEvent.FriendApplicationAccepted && it.info.fromUserID == other } }
        waitFor { events.any { it is AppEvent.FriendAdded && it.info.userID == other } }
        val friends = OpenIMFriendshipParser.parseFriendList(call { OpenIMFriendshipManager.getFriendList(false, it) })
        assertEquals(listOf(other), friends.map { it.userID })
    }

    @Test
    fun groupCreatedWithMembersReachesListenersAndMemberList() {
        val me = logInIm("13900000005")
        val b = otherUser("13900000015")
        val c = otherUser("13900000016")
        // The group is created through the app's API with b and c. Its id is taken from the single
        // JoinedGroupAdded event rather than from the API call.
        runBlocking { GroupApi.create("团", listOf(b, c)) }
        waitFor { events.any { it is AppEvent.JoinedGroupAdded && it.info.groupName == "团" } }
        val gid = events.filterIsInstance<AppEvent.JoinedGroupAdded>().single().info.groupID

        // The member list must hold exactly the creator and the two invitees, with the creator at
        // role level 100.
        val members = OpenIMGroupParser.parseGroupMemberList(call { OpenIMGroupManager.getGroupMemberList(gid, 0, 0, 100, it) })
        assertEquals(setOf(me, b, c), members.map { it.userID }.toSet())
        assertEquals(100, members.single { it.userID == me }.roleLevel)
        // A conversation for the group must also appear, with the ID sg_ followed by the group id.
        waitFor { events.any { it is AppEvent.NewConversation && it.conversations.any { c -> c.conversationID == "sg_$gid" } } }
    }

    @Test
    fun imTokenExpiryPostsTokenExpiredAndRefreshReconnects() {
        logInIm("13900000006")
        waitFor { OpenIMService.hasSyncFinished }
        // After the server's IM tokens are cleared, the device is expected to post TokenExpired
        // and move to TOKEN_EXPIRED.
        server.store.imTokens.clear()
        waitFor { events.any { it is AppEvent.TokenExpired } }
        assertEquals(OpenIMService.State.TOKEN_EXPIRED, OpenIMService.state)

        // handleImTokenExpired must return true and reconnect, leaving loginStatus 3 and the state
        // CONNECTED.
        assertTrue(onMain { AuthService.handleImTokenExpired() })
        assertEquals(3, OpenIMService.loginStatus())
        assertEquals(OpenIMService.State.CONNECTED, OpenIMService.state)
    }

    @Test
    fun passwordLoginWithAStaleCachedImTokenFetchesANewOne() {
        logInIm("13900000007")
        // Logging out and clearing the server tokens leaves any token the app kept from the first
        // login invalid. The second password login must still end connected.
        onMain { OpenIMService.logoutAwait() }
        server.store.imTokens.clear()
        assertEquals(LoginResult.Success, onMain { AuthService.loginByPassword("13900000007", PASS) })
        assertEquals(3, OpenIMService.loginStatus())
    }

    @Test
    fun passwordLoginAsAnotherAccountReplacesTheImSession() {
        logInIm("13900000008")
        waitFor { OpenIMService.hasSyncFinished }
        // The second account logs in without an explicit logout. The current user must become the
        // second account, a message sent to it must arrive, and the server must hold just one
        // session.
        val second = logInIm("13900000018")
        assertEquals(second, OpenIMService.currentUserID())
        assertEquals(OpenIMService.State.CONNECTED, OpenIMService.state)
        val other = otherUser("13900000028")
        server.store.makeFriends(second, other)
        server.imStore.send(other, null, text("in3", "to second"), second, "")
        waitFor { events.any { it is AppEvent.NewMessage && it.rawJson.contains("to second") } }
        assertEquals(1, server.imStore.sessions.size)
    }

    @Test
    fun loginElsewhereAfterTheGraceWindowPostsTokenExpired() {
        val me = logInIm("13900000009")
        waitFor { OpenIMService.hasSyncFinished }
        // Waits 3.2 s so the login below falls after the grace window named in the test.
        Thread.sleep(3200)
        // Logs in on the server with the IM token issued for me, as another device would. The
        // device must then report TokenExpired.
        server.imStore.login(server.store.imTokens.entries.first { it.value == me }.key, me)
        waitFor { events.any { it is AppEvent.TokenExpired } }
        assertEquals(OpenIMService.State.TOKEN_EXPIRED, OpenIMService.state)
    }

    private companion object {
        /**
         * The plain password: the server store is given its MD5 hex, while AuthService is given
         * the plain text.
         */
        const val PASS = "secret1"
    }
}
