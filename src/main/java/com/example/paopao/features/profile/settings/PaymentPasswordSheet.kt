package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.theme.SettingsTheme

/**
 * 支付密码底部弹窗：输入满 6 位数字即调用 onConfirm(密码)。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentPasswordSheet(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    var password by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = SettingsTheme.Base.cardBackground,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("请输入支付密码", color = SettingsTheme.Text.title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(20.dp))
            BasicTextField(
                value = password,
                onValueChange = { input ->
                    val digits = input.filter { it.isDigit() }.take(6)
                    if (digits.length == 6 && digits != password) onConfirm(digits)
                    password = digits
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.focusRequester(focusRequester),
                decorationBox = {
                    // Six boxes, each showing a dot once its digit is typed; the digits themselves are never shown.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        repeat(6) { i ->
                            Box(
                                modifier = Modifier.size(44.dp).border(1.dp, if (i == password.length) SettingsTheme.Input.focusedBorder else SettingsTheme.Password.inputUnfocusedBorder, RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                if (i < password.length) Box(Modifier.size(10.dp).background(SettingsTheme.Text.primary, CircleShape))
                            }
                        }
                    }
                }
            )
            Spacer(Modifier.height(32.dp))
        }
        // Inside the sheet's content, which composes in its own window: the field is attached by then.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}
