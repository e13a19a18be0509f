/*
 * Voyager screen that shows FaceVerifyWebView for the given url and title, and pops itself off the
 * navigator when the web view calls onBack.
 */
package com.example.paopao.features.faceverify

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class FaceVerifyScreen(
    private val url: String,
    private val title: String = "支付宝扫脸认证",
) : Screen {
    override val key: String = uniqueScreenKey

    @Composable
    override fun Content() {
        // currentOrThrow fails if no navigator is provided in the composition.
        val navigator = LocalNavigator.currentOrThrow
        FaceVerifyWebView(
            url = url,
            onBack = { navigator.pop() },
            title = title,
        )
    }
}
