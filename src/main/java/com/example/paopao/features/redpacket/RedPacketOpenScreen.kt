/*
 * Shows a modal red packet cover over a dimmed backdrop. When the gold button is tapped, it claims
 * the packet through RedPacketApi and records the outcome. RedPacketOpenDialog holds the phase and
 * spinning state and passes spinning down to RedPacketCover, which only draws and reports taps
 * through onOpen and onClose. The claim runs in a coroutine. A non-null detail is recorded at
 * once; otherwise a status query picks the RedPacketClaimStore mark and result to report. Decimal
 * amounts are rounded to whole cents before they are stored or passed to callbacks.
 */
package com.example.paopao.features.redpacket

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.api.RedPacketApi
import com.example.paopao.core.network.ApiException
import com.example.paopao.core.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.math.round

/**
 * RedPacketOpenDialog —— 收红包封面/开红包弹层。
 *
 *   - 红色竖版封面，上半红色区 + 半椭圆曲面分割，下半另一红色。
 *   - 封面顶部显示[首字头像 + 「XXX 的红包」+ 祝福语]。
 *   - 封面正中央一枚圆形「開」按钮，点击后绕 Y 轴旋转 3 圈（1080°，750ms）。
 *   - 底部白色半透明关闭 X 按钮
 *
 * 行为时序：
 *   点「開」 -> spinning=true, phase=LOADING
 *              -> 群红包 grab / 单聊红包 claim
 *              -> RedPacketClaimStore markClaimed(amount 分)
 *              -> onClaimResult(CLAIMED, amount)
 *              -> onNavigateToDetail(id) + onDismiss
 *
 * 领取未返回详情时查询状态：
 *           status=1 -> markClaimed
 *           status=3 -> markExpired
 *           status=4 -> markRefunded
 *           其他且已领过 -> markClaimed，否则 -> markExhausted
 *           ApiException -> 仅关闭弹层
 *           其他异常 -> markExhausted
 */
