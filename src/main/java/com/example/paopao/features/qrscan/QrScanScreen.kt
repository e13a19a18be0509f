/*
 * Draws the full-screen scan page and connects its controls to QrScanScreenModel. QrScanScreen
 * creates the model with onResult as its completion callback. QrScanContent collects five of the
 * model's state flows and stacks, in one Box, the camera view or a permission placeholder, then a
 * top bar, the scan frame, the bottom controls and the gallery picker. Taps on the flash, gallery,
 * permission and settings controls, camera results and picked images all go to model methods. The
 * back button pops AppNavigator directly. ScanBox runs its own endless animation and reads no
 * model state.
 */
package com.example.paopao.features.qrscan

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.paopao.core.navigation.AppNavigator
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.Camera
import io.github.melrilio.iconsax.outline.Flash
import io.github.melrilio.iconsax.outline.Gallery

/**
 * onResult defaults to a no-op lambda and reaches the model as onScanCompleted, so a scanner
 * opened without a callback still works but reports its result to nothing.
 */
data class QrScanScreen(
    val onResult: (String) -> Unit = {},
) : Screen {
    // A key per scanner, so a later scanner never gets an earlier one's model (its result consumed).
    override val key = uniqueScreenKey

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the model under this screen's key. The factory, and the
        // onResult it captures, therefore run once per QrScanScreen instance, not on every
        // recomposition.
        val model = rememberScreenModel<QrScanScreenModel> {
            QrScanScreenModel(onScanCompleted = onResult)
        }
        QrScanContent(model = model)
    }
}

/**
 * 扫一扫界面内容 —— 全屏黑底，相机实时扫码，顶栏 / 扫描框 / 底部控件自绘。
 *
 * - 相机权限未授予时显示占位（文案 + 授权按钮 + 设置按钮）
 */
@Composable
fun QrScanContent(model: QrScanScreenModel) {
    // Each value is read from collectAsState directly, so a change in any of these flows
    // recomposes all of QrScanContent.
    val isScanning = model.isScanning.collectAsState().value
    val flashOn = model.flashOn.collectAsState().value
    val permissionGranted = model.isPermissionGranted.collectAsState().value
    val isGalleryLoading = model.isGalleryLoading.collectAsState().value
    val showGalleryPicker = model.showGalleryPicker.collectAsState().value

    // Children of a Box are drawn in declaration order, with later ones on top. The camera or
    // placeholder is at the bottom, the bars and frame overlay it, and the gallery picker comes
    // last.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // 1) 平台相机扫码（权限已授予时渲染）
        if (permissionGranted) {
            // 2) 相机预览 + 二维码识别（平台实现）
            QrCameraScannerView(
                modifier = Modifier.fillMaxSize(),
                isScanning = isScanning,
                onScanResult = { result ->
                    model.onScanResult(result)
                },
            )
        } else {
            // 3) 权限未授予时的占位
            PermissionPlaceholder(
                onRequestPermission = { model.requestCameraPermission() },
                onOpenSettings = { model.openAppSettings() },
            )
        }

        // 4) 半透明顶栏（覆盖在扫码视图之上）
        TopBar(onBack = { AppNavigator.pop() })

        // 5) 扫描框 + 取景框四角
        ScanBox()

        // 6) 底部控件（文案 + 手电 + 相册）
        BottomControls(
            flashOn = flashOn,
            isGalleryLoading = isGalleryLoading,
            onToggleFlash = { model.toggleFlash() },
            onPickGallery = { model.openGalleryPicker() },
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // 7) 相册选取（平台实现）
        QrGalleryImagePicker(
            show = showGalleryPicker,
            onDismiss = { model.closeGalleryPicker() },
            onImagePathPicked = { file -> model.onGalleryImagePath(file) },
        )
    }
}

// ── 顶栏 ──────────────────────────────────────────────────────────────

