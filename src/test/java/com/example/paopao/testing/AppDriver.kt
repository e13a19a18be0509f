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
import cafe.adriel.voyager.core.annotation.InternalVoyagerApi
import cafe.adriel.voyager.core.model.ScreenModelStore
import com.example.paopao.MainActivity
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.features.home.HomeScreen
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.Group
import stubserver.StubServer
import stubserver.addMember
import stubserver.imStore
import stubserver.User
import stubserver.md5Hex
import stubserver.newUser

/**
 * The server stand-in for a whole-app run, started before the Application is created (its init
 * calls read AppConfig), with one account a person can log in with.
 */
object AppServer {
    const val PASSWORD = "123456"
    private var accounts = 0
    private var others = 0

    /** The account a person logs in with: a new one for each test class, so classes don't share friends and chats. */
    var PHONE = ""
        private set

    val server: StubServer by lazy {
        StubServer().start().also { System.setProperty("paopao.server.url", it.url) }
    }

    /** Points the app's settings at the server (another test class may have pointed them elsewhere), with a new account. */
    fun start() {
        AppConfig.serverUrl = server.url
        PHONE = (13800138000L + accounts++).toString()
        server.store.newUser(PHONE, md5Hex(PASSWORD))
    }

    /** Someone else's account, named [name], with a phone number of its own and the same password. */
    fun user(name: String): User =
        server.store.newUser((13900000000L + others++).toString(), md5Hex(PASSWORD)).apply { nickname = name }
}

/** A whole-app test: MainActivity on a phone-sized screen, the server answering, no account logged in. */
@Config(qualifiers = PHONE_SCREEN)
abstract class AppTest {
    companion object {
        /** Before the Application is created: its init calls read the server's address. */
        @BeforeClass @JvmStatic fun startServer() = AppServer.start()
    }