@Composable
fun RedPacketOpenDialog(
    redPacketId: Long,
    payload: RedPacketPayload,
    onDismiss: () -> Unit,
    onNavigateToDetail: (Long) -> Unit,
    /** 抢到结果回调（amount 单位：分）。 */
    onClaimResult: ((RedPacketClaimResult, Long) -> Unit)? = null,
) {
    // This scope is tied to the composition, so the claim coroutine is cancelled if the dialog
    // leaves composition; the handler rethrows that cancellation so it is not recorded as
    // exhausted.
    val scope = rememberCoroutineScope()
    // Phase starts at COVER and is only ever set to LOADING in this file, so once a claim starts,
    // backdrop taps stay ignored for the rest of this dialog's life.
    var phase by remember { mutableStateOf(OpenPhase.COVER) }
    // Spinning both drives the button animation and guards against double taps; nothing here sets
    // it back to false, so the claim can start at most once per dialog instance.
    var spinning by remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.55f))
                .clickable(remember { MutableInteractionSource() }, null) {
                    // Backdrop dismissal is blocked only while loading; the close button below is
                    // not gated the same way.
                    if (phase != OpenPhase.LOADING) onDismiss()
                },
        )

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // A fixed 300x440 dp card clipped to rounded corners; the fractional sizes inside
            // RedPacketCover are measured against this box.
            Box(
                modifier = Modifier.width(300.dp).height(440.dp).clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.TopStart,
            ) {
                // ifBlank also treats whitespace-only text as blank, so such nicknames and
                // blessings fall back to the defaults given here.
                RedPacketCover(
                    senderNickname = payload.senderNickname.ifBlank { "红包" },
                    senderFaceURL = payload.senderFaceURL,
                    blessing = payload.blessing.ifBlank { "恭喜发财，大吉大利" },
                    isSpinning = spinning,
                    onOpen = {
                        if (spinning) return@RedPacketCover
                        spinning = true
                        phase = OpenPhase.LOADING
                        scope.launch {
                            try {
                                // Group packets go through grab and one-to-one packets through
                                // claim; both calls pass the same second argument.
                                val detail = if (payload.isGroup) {
                                    RedPacketApi.grab(redPacketId, true)
                                } else {
                                    RedPacketApi.claim(redPacketId, true)
                                }
                                if (detail != null) {
                                    // Rounding before toLong absorbs floating-point error; for
                                    // example 0.29 * 100 evaluates to 28.999999999999996, which
                                    // round turns into 29 cents rather than truncating to 28.
                                    val amountCents = round(detail.amount * 100).toLong()
                                    RedPacketClaimStore.markClaimed(redPacketId, amountCents)
                                    onClaimResult?.invoke(RedPacketClaimResult.CLAIMED, amountCents)
                                    onNavigateToDetail(redPacketId)
                                    onDismiss()
                                    // Returning here skips both the status query and the shared
                                    // navigate-and-dismiss calls below.
                                    return@launch
                                }

                                // Reached only when grab or claim returned null.
                                val status = RedPacketApi.status(redPacketId, false)
                                // A null status becomes -1 and falls into the else branch. There
                                // alreadyReceived is false, so the packet is marked exhausted.
                                val statusCode = status?.status ?: -1
                                val alreadyReceived = status?.hasReceived == true
                                when (statusCode) {
                                    1 -> {
                                        // A null myAmount is recorded as a claim of 0 cents rather
                                        // than skipped.
                                        val amountCents = round((status?.myAmount ?: 0.0) * 100).toLong()
                                        RedPacketClaimStore.markClaimed(redPacketId, amountCents)
                                        onClaimResult?.invoke(RedPacketClaimResult.CLAIMED, amountCents)
                                    }
                                    3 -> {
                                        RedPacketClaimStore.markExpired(redPacketId)
                                        onClaimResult?.invoke(RedPacketClaimResult.EXPIRED, 0L)
                                    }
                                    4 -> {
                                        RedPacketClaimStore.markRefunded(redPacketId)
                                        onClaimResult?.invoke(RedPacketClaimResult.REFUNDED, 0L)
                                    }
                                    else -> {
                                        // Any code other than 1, 3 or 4 is decided by hasReceived
                                        // alone; for example status 2 with hasReceived true
                                        // reports CLAIMED with myAmount in cents, while a false or
                                        // null hasReceived reports EXHAUSTED with 0.
                                        if (alreadyReceived) {
                                            val amountCents = round((status?.myAmount ?: 0.0) * 100).toLong()
                                            RedPacketClaimStore.markClaimed(redPacketId, amountCents)
                                            onClaimResult?.invoke(RedPacketClaimResult.CLAIMED, amountCents)
                                        } else {
                                            RedPacketClaimStore.markExhausted(redPacketId)
                                            onClaimResult?.invoke(RedPacketClaimResult.EXHAUSTED, 0L)
                                        }
                                    }
                                }
                                // Runs after every status branch, so the detail screen is
                                // requested whatever the outcome of the query.
                                onNavigateToDetail(redPacketId)
                                onDismiss()
                            } catch (e: CancellationException) {
                                // Rethrown before the generic Exception handler, which would
                                // otherwise treat cancellation as an exhausted packet.
                                throw e
                            } catch (e: Exception) {
                                // Only the exception message is logged, not the stack trace.
                                AppLogger.w("RedPacketOpen", "开红包异常: ${e.message}")
                                // An ApiException only closes the dialog. It writes nothing to
                                // RedPacketClaimStore and does not call onClaimResult. Any other
                                // exception, apart from cancellation, is recorded as exhausted.
                                if (e is ApiException) {
                                    onDismiss()
                                } else {
                                    RedPacketClaimStore.markExhausted(redPacketId)
                                    onClaimResult?.invoke(RedPacketClaimResult.EXHAUSTED, 0L)
                                    onDismiss()
                                }
                            }
                        }
                    },
                    onClose = { onDismiss() },
                )
            }
        }
    }
}

