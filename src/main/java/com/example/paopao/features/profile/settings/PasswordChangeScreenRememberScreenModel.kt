/*
 * Gives composables a PasswordChangeScreenModel tied to a Voyager screen.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen

internal object PasswordChangeScreenRememberScreenModel {
    /**
     * rememberScreenModel keeps one model per screen across recompositions and runs the factory
     * only when none is stored.
     */
    @Composable
    operator fun invoke(screen: Screen): PasswordChangeScreenModel = screen.rememberScreenModel { PasswordChangeScreenModel() }
}
