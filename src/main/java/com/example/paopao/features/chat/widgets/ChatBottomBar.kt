/*
 * Draws the chat screen's bottom input bar from caller-owned state: the caller holds the text as a
 * TextFieldValue and receives every edit through onInputChanged, and the only state kept here is
 * whether voice mode is on. The bar is a Column of up to three rows: an optional quote preview,
 * the main input row, and a toolbar that system accounts do not get. The flags disabled and
 * isSystemAccount are checked separately in every row, so each button decides for itself whether
 * it shows, how it is tinted, and whether it acts. Three private helpers draw the round send
 * button and the two kinds of 40dp icon buttons.
 */
package com.example.paopao.features.chat.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.AddCircle
import io.github.melrilio.iconsax.outline.Camera
import io.github.melrilio.iconsax.outline.EmojiHappy
import io.github.melrilio.iconsax.outline.Gift
import io.github.melrilio.iconsax.outline.Keyboard
import io.github.melrilio.iconsax.outline.Microphone
import io.github.melrilio.iconsax.outline.Send2
import io.github.melrilio.iconsax.outline.Sms

import kotlinx.coroutines.launch

/**
 * 聊天底部输入栏。
 *
 * 第一行：` 圆形语音/键盘 | 胶囊 [Text Field] | 圆形发送`；第二行：
 * 工具栏（拍照、表情包、送礼物、红包、更多）。系统账号不显示语音按钮和工具栏。
 */
