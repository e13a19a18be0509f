/*
 * Draws a one-row chat input bar with a camera button, a text field and a send button. The caller
 * owns the text: it passes in inputText, receives each edit through onInputChanged, and the bar
 * keeps no text of its own. The disabled flag removes the camera button and the editable field,
 * shows a hint in their place and blocks the send button. The camera button asks for camera
 * permission, then photo library permission, and calls onCameraClick only after both are granted.
 * Sending reaches onSend from either the keyboard's Send action or the send button.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.core.ui.AppToast
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.camera
import io.github.melrilio.iconsax.outline.send2
import kotlinx.coroutines.launch

/**
 * When disabled is true and disabledHint is blank or empty, the hint area falls back to a built-in
 * default text, so callers may leave disabledHint at its default.
 */
@Composable
fun SystemAccountInputBar(
    inputText: TextFieldValue,
    onInputChanged: (TextFieldValue) -> Unit,
    onSend: () -> Unit,
    onCameraClick: () -> Unit,
    disabled: Boolean = false,
    disabledHint: String = ""
) {
    // The permission requests below are suspend calls, so they run in this scope, which is tied to
    // this composable. They are cancelled if the bar leaves the composition while a request is
    // still pending.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ChatTheme.InputBar.background)
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Camera Icon (Left) - hidden when disabled
        if (!disabled) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable {
                        // Check camera and photo library permissions
                        scope.launch {
                            // The two requests run one after the other. The photo library is asked
                            // for only after camera permission is granted. If the camera is
                            // granted and the library is denied, the user sees the second toast
                            // and onCameraClick is not called.
                            val granted = PermissionManager.request(PermissionType.CAMERA)
                            if (!granted) {
                                AppToast.show("需要开启相机权限才能使用，请前往设置开启")
                                return@launch
                            }
                            val libraryGranted = PermissionManager.request(PermissionType.PHOTO_LIBRARY)
                            if (!libraryGranted) {
                                AppToast.show("需要开启相册权限才能使用，请前往设置开启")
                                return@launch
                            }
                            // This line runs only after both permissions return true.
                            onCameraClick()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(imageVector = Iconsax.Outline.camera, contentDescription = "拍照", modifier = Modifier.size(22.dp), tint = ChatTheme.InputBar.mediaIconTint)
            }
            Spacer(modifier = Modifier.width(8.dp))
        }

        // Unified Input Box (Middle)
        val fieldBackground = if (disabled) Color(0xFFF3F4F6) else ChatTheme.InputBar.fieldBg
        val fieldBorderColor = if (disabled) Color(0xFFE5E7EB) else ChatTheme.InputBar.fieldBorder
        
        Box(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(fieldBackground)
                .border(0.5.dp, fieldBorderColor, RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The hint or placeholder Text and the BasicTextField are stacked in the same Box,
            // both aligned to the start. The placeholder shows only while the text is empty, and
            // the field draws on top of it.
            if (disabled) {
                Text(
                    text = disabledHint.ifBlank { "禁言中..." },
                    color = Color(0xFF9CA3AF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            } else if (inputText.text.isEmpty()) {
                Text(text = "请输入消息...", color = ChatTheme.InputBar.fieldPlaceholder, fontSize = 14.sp)
            }
            
            if (!disabled) {
                // Because the field is single-line, Enter does not add a newline. The keyboard
                // shows a Send action that calls onSend directly; the blank-text check is applied
                // only on the button below.
                BasicTextField(
                    value = inputText,
                    onValueChange = onInputChanged,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = ChatTheme.InputBar.fieldText, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { onSend() }),
                    singleLine = true,
                    cursorBrush = SolidColor(ChatTheme.InputBar.fieldText)
                )
            }
        }

        // Send Button (Right)
        Spacer(modifier = Modifier.width(8.dp))
        
        // Calculate whether sending is allowed
        // When disabled, no sending allowed
        val canSend = !disabled && inputText.text.isNotBlank()
        
        // canSend is recomputed on each recomposition from the current text. Text of "  " is
        // blank, so canSend is false, the button takes its inactive color and a click on it does
        // nothing, although the button still receives clicks.
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(
                    Color(if (canSend) 0xFF6366F1 else 0xFFE5E7EB)
                )
                .clickable {
                    // Use canSend for click behavior
                    if (canSend) onSend()
                },
            contentAlignment = Alignment.Center
        ) {
            // The icon tint follows the same canSend value as the background, so the button's look
            // always matches whether a click will send.
            Icon(
                imageVector = Iconsax.Outline.send2,
                contentDescription = "发送",
                modifier = Modifier.size(17.dp),
                tint = if (canSend) Color.White else Color(0xFF9CA3AF)
            )
        }
    }
}
