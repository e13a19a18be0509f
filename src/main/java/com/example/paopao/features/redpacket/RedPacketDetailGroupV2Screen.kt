package com.example.paopao.features.redpacket

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import com.example.paopao.api.RedPacketApi
import com.example.paopao.api.model.RedPacketDetail
import com.example.paopao.core.storage.AccountManager

import kotlinx.coroutines.launch

/**
 * Shows one red packet's details, loaded by id; the id also keys the initial load.
 */
class RedPacketDetailGroupV2Screen(private val redPacketId: Long) : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        var detail by remember { mutableStateOf<RedPacketDetail?>(null) }
        var isLoading by remember { mutableStateOf(true) }
        var errorMsg by remember { mutableStateOf<String?>(null) }
        // Read once and kept across recompositions, so an account change will not update it.
        val myId = remember { AccountManager.getCurrentServerUserId() }

        // 加载数据
        LaunchedEffect(redPacketId) {
            try {
                // The non-exclusive detail variant is always requested here.
                detail = RedPacketApi.detail(id = redPacketId, exclusive = false)
                if (detail == null) errorMsg = "红包信息加载失败"
            } catch (e: Exception) {
                errorMsg = "加载失败: ${e.message}"
            }
            // Runs after success, null and failure alike, so the spinner never stays up.
            isLoading = false
        }

        // 统一刷新逻辑
        val refresh: () -> Unit = remember(scope, this) {
            {
                scope.launch {
                    isLoading = true
                    errorMsg = null
                    // Cleared first so a failed refresh never leaves the previous result behind.
                    detail = null
                    try {
                        detail = RedPacketApi.detail(id = redPacketId, exclusive = false)
                        if (detail == null) errorMsg = "红包信息加载失败"
                    } catch (e: Exception) {
                        errorMsg = "加载失败: ${e.message}"
                    }
                    isLoading = false
                }
            }
        }

        when {
            // Branch order matters: loading wins over error, which wins over missing or empty
            // data.
            isLoading -> LoadingView()

            errorMsg != null -> ErrorView(
                message = errorMsg!!,
                onBack = remember(navigator) { { navigator.pop() } },
                onRetry = refresh
            )

            // Guards the !! uses below.
            detail == null -> ErrorView(
                message = "红包信息不存在",
                onBack = remember(navigator) { { navigator.pop() } },
                onRetry = refresh
            )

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