    /**
     * A phone is in touch mode, where a tap does not move focus; set before the activity starts.
     * Without it every tap focuses the view under the test rule, and a screen's clearFocus() after
     * a request can then throw.
     */
    @get:Rule(order = -10)
    val touchMode = object : ExternalResource() {
        override fun before() = InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(effectContext = OnMainThread)

    val server get() = AppServer.server
    val store get() = server.store
    /** The account the test logs in with. */
    val me: User get() = store.userByPhone(AppServer.PHONE)!!

    /** Someone else's account (the other side of a job, played on the server). */
    fun user(name: String): User = AppServer.user(name)

    /** Someone who is already my friend. */
    fun friend(name: String): User = user(name).also { store.makeFriends(me.userId, it.userId) }

    /** A group as /group/create makes it: the owner and the others, invited by the owner. */
    fun group(name: String, owner: User, vararg others: User): Group {
        val g = Group(store.nextId(), name, owner.userId, createTime = store.now())
        g.ex["groupNo"] = "8${store.groups.size}"
        store.groups[g.groupId] = g
        store.addMember(g, owner.userId, owner.userId, 1, role = 100)
        others.forEach { store.addMember(g, it.userId, owner.userId, 2, inviter = owner.userId) }
        store.emit("groupCreated", mapOf("groupId" to g.groupId, "ownerUserId" to owner.userId, "memberUserIds" to listOf(owner.userId) + others.map { it.userId }))
        return g
    }

    /** A text message as the IM server keeps it, for the other side to send. */
    fun textMsg(s: String) = JsonObject(mapOf(
        "clientMsgID" to JsonPrimitive(store.nextId("c")), "contentType" to JsonPrimitive(101),
        "textElem" to JsonObject(mapOf("content" to JsonPrimitive(s))),
    ))

    /** A custom message (contentType 110) carrying [data], shown in previews as [description]. */
    fun customMsg(data: String, description: String) = JsonObject(mapOf(
        "clientMsgID" to JsonPrimitive(store.nextId("c")), "contentType" to JsonPrimitive(110),
        "customElem" to JsonObject(mapOf("data" to JsonPrimitive(data), "extension" to JsonPrimitive(""), "description" to JsonPrimitive(description))),
    ))

    /** The messages of a conversation as [who] sees it on the IM server. */
    @Suppress("UNCHECKED_CAST")
    fun serverHistory(who: String, conversationID: String) =
        server.imStore.history(who, conversationID, "", 100, false)["messageList"] as List<JsonObject>

    /** Waits for what comes over the network or a timer, the main looper running meanwhile (the IM stand-in delivers on it). */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        rule.waitUntil(timeoutMs) { ShadowLooper.idleMainLooper(); condition() }

    fun waitForToast(text: String) = waitFor(30_000) { ShadowToast.showedToast(text) }

    /** One step of a test: when it fails, the screen's texts are printed. */
    fun step(name: String, f: () -> Unit) {
        try { f() } catch (e: Throwable) { println("== $name: " + rule.screenTexts()); throw e }
    }

    /**
     * The app's Compose coroutines go on on the main thread, as on a device: the test's own effect
     * dispatcher carries a coroutine on on whatever thread resumes it (after a network call, the HTTP
     * one). Here a resumption off the main thread is posted to the main looper; on the main thread the
     * test's own interceptor, further down the context, runs it as before (and keeps its delays).
     */
    @OptIn(InternalCoroutinesApi::class)
    private object OnMainThread : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor, Delay {
        private fun CoroutineContext.testOwn() =
            fold<ContinuationInterceptor?>(null) { found, e -> if (e is ContinuationInterceptor && e !== OnMainThread) e else found }!!

        private class Hop<T>(val inner: Continuation<T>) : Continuation<T> {
            override val context get() = inner.context
            override fun resumeWith(result: Result<T>) {
                if (Looper.myLooper() == Looper.getMainLooper()) inner.resumeWith(result)
                else Handler(Looper.getMainLooper()).post { inner.resumeWith(result) }
            }
        }

        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            Hop(continuation.context.testOwn().interceptContinuation(continuation))
        override fun releaseInterceptedContinuation(continuation: Continuation<*>) =
            (continuation as Hop<*>).inner.let { it.context.testOwn().releaseInterceptedContinuation(it) }
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
            (continuation.context.testOwn() as Delay).scheduleResumeAfterDelay(timeMillis, continuation)
        override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext) =
            (context.testOwn() as Delay).invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * The app's account state, the home screen's tab and Voyager's screen models (a global store
     * keyed by screen class) live in objects that outlast a test; a new process starts without them.
     */
    @OptIn(InternalVoyagerApi::class)
    @After
    fun logOut() {
        AccountManager.clearAll()
        HomeScreen.selectedTabState.value = 0
        with(ScreenModelStore) {
            screenModels.values.forEach { it.onDispose() }
            dependencies.values.forEach { (dependency, onDispose) -> onDispose(dependency) }
            screenModels.clear()
            dependencies.clear()
        }
    }
}

typealias AppRule = AndroidComposeTestRule<*, *>

/** A phone-sized screen: on Robolectric's small default one the login button lies below the fold. */
const val PHONE_SCREEN = "w411dp-h891dp-xxhdpi"

/** Waits for a text to show (a loaded machine is slow). */
@OptIn(ExperimentalTestApi::class)
fun AppRule.waitForText(text: String, timeoutMs: Long = 60_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** From the login screen, through "其他登录方式" (password login), to the home screen. */
fun AppRule.logInWithPassword(phone: String = AppServer.PHONE, password: String = AppServer.PASSWORD) {
    waitForText("其他登录方式")
    // The splash lies over the login screen for its first 2.8 s and lets taps through: log in once it has gone, as a person does.
    mainClock.advanceTimeBy(3_000)
    onNodeWithText("其他登录方式").performClick()
    waitForText("请输入手机号")
    onNodeWithText("请输入手机号").performTextInput(phone)
    onNodeWithText("请输入密码").performTextInput(password)
    onNodeWithText("立即登录").performClick()
    // A login that never reaches the home says what the screen shows.
    runCatching { waitForText("通讯录") }.onFailure { throw AssertionError("login: ${screenTexts()}, toast ${ShadowToast.getTextOfLatestToast()}", it) }
}

/** From the conversation list, the chat with [name], open once its [lastText] shows. */
fun AppRule.openChat(name: String, lastText: String) {
    waitForText(name)
    onNodeWithText(name).performClick()
    waitForText(lastText)
}

/** Every text on the screen, in order. */
fun AppRule.screenTexts(): List<String> =
    onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } + listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)?.text) }
        .filter { it.isNotBlank() }.distinct()