@Composable
private fun TopBar(
    onBack: () -> Unit,
) {
    // The 100dp height includes the status bar. The gradient fades from 55% black at the top to
    // transparent, so the bar stays readable over a bright camera image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = 0.55f),
                        Color.Transparent,
                    ),
                ),
            ),
    ) {
        // statusBarsPadding keeps the row clear of the status bar. BottomCenter pins the row 12dp
        // above the bar's bottom edge, so a taller status bar shrinks the space above the row
        // rather than moving it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The 40dp back button on the left and the 40dp spacer on the right have equal widths,
            // which keeps the weighted title centered on the screen.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 返回按钮
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.15f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBack,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The 22dp icon is centered in a 40dp circle. indication = null on the
                    // clickable means a press shows no ripple.
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft2,
                        contentDescription = "返回",
                        modifier = Modifier.size(22.dp),
                        tint = Color.White,
                    )
                }

                // 标题
                Text(
                    text = "扫一扫",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )

                // 占位，保持标题居中
                Spacer(Modifier.width(40.dp))
            }
        }
    }
}

// ── 扫描框 ────────────────────────────────────────────────────────────

@Composable
private fun ScanBox() {
    // These sizes are given in dp and converted to pixels inside the Canvas. boxSize also sets how
    // far the scan line travels.
    val boxSize = 250.dp
    val cornerLength = 30.dp
    val cornerStroke = 4.dp
    // radius must stay below cornerLength. Otherwise each corner's straight segment would run back
    // past the point where its arc starts.
    val radius = 10.dp

    // 扫描线动画
    val scanLineProgress by rememberInfiniteTransition(label = "scanLine").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000),
            repeatMode = RepeatMode.Restart,
        ),
        label = "scanLineProgress",
    )

    // The outer Box fills the screen and centers the fixed 250dp frame, whatever the top bar and
    // bottom controls draw over it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // TopStart puts the scan line at the frame's top-left corner before its vertical offset is
        // applied.
        Box(
            modifier = Modifier.size(boxSize),
            contentAlignment = Alignment.TopStart,
        ) {
            // 四角框
            Canvas(modifier = Modifier.fillMaxSize()) {
                // size here is the Canvas's own size, which matches boxSize because the Canvas
                // fills the frame.
                val strokeWidthPx = cornerStroke.toPx()
                val cornerLenPx = cornerLength.toPx()
                val radiusPx = radius.toPx()
                val w = size.width
                val h = size.height

                // Round caps and joins soften the ends of each corner stroke. The stroke is
                // centered on the path, so half of its 4dp width falls outside the frame's edge.
                val cornerPaint = Stroke(
                    width = strokeWidthPx,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                )

                // 左上角
                val tlPath = Path().apply {
                    // Each corner path starts on the vertical edge, cornerLength away from the
                    // corner, runs to where the arc begins, curves with a cubic Bézier onto the
                    // horizontal edge and ends cornerLength along it. With 30dp and 10dp, the
                    // top-left path goes (0,30) to (0,10), arcs to (10,0) and ends at (30,0).
                    moveTo(0f, cornerLenPx)
                    lineTo(0f, radiusPx)
                    cubicTo(0f, radiusPx * 0.4477f, radiusPx * 0.4477f, 0f, radiusPx, 0f)
                    lineTo(cornerLenPx, 0f)
                }
                drawPath(tlPath, Color.White, style = cornerPaint)

                // 右上角
                val trPath = Path().apply {
                    // Mirrors the top-left corner horizontally: each x becomes w - x.
                    moveTo(w - cornerLenPx, 0f)
                    lineTo(w - radiusPx, 0f)
                    cubicTo(w - radiusPx * 0.4477f, 0f, w, radiusPx * 0.4477f, w, radiusPx)
                    lineTo(w, cornerLenPx)
                }
                drawPath(trPath, Color.White, style = cornerPaint)

                // 右下角
                val brPath = Path().apply {
                    // Mirrors the top-left corner on both axes: x becomes w - x and y becomes h -
                    // y.
                    moveTo(w - cornerLenPx, h)
                    lineTo(w - radiusPx, h)
                    cubicTo(w - radiusPx * 0.4477f, h, w, h - radiusPx * 0.4477f, w, h - radiusPx)
                    lineTo(w, h - cornerLenPx)
                }
                drawPath(brPath, Color.White, style = cornerPaint)

                // 左下角
                val blPath = Path().apply {
                    // Mirrors the top-left corner vertically: each y becomes h - y.
                    moveTo(0f, h - cornerLenPx)
                    lineTo(0f, h - radiusPx)
                    cubicTo(0f, h - radiusPx * 0.4477f, radiusPx * 0.4477f, h, radiusPx, h)
                    lineTo(cornerLenPx, h)
                }
                drawPath(blPath, Color.White, style = cornerPaint)
            }

            // 扫描线
            val offsetPx = (scanLineProgress * (boxSize - 40.dp).value + 20).dp
            // offset comes before padding, so the whole 3dp line moves down. The padding then
            // insets the gradient 20dp from each side, and the gradient fades from transparent at
            // both ends to white in the middle.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .offset { IntOffset(0, offsetPx.roundToPx()) }
                    .padding(horizontal = 20.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.White,
                                Color.Transparent,
                            ),
                        ),
                        shape = RoundedCornerShape(2.dp),
                    ),
            )
        }
    }
}

