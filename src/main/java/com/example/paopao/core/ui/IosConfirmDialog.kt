/*
 * Renders an iOS-styled alert in a Compose Dialog window. It is a fixed 270 dp rounded card with a
 * centered title, an optional body line and a 44 dp button row separated by dividers. The alias
 * parameters chain through their defaults, so the last in each chain, text or dismissText, is what
 * gets shown. DialogButton gives each button an equal weight of the row, so one button fills the
 * width and two split it in half.
 */
package com.example.paopao.core.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.paopao.core.theme.SettingsTheme

/**
 * The cancel label always uses IosBlue, whatever confirmColor is, and the dividers do not follow
 * SettingsTheme.
 */
private val IosBlue = Color(0xFF007AFF)
private val IosDivider = Color(0xFFE5E5EA)

/**
 * iOS 风格确认弹窗：标题、说明文字，底部「取消 | 确定」两个按钮。
 *
 * The text may be passed as [message], [content], [body] or [text]; the cancel label as
 * [cancelText] or [dismissText], and a null label leaves only the confirm button. The cancel
 * button calls [onCancel] (default [onDismiss]); a tap outside or Back calls [onDismiss].
 */
@Composable
fun IosConfirmDialog(
    title: String,
    onConfirm: () -> Unit,
    message: String = "",
    onDismiss: () -> Unit = {},
    confirmText: String = "确定",
    cancelText: String? = "取消",
    confirmColor: Color = IosBlue,
    confirmEnabled: Boolean = true,
    onCancel: () -> Unit = onDismiss,
    content: String = message,
    body: String = content,
    text: String = body,
    dismissText: String? = cancelText,
) {
    // onDismiss defaults to doing nothing, so unless the caller stops composing the dialog there,
    // Back and outside taps have no visible effect.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(270.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(SettingsTheme.Dialog.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.Black,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp),
            )
            // The text resolves through the defaults. Passing only message = "Hi" makes content,
            // body and text all "Hi", while passing text directly wins over message. An empty
            // result hides the body line.
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    fontSize = 13.sp,
                    color = SettingsTheme.Dialog.bodyText,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 6.dp),
                )
            }
            HorizontalDivider(modifier = Modifier.padding(top = 20.dp), color = IosDivider)
            Row(modifier = Modifier.fillMaxWidth().height(44.dp)) {
                // A null label comes from passing dismissText = null, or cancelText = null with
                // dismissText left at its default. The confirm button then fills the row alone.
                if (dismissText != null) {
                    DialogButton(dismissText, IosBlue, FontWeight.Normal, true, onCancel)
                    VerticalDivider(modifier = Modifier.fillMaxHeight(), color = IosDivider)
                }
                // When disabled, the confirm label is drawn at 40% alpha and taps are ignored.
                // Nothing here closes the dialog, so callers must stop composing it in their
                // callbacks.
                DialogButton(
                    label = confirmText,
                    color = if (confirmEnabled) confirmColor else confirmColor.copy(alpha = 0.4f),
                    weight = FontWeight.SemiBold,
                    enabled = confirmEnabled,
                    onClick = onConfirm,
                )
            }
        }
    }
}

@Composable
private fun androidx.compose.foundation.layout.RowScope.DialogButton(
    label: String,
    color: Color,
    weight: FontWeight,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // With enabled = false the box keeps its share of the row but ignores taps.
    Box(
        modifier = Modifier.weight(1f).fillMaxHeight().clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, fontSize = 17.sp, fontWeight = weight, color = color)
    }
}
