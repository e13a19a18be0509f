package com.example.paopao.features.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.paopao.core.service.AuthService
import com.example.paopao.core.theme.AppTheme
import com.example.paopao.core.ui.clearFocusOnTap

/**
 * Callers that pass no mode get Normal.
 */
class PasswordLoginScreen(private val mode: AuthService.LoginMode = AuthService.LoginMode.Normal) :
    Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once per screen entry and kept across recompositions, so mode is
        // read only at first creation.
        val screenModel = rememberScreenModel { PasswordLoginScreenModel(mode) }
        // Each collected value recomposes this screen when the model emits a new one.
        val account by screenModel.account.collectAsState()
        val password by screenModel.password.collectAsState()
        val passwordVisible by screenModel.passwordVisible.collectAsState()
        val rememberPassword by screenModel.rememberPassword.collectAsState()
        val enabled by screenModel.loginEnabled.collectAsState()
        val isLoggingIn by screenModel.isLoggingIn.collectAsState()

        MaterialTheme {
            val focusManager = LocalFocusManager.current
            // The canvas is the Box's first child, so it draws behind the scrolling Column.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.Colors.backgroundWhite)
                    .systemBarsPadding()
                    .clearFocusOnTap(focusManager)
            ) {
                // Background Canvas
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val w = size.width
                    val h = size.height
                    // Each brush factory gets the current canvas size, so gradients scale with the
                    // screen. A radius of max(w, h) from the centre always reaches the corners;
                    // for 400×800 the radius is 800 and each corner is about 447 away.
                    AppTheme.Splash.backgroundBrushes.forEach { createBrush ->
                        drawCircle(
                            brush = createBrush(w, h),
                            radius = maxOf(w, h),
                            center = Offset(w / 2, h / 2)
                        )
                    }
                }

                // Content
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    BrandHeader()

                    LoginForm(
                        account = account,
                        password = password,
                        passwordVisible = passwordVisible,
                        rememberPassword = rememberPassword,
                        onAccountChange = screenModel::onAccountChange,
                        onPasswordChange = screenModel::onPasswordChange,
                        onVisibleChange = screenModel::togglePasswordVisible,
                        onRememberChange = screenModel::toggleRememberPassword
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    LoginButton(
                        enabled = enabled && !isLoggingIn,
                        isLoading = isLoggingIn,
                        onClick = { screenModel.onLogin() }
                    )

                    Spacer(modifier = Modifier.height(40.dp))

                    SocialDivider()
                    QuickLoginRow()
                }
            }
        }
    }
}