/** 封面色值 */
private val CoverRedTop = Color(0xFFE8453C)        // 上半区红色
private val CoverRedBottom = Color(0xFFD63031)      // 下半区红色
private val OpenGold = Color(0xFFF0C85A)          // 「開」按钮金色

/**
 * Used both as the background of the initial tile and as the colour of the nickname and blessing
 * text.
 */
private val TextGoldLight = Color(0xFFFFF3D4)

/**
 * Children of the outer Box are stacked in declaration order, so the button and the close control
 * drawn last sit above both coloured halves.
 */
@Composable
private fun RedPacketCover(
    senderNickname: String,
    senderFaceURL: String,
    blessing: String,
    isSpinning: Boolean,
    onOpen: () -> Unit,
    onClose: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The top half takes 50% of the card height, 220 dp of the 440 dp card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.50f)
                .background(CoverRedTop),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(40.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(TextGoldLight),
                    contentAlignment = Alignment.Center,
                ) {
                    // The "红" fallback applies only to an empty string; the dialog never passes
                    // one, because it substitutes a default for blank names.
                    Text(
                        text = senderNickname.firstOrNull()?.toString() ?: "红",
                        color = CoverRedTop,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "${senderNickname}的红包",
                    color = TextGoldLight,
                    fontSize = 17.sp,
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = blessing,
                color = TextGoldLight,
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 1.sp,
            )
        }

        // fillMaxWidth fixes the width at 300 dp first, so fillMaxSize(0.50f) changes only the
        // height, giving a 300x220 dp box whose bottom-centred content puts the 50 dp canvas at
        // 170–220 dp from the top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize(0.50f)
                .align(Alignment.TopCenter),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Canvas(modifier = Modifier.fillMaxWidth().height(50.dp)) {
                val w = size.width
                val h = size.height
                val path = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(w, 0f)
                    lineTo(w, h * 0.15f)
                    // The right edge drops to 15% of the height (7.5 dp of 50), then a quadratic
                    // curve returns to the left edge at the same height; with its control point at
                    // 85% (42.5 dp), the curve's lowest point is at the centre, 0.25·7.5 +
                    // 0.5·42.5 + 0.25·7.5 = 25 dp down.
                    quadraticTo(w / 2f, h * 0.85f, 0f, h * 0.15f)
                    close()
                }
                drawPath(path, CoverRedTop)
            }
        }

        // The same width-then-fraction sizing gives a 300x220 dp block, aligned to the bottom so
        // it starts exactly where the top half ends.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize(0.50f)
                .align(Alignment.BottomCenter)
                .background(CoverRedBottom),
        )

        // 1080° is three full turns, so the button finishes facing the front just as it started.
        val spin by animateFloatAsState(
            targetValue = if (isSpinning) 1080f else 0f,
            animationSpec = tween(
                durationMillis = 750, // 750ms 内绕 Y 轴转 3 圈 (0->1080deg)
            ),
            label = "spinY",
        )
        // 圆形金色「開」按钮，开启时绕 Y 轴旋转。
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer {
                    rotationY = spin
                    // The camera distance is scaled by density so that the perspective of the Y
                    // rotation looks alike on screens of different density.
                    cameraDistance = 12f * density
                }
                .size(100.dp)
                .clip(CircleShape)
                .background(OpenGold)
                .clickable(remember { MutableInteractionSource() }, null) {
                    // Repeat taps reach onOpen, which returns early while a spin is already under
                    // way.
                    onOpen()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "開",
                color = Color(0xFFC0392B),
                fontSize = 36.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // 底部：关闭 X
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 24.dp)
                .size(40.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.2f))
                .clickable(remember { MutableInteractionSource() }, null) { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            // RedPacketOpenDialog wires onClose straight to onDismiss with no phase check, so this
            // control still closes the dialog while a claim is loading.
            Text(text = "✕", color = Color.White.copy(alpha = 0.8f), fontSize = 16.sp)
        }
    }
}