// ── 底部控件 ──────────────────────────────────────────────────────────

@Composable
private fun BottomControls(
    flashOn: Boolean,
    isGalleryLoading: Boolean,
    onToggleFlash: () -> Unit,
    onPickGallery: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller aligns this Box to the bottom of the screen. Its height comes from the Column: a
    // 40dp spacer, the hint text, a 30dp spacer, the 64dp buttons and 40dp of bottom padding.
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // 渐变背景
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.87f),
                        ),
                    ),
                )
                .padding(bottom = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This spacer gives the gradient room to darken before the hint text starts.
            Spacer(Modifier.height(40.dp))

            Text(
                text = "将二维码放入框内，即可自动扫描",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp,
            )

            Spacer(Modifier.height(30.dp))

            // 手电 + 相册
            Row(
                modifier = Modifier.padding(horizontal = 60.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 手电按钮
                FlashButton(
                    flashOn = flashOn,
                    onClick = onToggleFlash,
                )

                // The weighted spacer pushes the two 64dp buttons to opposite ends of the row,
                // inside its 60dp horizontal padding.
                Spacer(Modifier.weight(1f))

                // 从相册选择
                GalleryButton(
                    isLoading = isGalleryLoading,
                    onClick = onPickGallery,
                )
            }
        }
    }
}

/**
 * The button has two looks. When the flash is on, it is a solid white circle with a dark icon and
 * no border. When off, it is a translucent circle with a 2dp light border and a white icon.
 */
@Composable
private fun FlashButton(
    flashOn: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the press ripple stay
    // inside the circle.
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(
                if (flashOn) Color.White else Color.White.copy(alpha = 0.2f),
            )
            .then(
                if (!flashOn) {
                    // then adds the border only while the flash is off. The else branch passes the
                    // bare Modifier, which adds nothing to the chain.
                    Modifier.border(
                        width = 2.dp,
                        color = Color.White.copy(alpha = 0.3f),
                        shape = CircleShape,
                    )
                } else {
                    Modifier
                },
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The content description names the action a tap will take, so it switches with flashOn.
        Icon(
            imageVector = Iconsax.Outline.Flash,
            contentDescription = if (flashOn) "关闭手电筒" else "打开手电筒",
            modifier = Modifier.size(28.dp),
            tint = if (flashOn) Color(0xFF333333) else Color.White,
        )
    }
}

/**
 * While isLoading is true, the clickable is disabled and taps do nothing. The button's look stays
 * the same in both states.
 */
@Composable
private fun GalleryButton(
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.2f))
            .border(
                width = 2.dp,
                color = Color.White.copy(alpha = 0.3f),
                shape = CircleShape,
            )
            .clickable(
                enabled = !isLoading,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Iconsax.Outline.Gallery,
            contentDescription = "从相册选择",
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }
}

// ── 权限占位 ──────────────────────────────────────────────────────────

@Composable
private fun PermissionPlaceholder(
    onRequestPermission: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // Fills the area behind the overlays and centers a column holding a camera icon, the message,
    // and two buttons side by side.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = Iconsax.Outline.Camera,
                contentDescription = "相机权限",
                modifier = Modifier.size(48.dp),
                tint = Color.White.copy(alpha = 0.5f),
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "需要相机权限才能扫码",
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(24.dp))
            // The two buttons differ only in their callback, background alpha and text alpha. The
            // grant button is drawn brighter than the settings button.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // 授予权限
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(alpha = 0.2f))
                        .clickable(onClick = onRequestPermission)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(text = "授予权限", color = Color.White, fontSize = 15.sp)
                }

                Spacer(Modifier.width(16.dp))

                // 前往设置
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White.copy(alpha = 0.15f))
                        .clickable(onClick = onOpenSettings)
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = "前往设置",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 15.sp,
                    )
                }
            }
        }
    }
}
