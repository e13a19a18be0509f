/*
 * Shows one red packet's details, fetched by its id, as a navigator screen. Content keeps the
 * fetched detail, a loading flag and an error text in remembered state. It loads once when first
 * composed, and a retry clears that state and loads again. A when block then picks one view from
 * the state: spinner, error with retry, empty list with retry, or header plus receiver list.
 */
package com.example.paopao.features.redpacket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.RedPacketApi
import com.example.paopao.api.model.RedPacketDetail
import com.example.paopao.core.storage.AccountManager

import kotlinx.coroutines.launch

class RedPacketDetailGroupV2Screen(private val redPacketId: Long) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        // These three values are the whole state the when block reads; isLoading starts true, so
        // the first frame shows the spinner before the request finishes.
        var detail by remember { mutableStateOf<RedPacketDetail?>(null) }
        var isLoading by remember { mutableStateOf(true) }
        var errorMsg by remember { mutableStateOf<String?>(null) }
        // Read once and kept across recompositions, then passed to the header as the current user.
        val myId = remember { AccountManager.getCurrentServerUserId() }

        // 加载数据
        LaunchedEffect(redPacketId) {
            try {
                // A null result is turned into an error text, so the error view with retry is
                // shown instead of a blank page.
                detail = RedPacketApi.detail(redPacketId)
                if (detail == null) errorMsg = "红包信息加载失败"
            } catch (e: Exception) {
                errorMsg = "加载失败: ${e.message}"
            }
            // Cleared after success or failure alike, so the screen always leaves the spinner once
            // the request ends.
            isLoading = false
        }

        // 统一刷新逻辑
        val refresh: () -> Unit = remember(scope, this) {
            {
                // Launched in the composition's scope, so a pending reload is cancelled when the
                // screen leaves composition.
                scope.launch {
                    // Old detail and error are cleared first, so only this request's outcome is
                    // shown once it ends.
                    isLoading = true
                    errorMsg = null
                    detail = null
                    try {
                        detail = RedPacketApi.detail(redPacketId)
                        if (detail == null) errorMsg = "红包信息加载失败"
                    } catch (e: Exception) {
                        errorMsg = "加载失败: ${e.message}"
                    }
                    isLoading = false
                }
            }
        }

        when {
            // Order of checks matters: loading wins first, so an old error never shows during a
            // retry; errors are checked before detail is read.
            isLoading -> LoadingView()

            errorMsg != null -> ErrorView(
                message = errorMsg!!,
                onBack = remember(navigator) { { navigator.pop() } },
                onRetry = refresh
            )

            detail == null -> ErrorView(
                message = "红包信息不存在",
                onBack = remember(navigator) { { navigator.pop() } },
                onRetry = refresh
            )

            // Reached only with non-null detail; an empty receiver list shows a retry page instead
            // of a header with no rows.
            detail!!.receivers.isEmpty() -> EmptyView(
                onBack = remember(navigator) { { navigator.pop() } },
                onRetry = refresh
            )

            else -> DetailContentView(
                detail = detail!!,
                myServerId = myId,
                onBack = remember(navigator) { { navigator.pop() } }
            )
        }
    }
}

@Composable
private fun LoadingView() {
    Box(modifier = Modifier.fillMaxSize().background(PageBg), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
private fun ErrorView(message: String, onBack: () -> Unit, onRetry: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(PageBg)) {
        TopBar(onBack = onBack)
        ErrorState(onRetry = onRetry, message = message)
    }
}

@Composable
private fun EmptyView(onBack: () -> Unit, onRetry: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(PageBg)) {
        TopBar(onBack = onBack)
        ErrorState(onRetry = onRetry, message = "还没有人领取")
    }
}

@Composable
private fun DetailContentView(detail: RedPacketDetail, myServerId: String, onBack: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(PageBg)) {
        TopBar(onBack = onBack)
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The header is the first lazy item, so it scrolls together with the receiver rows.
            item { RedPacketDetailHeader(detail = detail, currentUserId = myServerId) }
            items(detail.receivers) { receiver -> RedPacketReceiverRow(receiver) }
        }
    }
}
