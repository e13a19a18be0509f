/*
 * Shows a bottom sheet that loads a group's reward setting, takes an amount in yuan and reports it
 * in fen through onReward. The request to WalletApi runs once per groupId, and isLoading,
 * loadError and setting then pick one of four bodies: loading text, a disabled notice, a
 * not-configured notice or the amount form. A separate isVisible flag drives the slide-and-fade
 * animation. Every exit path goes through dismissWithAnimation, which hides the sheet and calls
 * onDismiss only after a delay. GradientButton draws each action button, and formatAmount turns
 * yuan into a two-decimal string.
 */
package com.example.paopao.features.reward

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.api.WalletApi
import com.example.paopao.api.model.RewardSettingData
import com.example.paopao.core.ui.AppToast

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Crown1

import kotlin.math.roundToLong

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The two colours form the icon-badge gradient and the enabled button gradient; the ¥ sign uses
 * the dark one.
 */
private val RoseGoldLight = Color(0xFFE8C3B9)
private val RoseGoldDark = Color(0xFFB76E79)

/**
 * The branches are checked in a fixed order: loading, then configRewardEnabled, then load failure,
 * then the form. Even when configRewardEnabled is false, the loading text shows until the request
 * finishes.
 */
@Composable
fun RewardSheet(
    groupId: String,
    configRewardEnabled: Boolean = true,
    onReward: (amountFen: Long, remark: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // isVisible is also read by the confirm handler, so a second tap during the exit animation is
    // ignored.
    var isVisible by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    // ── 初始化：获取后端群级别打赏设置 ──
    var setting by remember { mutableStateOf<RewardSettingData?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var loadError by remember { mutableStateOf(false) }

    // A null result and a thrown exception are both treated as a load error. The finally block
    // clears isLoading in every case, including cancellation, so the loading text cannot persist
    // after the request ends.
    LaunchedEffect(groupId) {
        try {
            val data = WalletApi.getRewardSetting(groupId, false)
            setting = data
            loadError = data == null
        } catch (_: Exception) {
            loadError = true
        } finally {
            isLoading = false
        }
    }

    // isVisible starts false and is set true only after the first composition, so
    // AnimatedVisibility sees a false-to-true change and plays the enter transition.
    LaunchedEffect(Unit) { isVisible = true }

    // This sets isVisible false to start the exit transition, then waits 300 ms before calling
    // onDismiss, so the caller removes the sheet only after the animation has had time to run.
    val dismissWithAnimation = remember(scope, onDismiss) {
        {
            isVisible = false
            scope.launch { delay(300); onDismiss() }
        }
    }

    // An offset lambda returning its argument moves the sheet by its full height, so it slides in
    // from just below its resting position.
    val enterTransition = fadeIn() + slideInVertically(initialOffsetY = { it })
    val exitTransition = fadeOut() + slideOutVertically(targetOffsetY = { it })

    AnimatedVisibility(visible = isVisible, enter = enterTransition, exit = exitTransition) {
        // The dimmed backdrop fills the screen, and tapping it dismisses the sheet; indication =
        // null suppresses the ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    dismissWithAnimation()
                },
        ) {
            // The empty clickable on the card consumes taps inside the sheet, so they never reach
            // the backdrop's handler and close it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                    .background(Color.White)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {}
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 顶部拖拽指示条
                Box(
                    modifier = Modifier
                        .width(36.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFFE0E0E0)),
                )

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(20.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier.size(36.dp).clip(CircleShape)
                            .background(Brush.linearGradient(listOf(RoseGoldDark, RoseGoldLight))),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Iconsax.Outline.Crown1,
                            contentDescription = "打赏",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White,
                        )
                    }
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = "一键打赏",
                        color = Color(0xFF1A1A2E),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))

                // ── 判断状态 ──
                if (isLoading) {
                    // 加载中
                    Text(
                        text = "加载中…",
                        color = Color(0xFF999999),
                        fontSize = 14.sp,
                    )
                } else if (!configRewardEnabled) {
                    // 群设置中全局关闭了打赏
                    Text(
                        text = "群主未开启打赏",
                        color = Color(0xFF999999),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
                    GradientButton("知道了") {
                        dismissWithAnimation()
                    }
                } else if (loadError || setting == null) {
                    // 后端没有配置或加载失败
                    Text(
                        text = "该群尚未配置打赏，请联系群主设置",
                        color = Color(0xFF999999),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
                    GradientButton("知道了") {
                        dismissWithAnimation()
                    }
                } else {
                    // ── 后端有配置，正常逻辑 ──
                    val s = setting!!
                    // minRewardAmount is treated as fen and divided by 100 for display, so 500 is
                    // shown as ¥5.00.
                    val minFen = s.minRewardAmount.toLong()
                    val receiver = s.receiverNickname
                    // A blank nickname falls back to the group-owner label.
                    val receiverLabel = if (receiver.isBlank()) "群主" else receiver

                    // 收款人
                    Text(
                        text = "打赏对象：$receiverLabel",
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                        color = Color(0xFF666666),
                        fontSize = 14.sp,
                    )

                    // 最低金额提示
                    val minYuanDisplay = minFen.toDouble() / 100.0
                    Text(
                        text = "最低打赏金额：¥${formatAmount(minYuanDisplay)}",
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF999999),
                        fontSize = 13.sp,
                    )

                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

                    // This state is remembered inside the form branch, so the typed amount is
                    // dropped whenever another branch replaces the form.
                    val amountFocusRequester = remember { FocusRequester() }
                    var inputAmount by remember { mutableStateOf("") }

                    // This runs once when the form first appears; the 100 ms delay gives the text
                    // field time to be laid out and attached to the requester before focus is
                    // requested.
                    LaunchedEffect(Unit) {
                        delay(100)
                        amountFocusRequester.requestFocus()
                    }

                    // 金额输入
                    Box(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFF8F8F8))
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("¥", color = RoseGoldDark, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            BasicTextField(
                                value = inputAmount,
                                onValueChange = { newValue ->
                                    if (newValue.isEmpty() || newValue.matches(Regex("""\d*\.?\d{0,2}"""))) {
                                        inputAmount = newValue
                                    }
                                },
                                modifier = Modifier.weight(1f).focusRequester(amountFocusRequester),
                                textStyle = TextStyle(color = Color(0xFF1A1A2E), fontSize = 20.sp, fontWeight = FontWeight.Bold),
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true,
                                decorationBox = { innerTextField ->
                                    Box {
                                        // The hint is drawn in the same Box as the real field and
                                        // only while the input is empty.
                                        if (inputAmount.isEmpty()) {
                                            Text("输入打赏金额", color = Color(0xFFCCCCCC), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                                        }
                                        innerTextField()
                                    }
                                },
                            )
                            Text("元", color = Color(0xFF999999), fontSize = 14.sp)
                        }
                    }

                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

                    // 解析用户输入的金额
                    val inputYuan = inputAmount.toDoubleOrNull() ?: 0.0
                    // The value is rounded rather than truncated because of floating-point error:
                    // "0.29" gives 28.999999999999996, which rounds to 29 fen.
                    val inputFen = (inputYuan * 100).roundToLong()
                    // 用户输入为0时使用后端的最低金额，否则用用户输入的
                    val effectiveFen = if (inputFen > 0) inputFen else minFen
                    // A zero input is valid because it falls back to the minimum; "3" against a
                    // 500-fen minimum gives 300, which is invalid and disables the button.
                    val isValidAmount = inputFen == 0L || inputFen >= minFen

                    // The label shows the typed amount once it is positive, otherwise the minimum
                    // that will be charged.
                    val buttonLabel = when {
                        inputFen > 0 -> "确认打赏 ¥${formatAmount(inputFen.toDouble() / 100.0)}"
                        else -> "确认打赏（最低 ¥${formatAmount(minYuanDisplay)}）"
                    }

                    // The visibility check blocks a repeat reward while the sheet is closing. The
                    // validity check repeats the enabled guard and shows a toast with the raw
                    // Double, so 500 fen reads as "5.0".
                    GradientButton(buttonLabel, enabled = isValidAmount) {
                        if (!isVisible) return@GradientButton
                        if (!isValidAmount) {
                            AppToast.show("打赏金额不能低于最低金额 $minYuanDisplay 元")
                            return@GradientButton
                        }
                        // Focus leaves the amount field before the sheet starts closing.
                        focusManager.clearFocus()
                        // The remark is a fixed label, and effectiveFen is already in fen.
                        onReward(effectiveFen, "群打赏")
                        dismissWithAnimation()
                    }
                }

                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * When enabled is false, the button shows a grey gradient and clickable(enabled = false) keeps
 * onClick from running.
 */
@Composable
private fun GradientButton(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    val bg = if (enabled) Brush.horizontalGradient(listOf(RoseGoldDark, RoseGoldLight))
    else Brush.horizontalGradient(listOf(Color(0xFFCCCCCC), Color(0xFFDDDDDD)))
    Box(
        modifier = Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(14.dp))
            .background(bg).clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * formatAmount rounds to whole fen, then uses integer division and remainder for the yuan and fen
 * parts, padding fen to two digits. For example, 12.5 gives 1250 and "12.50", and 0.05 gives 5 and
 * "0.05".
 */
private fun formatAmount(yuan: Double): String {
    val fen = (yuan * 100).roundToLong()
    return "${fen / 100}.${"${fen % 100}".padStart(2, '0')}"
}