@Composable
fun ChatBottomBar(
    inputText: TextFieldValue,
    onInputChanged: (TextFieldValue) -> Unit,
    onSend: () -> Unit,
    onGiftClick: () -> Unit,
    onEmojiClick: () -> Unit = {},
    onCameraClick: () -> Unit = {},
    onPlusClick: () -> Unit = {},
    onRedPacketClick: () -> Unit = {},
    // 语音消息回调
    onVoiceRecordStart: () -> Unit = {},
    onVoiceRecordMove: (VoiceRecordState) -> Unit = {},
    onVoiceRecordEnd: (VoiceRecordState) -> Unit = {},
    /** 引用预览:传入时输入框上方显示 QuotePreviewBar,外部设 null 可关闭 */
    quotedMessage: MessageItemUI? = null,
    onQuoteClose: () -> Unit = {},
    disabled: Boolean = false,
    disabledHint: String = "",
    isSystemAccount: Boolean = false,
) {
    // Local UI state that survives recomposition but is not hoisted, so the caller cannot read or
    // reset it. It stays true while disabled is set; the hold-to-talk strip is hidden in that case
    // only because its condition also checks !disabled.
    var voiceMode by remember { mutableStateOf(false) }
    // Tied to this composable's lifetime, so the launched switch into voice mode is cancelled if
    // the bar leaves composition.
    val scope = rememberCoroutineScope()  // 保存协程作用域供切换语音模式使用

    Column(
        modifier = Modifier
            .fillMaxWidth()
            // 轻阴影
            .shadow(
                elevation = 4.dp,
                ambientColor = ChatTheme.InputBar.shadowColor,
                spotColor = ChatTheme.InputBar.shadowColor
            )
            .background(ChatTheme.InputBar.background)
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        // ── 引用预览条（左侧 48dp，右侧 72dp 缩进）──
        if (quotedMessage != null) {
            // Shown only while the caller passes a non-null quotedMessage; the caller clears it by
            // setting null, usually in response to onQuoteClose.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧缩进
                Spacer(Modifier.width(48.dp))
                // weight(1f) gives the preview whatever width remains after the two fixed spacers,
                // so the preview narrows rather than pushing them off-screen.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    QuotePreviewBar(
                        target = quotedMessage,
                        onClose = onQuoteClose
                    )
                }
                // 右侧缩进
                Spacer(Modifier.width(48.dp + 24.dp))
            }
            // Keeps a 6dp gap between the preview and the input row; it exists only together with
            // the preview.
            Spacer(Modifier.height(6.dp))
        }

        // ── 主输入行 ──
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // System accounts get no voice toggle at all, and its 8dp spacer is skipped too, so
            // their text field starts at the row's left edge.
            if (!isSystemAccount) {
                // 圆形语音/键盘切换
                InputSideIcon(
                    vector = if (voiceMode) Iconsax.Outline.Keyboard else Iconsax.Outline.Microphone,
                    contentDescription = if (voiceMode) "键盘" else "语音",
                    tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.voiceBtnIcon,
                    onClick = {
                        if (!disabled) {
                            // Leaving voice mode sets the flag directly. Entering it sets the flag
                            // from a coroutine in the remembered scope instead of inside the click
                            // handler.
                            if (voiceMode) {
                                // 切回键盘模式
                                voiceMode = false
                            } else {
                                // 切入语音模式
                                scope.launch {
                                    voiceMode = true
                                }
                            }
                        }
                    }
                )
                // The 40dp icon plus this 8dp gap make 48dp, which matches the left indent of the
                // quote preview row.
                Spacer(Modifier.width(8.dp))
            }

            // 胶囊输入框 / 按住说话条
            if (!isSystemAccount && voiceMode && !disabled) {
                // 语音按住条
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(ChatTheme.InputBar.fieldBg)
                        .border(0.5.dp, ChatTheme.InputBar.fieldBorder, RoundedCornerShape(20.dp))
                        .pointerInput(Unit) {
                            // awaitEachGesture runs the block again for each new touch sequence.
                            // The block is keyed on Unit, so it starts once each time this Box
                            // enters composition and keeps the three callbacks it captured at that
                            // point.
                            awaitEachGesture {
                                detectVoiceRecordGesture(
                                    onVoiceRecordStart = onVoiceRecordStart,
                                    onVoiceRecordMove = onVoiceRecordMove,
                                    onVoiceRecordEnd = onVoiceRecordEnd
                                )
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "按住 说话",
                        color = ChatTheme.InputBar.fieldText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            } else {
                // 文字输入框
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (disabled) Color(0xFFF3F4F6) else ChatTheme.InputBar.fieldBg)
                        .border(
                            0.5.dp,
                            if (disabled) Color(0xFFE5E7EB) else ChatTheme.InputBar.fieldBorder,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // When muted, a hint replaces the text field, so the keyboard cannot open and
                    // no edits reach onInputChanged.
                    if (disabled) {
                        // ifBlank falls back to the built-in mute text when disabledHint is empty
                        // or only whitespace, e.g. "" or "  " both show the default.
                        Text(
                            text = disabledHint.ifBlank { "禁言中..." },
                            color = Color(0xFF9CA3AF),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    } else {
                        // The placeholder sits under the transparent BasicTextField in the same
                        // Box. It checks isEmpty, not isBlank, so typing a single space hides the
                        // placeholder even though the send button stays grey.
                        if (inputText.text.isEmpty()) {
                            Text(
                                text = "请输入消息...",
                                color = ChatTheme.InputBar.fieldPlaceholder,
                                fontSize = 14.sp
                            )
                        }
                        // The keyboard's Send action forwards straight to onSend, while the round
                        // button further down also requires non-blank text before calling it.
                        BasicTextField(
                            value = inputText,
                            onValueChange = onInputChanged,
                            singleLine = true,
                            textStyle = TextStyle(
                                color = ChatTheme.InputBar.fieldText,
                                fontSize = 14.sp
                            ),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                            keyboardActions = KeyboardActions(onSend = { onSend() }),
                            modifier = Modifier.fillMaxWidth(),
                            cursorBrush = SolidColor(ChatTheme.InputBar.fieldText)
                        )
                    }
                }
            }

            // This gap is always present, so there is 8dp between the field and whichever trailing
            // button is shown.
            Spacer(Modifier.width(8.dp))

            // A camera shortcut replaces the send button only for a system account that is not
            // muted and has blank text. For example, text "" shows the camera, and after typing
            // "hi" the send button comes back. A regular account always sees the send button.
            if (isSystemAccount && inputText.text.isBlank() && !disabled) {
                InputSideIcon(
                    vector = Iconsax.Outline.Camera,
                    contentDescription = "拍照",
                    tint = ChatTheme.InputBar.mediaIconTint,
                    onClick = onCameraClick
                )
            } else {
                // 圆形发送按钮（有内容时渐变背景）
                CircleSendButton(
                    hasContent = !disabled && inputText.text.isNotBlank(),
                    onClick = {
                        if (!disabled && inputText.text.isNotBlank()) onSend()
                    }
                )
            }
        }

        // System accounts skip this 12dp spacer and the whole toolbar, so their bar is a single
        // row.
        if (!isSystemAccount) {
            // ── 扩展工具行 ──
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // When disabled, each button gets an empty lambda instead of its callback, so it
                // stays clickable but does nothing; only the tint signals the disabled state. The
                // same pattern repeats for all five buttons.
                ToolBarIcon(Iconsax.Outline.Camera, "拍照", if (disabled) { {} } else onCameraClick, tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.mediaIconTint)
                ToolBarIcon(Iconsax.Outline.EmojiHappy, "表情包", if (disabled) { {} } else onEmojiClick, tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.mediaIconTint)
                ToolBarIcon(Iconsax.Outline.Gift, "送礼物", if (disabled) { {} } else onGiftClick, tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.mediaIconTint)
                ToolBarIcon(Iconsax.Outline.Sms, "红包", if (disabled) { {} } else onRedPacketClick, tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.mediaIconTint)
                ToolBarIcon(Iconsax.Outline.AddCircle, "更多", if (disabled) { {} } else onPlusClick, tint = if (disabled) ChatTheme.InputBar.iconDisabled else ChatTheme.InputBar.mediaIconTint)
            }
        }
    }
}

