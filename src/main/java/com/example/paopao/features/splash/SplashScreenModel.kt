/*
 * Times the splash screen: a coroutine launched at construction waits 2200 ms, then sets
 * shouldExit to true, which the UI observes as a StateFlow.
 */
package com.example.paopao.features.splash

import cafe.adriel.voyager.core.model.ScreenModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SplashScreenModel : ScreenModel {

    private val scope = MainScope()

    private val _shouldExit = MutableStateFlow(false)
    val shouldExit: StateFlow<Boolean> = _shouldExit.asStateFlow()

    init {
        scope.launch {
            // 展示约 2.2 秒后通知界面退出启动页
            delay(2200L)
            _shouldExit.value = true
        }
    }

    override fun onDispose() {
        // Cancels the pending delay, so a screen disposed early never flips shouldExit.
        scope.cancel()
        super.onDispose()
    }
}
