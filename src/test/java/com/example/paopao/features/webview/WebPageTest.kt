package com.example.paopao.features.webview

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.paopao.core.config.AppConfig
import com.example.paopao.testing.AppTest
import com.example.paopao.testing.waitForText
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper

/**
 * The in-app web view as the app opens it: the agreement page from the phone-login screen, loaded
 * from the server stand-in (or prefetched from it at start). Robolectric's WebView runs no
 * JavaScript and loads nothing, so the test plays the page's side: it reports the page finished
 * and sends the console.log line the page's bridge call would print.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : AppTest() {

    /** Login screen -> "手机登录" (agreeing in the dialog) -> "用户协议": the agreement web view. */
    private fun openAgreement(): WebView {
        rule.waitForText("手机登录")
        rule.onNodeWithText("手机登录").performClick()
        rule.waitForText("请先阅读并同意用户协议")
        rule.onNodeWithText("确定").performClick()
        waitFor(20_000) { rule.onAllNodesWithText("用户协议").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("用户协议").performClick()
        rule.waitForText("用户服务协议")
        var webView: WebView? = null
        waitFor {
            webView = findWebView(rule.activity.window.decorView)
            webView?.let { loadedUrl(it) } != null
        }
        return webView!!
    }

    /** The address the view loaded: by URL, or (prefetched at start) as the page's HTML with that base URL. */
    private fun loadedUrl(wv: WebView): String? =
        shadowOf(wv).lastLoadedUrl ?: shadowOf(wv).lastLoadDataWithBaseURL?.baseUrl

    /** The page the view shows: the prefetched HTML it was given, or else what its URL serves. */
    private fun loadedPage(wv: WebView): String =
        shadowOf(wv).lastLoadDataWithBaseURL?.data ?: URL(loadedUrl(wv)).readText()

    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Waits for [condition] while the looper's clock runs on too: the web view's posts (script runs)
     * wait for a frame, which Robolectric's paused looper only draws as its clock moves.
     */
    private fun waitForView(timeoutMs: Long = 10_000, condition: () -> Boolean) = rule.waitUntil(timeoutMs) { ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    /** What the page's own script does once loaded: the web view reports the page finished. */
    private fun finishLoading(wv: WebView, url: String) {
        rule.runOnUiThread {
            shadowOf(wv).webViewClient.onPageStarted(wv, url, null)
            shadowOf(wv).webViewClient.onPageFinished(wv, url)
        }
    }

    /** The user agreement opens the server's page, and once loaded the app injects its bridge. */
    @Test
    fun agreementPageLoadsFromTheServer() {
        val wv = openAgreement()
        val url = loadedUrl(wv)!!
        assertEquals(AppConfig.Privacy.serviceHost, url)
        val page = loadedPage(wv)
        assertTrue(page, page.contains("<title>用户服务协议</title>"))

        finishLoading(wv, url)
        waitForView { shadowOf(wv).lastEvaluatedJavascript?.contains("window.PaopaoBridge") == true }
    }

    /** A bridge call printed by the page reaches its handler, and the answer goes back to the page. */
    @Test
    fun bridgeCallReachesItsHandler() {
        val wv = openAgreement()
        finishLoading(wv, loadedUrl(wv)!!)
        waitForView { shadowOf(wv).lastEvaluatedJavascript?.contains("window.PaopaoBridge") == true }

        fun callFromPage(id: String, method: String, params: String) = rule.runOnUiThread {
            val line = """[PAOPAO_BRIDGE_CALL]{"callbackId":"$id","method":"$method","params":$params}"""
            assertTrue(shadowOf(wv).webChromeClient.onConsoleMessage(ConsoleMessage(line, "", 1, ConsoleMessage.MessageLevel.LOG)))
        }

        callFromPage("cb1", "showToast", """{"message":"来自网页"}""")
        waitForView { shadowOf(wv).lastEvaluatedJavascript?.contains("\"cb1\"") == true }
        val answer = shadowOf(wv).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("paopao_bridge_callback") && answer.contains("\"code\":200"))
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast())

        callFromPage("cb2", "noSuchMethod", "{}")
        waitForView { shadowOf(wv).lastEvaluatedJavascript?.contains("\"cb2\"") == true }
        assertTrue(shadowOf(wv).lastEvaluatedJavascript.contains("\"code\":404"))

        // Once the view has navigated to another site, that site's bridge calls reach no handler.
        finishLoading(wv, "https://other.example/page")
        rule.runOnUiThread {
            val line = """[PAOPAO_BRIDGE_CALL]{"callbackId":"cb3","method":"showToast","params":{"message":"来自他站"}}"""
            shadowOf(wv).webChromeClient.onConsoleMessage(ConsoleMessage(line, "", 1, ConsoleMessage.MessageLevel.LOG))
        }
        assertFalse(ShadowToast.showedToast("来自他站"))
    }

    /** The top bar reloads the page, and "更多" opens the sheet of more actions. */
    @Test
    fun topBarRefreshesAndOpensMoreActions() {
        val wv = openAgreement()
        rule.onNodeWithContentDescription("刷新").performClick()
        waitForView { shadowOf(wv).reloadInvocations == 1 }
        rule.onNodeWithContentDescription("更多").performClick()
        rule.waitForText("分享地址")
    }
}