/**
 * Round 34dp send button. hasContent chooses only the look (gradient or grey); clicks are always
 * delivered, so the caller's onClick must do its own checks, as ChatBottomBar's does.
 */
@Composable
private fun CircleSendButton(
    hasContent: Boolean,
    onClick: () -> Unit,
) {
    // The clip comes before the background and clickable, so the fill and the touch ripple stay
    // inside the circle.
    Box(
        modifier = Modifier
            .size(34.dp)
            .clip(CircleShape)
            .then(
                if (hasContent) {
                    // The gradient is drawn only when there is content to send; otherwise it is a
                    // flat grey fill.
                    Modifier.background(ChatTheme.InputBar.sendGradient)
                } else {
                    Modifier.background(Color(0xFFE5E7EB))
                }
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon tint follows the same hasContent switch as the background, so the icon and its
        // fill always change together.
        Icon(
            imageVector = Iconsax.Outline.Send2,
            contentDescription = "发送",
            tint = if (hasContent) ChatTheme.InputBar.sendIcon else Color(0xFF9CA3AF),
            modifier = Modifier.size(17.dp)
        )
    }
}

/**
 * A 40dp round hit area with a 22dp icon, used for the voice toggle and the system-account camera
 * button. It has no enabled flag, so callers pass a dimmed tint and guard inside onClick.
 */
@Composable
private fun InputSideIcon(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier.size(22.dp)
        )
    }
}

/**
 * Same layout as InputSideIcon, but the tint defaults to the media icon colour. Disabling works by
 * the caller passing an empty onClick.
 */
@Composable
private fun ToolBarIcon(
    vector: androidx.compose.ui.graphics.vector.ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    tint: Color = ChatTheme.InputBar.mediaIconTint
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            tint = tint,
            modifier = Modifier.size(22.dp)
        )
    }
}
