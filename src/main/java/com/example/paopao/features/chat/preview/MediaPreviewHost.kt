/*
 * Renders the app-wide media preview from MediaPreviewController.state. A null request draws
 * nothing, an image request opens a swipeable and zoomable pager, and a video request plays full
 * screen with a close text. ImagePreview keeps zoom, pan and menu flags in remembered state, which
 * the gesture handlers, the graphics layer and the long-press sheet all read and write. The close
 * text, the back gesture and the onClose handed to the tap detector all call
 * MediaPreviewController.dismiss().
 */
package com.example.paopao.features.chat.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.core.util.BackGestureController
import kotlinx.coroutines.launch

/**
 * 全局媒体预览层：显示 [MediaPreviewController.state] 中的图片（可左右翻页、双指缩放、长按保存/识别二维码）
 * 或视频；状态为 null 时不绘制任何内容。由 App 在最上层放置一次。
 */
@Composable
fun MediaPreviewHost() {
    // The collected state drives the branch, so a new request from the controller swaps the
    // content on the next recomposition.
    val request by MediaPreviewController.state.collectAsState()
    when (val current = request) {
        is MediaPreviewRequest.Image -> ImagePreview(current)
        is MediaPreviewRequest.Video -> Box(Modifier.fillMaxSize().background(Color.Black)) {
            // autoPlay = true starts playback as soon as the player is shown. The close text is
            // declared after the player, so it is drawn on top of the video.
            VideoPlayerView(source = current.source, modifier = Modifier.fillMaxSize(), autoPlay = true)
            Text(
                text = "关闭",
                color = Color.White,
                fontSize = 15.sp,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 48.dp, end = 16.dp)
                    .clickable { MediaPreviewController.dismiss() },
            )
        }
        null -> Unit
    }
}

/**
 * Shows one page per image. When the request carries no image list, the single url becomes a
 * one-page list, so images is never empty.
 */
@Composable
private fun ImagePreview(request: MediaPreviewRequest.Image) {
    val images = request.images.ifEmpty { listOf(request.url) }
    val pagerState = rememberPagerState(initialPage = request.startIndex) { images.size }
    val scale = remember { mutableStateOf(1f) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    val showBottomSheet = remember { mutableStateOf(false) }
    val isSaving = remember { mutableStateOf(false) }
    val isDecodingQr = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val onClose = { MediaPreviewController.dismiss() }

    // Registers the back gesture under the key image_preview on entry. The returned value is the
    // DisposableEffect result, whose onDispose runs when the preview leaves composition.
    DisposableEffect(Unit) {
        BackGestureController.register("image_preview") { MediaPreviewController.dismiss() }
        ImagePreviewBackGestureDisposable()
    }
    // 翻页后复位缩放
    LaunchedEffect(pagerState.currentPage) {
        scale.value = 1f
        offsetX.value = 0f
        offsetY.value = 0f
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = images[page],
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(page) {
                        // Passes the MutableState holders themselves rather than their values, so
                        // the tap detector works on the live zoom, offsets and sheet flag. Because
                        // it is keyed on page, the detector restarts if this composable is reused
                        // for another page.
                        detectImagePreviewTaps(scale, offsetX, offsetY, showBottomSheet, onClose)
                    }
                    // 未放大时不接管单指拖动，留给 Pager 左右翻页
                    .transformable(
                        state = rememberTransformableState { zoom, pan, _ ->
                            scale.value = (scale.value * zoom).coerceIn(1f, 4f)
                            // Scale is clamped to the range 1 to 4. For example, 3.0 times a pinch
                            // of 2.0 gives 6.0, which is stored as 4.0. Pan is added to the
                            // offsets only while the image is zoomed in.
                            if (scale.value > 1f) {
                                offsetX.value += pan.x
                                offsetY.value += pan.y
                            }
                        },
                        canPan = { scale.value > 1f },
                    )
                    .graphicsLayer {
                        // Only the page shown as current gets the transform. During a swipe the
                        // neighbouring page slides in at normal size, while the shared scale still
                        // belongs to the old page.
                        if (page == pagerState.currentPage) {
                            scaleX = scale.value
                            scaleY = scale.value
                            translationX = offsetX.value
                            translationY = offsetY.value
                        }
                    },
            )
        }
        // The counter is one-based: page index 2 of 5 shows 3/5. It is hidden when there is only
        // one image.
        if (images.size > 1) {
            Text(
                text = "${pagerState.currentPage + 1}/${images.size}",
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 48.dp),
            )
        }
        if (showBottomSheet.value) {
            // The URL is read from the current page when the sheet is composed, and both menu
            // actions capture it.
            val currentUrl = images[pagerState.currentPage]
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable { showBottomSheet.value = false },
                contentAlignment = Alignment.BottomCenter,
            ) {
                Column(Modifier.fillMaxWidth().background(Color.White).navigationBarsPadding()) {
                    // While isSaving is true the label changes and a tap only closes the sheet, so
                    // a second save is not launched. The QR item uses the same guard with
                    // isDecodingQr.
                    SheetItem(if (isSaving.value) "保存中…" else "保存图片") {
                        showBottomSheet.value = false
                        if (!isSaving.value) scope.launch { saveImageMenuAction(currentUrl, isSaving) }
                    }
                    SheetItem(if (isDecodingQr.value) "识别中…" else "识别图中二维码") {
                        showBottomSheet.value = false
                        if (!isDecodingQr.value) scope.launch { scanQrCodeMenuAction(currentUrl, isDecodingQr) }
                    }
                    SheetItem("取消") { showBottomSheet.value = false }
                }
            }
        }
    }
}

/**
 * A full-width centred menu row. Padding is applied after clickable, so the 14dp vertical padding
 * is part of the tap area.
 */
@Composable
private fun SheetItem(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        fontSize = 16.sp,
        color = Color(0xFF333333),
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
    )
}
