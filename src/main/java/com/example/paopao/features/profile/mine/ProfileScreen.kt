package com.example.paopao.features.profile.mine

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

/**
 * 「我的」主 Tab。
 *
 * 只负责创建 ScreenModel 并组合页面内容。
 */
class ProfileScreen : Screen {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps one ProfileScreenModel across recompositions.
        val model = rememberScreenModel { ProfileScreenModel() }
        ProfileTabContent(model)
    }
}
