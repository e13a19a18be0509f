package com.example.paopao.features.chat.widgets.message_type

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.util.LruCache
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.paopao.api.BubbleBackgroundManager
import com.example.paopao.api.model.BubbleCapInsets
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * android 平台实现：
 * - 内嵌 npTc chunk → 直接构建 NinePatchDrawable
 * - 无 npTc chunk → 用 capInsets 动态构造 NinePatch chunk → NinePatchDrawable
 * - 根据背景亮度计算对比文字颜色，并通过 onSkinLoaded 上报
 *
 * 文字颜色缓存说明：
 * computeContrastTextColor 返回后通过 BubbleSkinTextColorCache.set() 写缓存。
 */

// 进程级共享 NinePatchDrawable 缓存，key = displayUrl|left,right,top,bottom
private val drawableCache = object : LruCache<String, NinePatchDrawable>(12) {
    // 每个条目计 1，即最多缓存 12 个 drawable
    override fun sizeOf(key: String, value: NinePatchDrawable): Int {
        return 1
    }
}

/**
 * The insets are part of the key, so one image with different insets gets separate entries, for
 * example "a.png|10,12,8,8".
 */
private fun cacheKey(displayUrl: String, capInsets: BubbleCapInsets): String {
    return "$displayUrl|${capInsets.left},${capInsets.right},${capInsets.top},${capInsets.bottom}"
}

/**
 * The background is loaded asynchronously, and until it arrives only the clipped box and the
 * padded content are drawn.
 */
@Composable
fun NativeBubbleBackground(
    imageUrl: String,
    capInsets: BubbleCapInsets,
    tailPosition: String,
    isSelf: Boolean,
    modifier: Modifier,
    onSkinLoaded: (Color) -> Unit,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val displayUrl = BubbleBackgroundManager.displayPath(imageUrl)

    // isSelf 与 tailPosition 是否一致决定是否需要镜像
    //   - isSelf=true + tailPosition="right"  → 原图（一致 → 不翻转）
    //   - isSelf=false + tailPosition="left"  → 原图（一致 → 不翻转）
    //   - isSelf=true + tailPosition="left"   → 翻转（不一致 → 翻转）
    //   - isSelf=false + tailPosition="right" → 翻转（不一致 → 翻转）
    val shouldFlip = isSelf != (tailPosition == "right")

    // 带缓存的加载：同款皮肤复用 NinePatchDrawable 实例，切换气泡不重新解析 bitmap
    var bgDrawable by remember { mutableStateOf<Drawable?>(null) }
    // The effect is keyed on displayUrl alone, so a change to capInsets, context or onSkinLoaded
    // with the same URL does not reload the drawable.
    LaunchedEffect(displayUrl) {
        bgDrawable = loadNinePatchDrawable(displayUrl, context, capInsets, onSkinLoaded)
    }

    // isSelf 时 topEnd 为直角，否则 topStart 为直角
    val shape = if (isSelf) {
        RoundedCornerShape(topStart = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    } else {
        RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    }

    // Clipping applies to both the ImageView and the content, so the nine-patch is cut to the
    // rounded shape.
    Box(modifier = modifier.clip(shape), contentAlignment = Alignment.TopStart) {
        // While bgDrawable is null (loading, failure or a null constant state), no background view
        // is created at all.
        bgDrawable?.let { nd ->
            AndroidView(
                factory = { ctx ->
                    android.widget.ImageView(ctx).apply {
                        // FIT_XY sizes the drawable to the view bounds, which lets the nine-patch
                        // stretch its marked regions to the bubble size.
                        scaleType = android.widget.ImageView.ScaleType.FIT_XY
                        setImageDrawable(nd)
                        if (shouldFlip) {
                            // Mirrors around the view's center. It is set again on every update.
                            scaleX = -1f
                        }
                    }
                },
                modifier = Modifier.matchParentSize(),
                update = { view ->
                    view.setImageDrawable(nd)
                    view.scaleX = if (shouldFlip) -1f else 1f
                }
            )
        }
        // content 叠加在 NinePatch 之上
        Box(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // This 24/20 dp padding is fixed and does not use the drawable's padding rect.
            content()
        }
    }
}

/**
 * The result is either a fresh drawable or null; null means nothing could be loaded or an
 * exception was caught.
 */
private suspend fun loadNinePatchDrawable(
    displayUrl: String,
    context: Context,
    capInsets: BubbleCapInsets,
    onSkinLoaded: (Color) -> Unit
): Drawable? = withContext(Dispatchers.IO) {
    // ── 缓存命中：直接复用 NinePatchDrawable 实例，不重新读取字节或解码 ──
    val key = cacheKey(displayUrl, capInsets)
    // On a hit the text colour is not recomputed, onSkinLoaded is not called, and the result is
    // null if the cached drawable has no constant state.
    drawableCache.get(key)?.let { cached ->
        // newDrawable 返回独立实例，避免共享状态干扰
        val fresh = cached.constantState?.newDrawable(context.resources)
        return@withContext fresh

    }

    try {
        // If the bytes cannot be read or decoded, null is returned before anything is cached or
        // reported.
        val rawBytes = loadRawBytes(displayUrl) ?: return@withContext null
        val bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)  ?: return@withContext null

        // 顺带解析 npTc chunk，供后续决策使用
        val npTc = extractNinePatchChunk(rawBytes)

        // A chunk that fails isNinePatchChunk is ignored, and the insets-built chunk is used
        // instead.
        val nd = if (npTc != null && NinePatch.isNinePatchChunk(npTc)) {
            // 用内嵌的 9-patch chunk 构建 NinePatchDrawable
            AppLogger.d("NativeBubbleBg", "使用内嵌 npTc chunk 构建 NinePatchDrawable（缓存 miss）")
            // The empty Rect gives the embedded-chunk drawable zero padding.
            NinePatchDrawable(context.resources, bitmap, npTc, Rect(), null)
        } else {
            // 动态构造 NinePatch chunk
            AppLogger.d("NativeBubbleBg", "无 npTc chunk，用 capInsets 动态构建 NinePatch chunk（缓存 miss）")
            // Padding is passed both inside the chunk and as a separate Rect built from the same
            // insets.
            val chunk = buildNinePatchChunk(bitmap, capInsets)
            val paddingRect = buildPaddingRect(bitmap, capInsets)
            NinePatchDrawable(context.resources, bitmap, chunk, paddingRect, null)
        }.also { newDrawable ->
            // 写入缓存，同款皮肤后续气泡直接命中
            drawableCache.put(key, newDrawable)
        }

        // 根据背景亮度计算文字颜色
        val textColor = computeContrastTextColor(bitmap)
        // The colour is stored under the cache's own key built from the same displayUrl and
        // insets.
        BubbleSkinTextColorCache.set(BubbleSkinTextColorCache.buildKey(displayUrl, capInsets), textColor)
        AppLogger.d("NativeBubbleBg", "皮肤主色文字: ${if (textColor == Color.Black) "黑" else "白"}")
        // This runs on the IO dispatcher thread, not on the main thread.
        onSkinLoaded(textColor)

        // 返回独立实例，避免调用方直接持有缓存引用导致共享状态问题
        nd.constantState?.newDrawable(context.resources) ?: nd
    } catch (e: Exception) {
        AppLogger.w("NativeBubbleBg", "加载气泡背景失败: ${e.message}")
        null
    }
}

/**
 * The file branch strips only the scheme prefix, and the HTTP branch uses a 10 s connect and 15 s
 * read timeout. Any exception, including a failed cast for a non-HTTP scheme, yields null.
 */
private suspend fun loadRawBytes(displayUrl: String): ByteArray? = withContext(Dispatchers.IO) {
    try {
        if (displayUrl.startsWith("file://")) {
            File(displayUrl.removePrefix("file://")).readBytes()
        } else {
            val conn = URL(displayUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000
            conn.readTimeout = 15_000
            conn.connect()
            conn.inputStream.use { it.readBytes() }
        }
    } catch (e: Exception) {
        AppLogger.w("NativeBubbleBg", "读取图片字节失败: ${e.message}")
        null
    }
}

/** 从 PNG 字节中提取 npTc chunk 完整数据；无则返回 null */
private fun extractNinePatchChunk(pngBytes: ByteArray): ByteArray? {
    // A PNG chunk is a 4-byte big-endian length, a 4-byte type, the data and a 4-byte CRC, so each
    // step advances by 12 + length. A 32-byte chunk at offset 8 moves the scan to 52.
    var offset = 8 // 跳过 PNG 签名
    while (offset + 8 <= pngBytes.size) {
        val length = ((pngBytes[offset].toInt() and 0xFF) shl 24) or
                ((pngBytes[offset + 1].toInt() and 0xFF) shl 16) or
                ((pngBytes[offset + 2].toInt() and 0xFF) shl 8) or
                (pngBytes[offset + 3].toInt() and 0xFF)
        val type = String(pngBytes, offset + 4, 4, Charsets.US_ASCII)
        // A declared length beyond the array makes copyOfRange throw. The caller's catch then
        // returns null.
        if (type == "npTc") return pngBytes.copyOfRange(offset + 8, offset + 8 + length)
        offset += 12 + length
    }
    // Reached when the scan runs off the end without finding the type.
    return null
}

/**
 * NinePatch chunk 中 colors 数组的填充值与颜色块数量（3×3 网格）。
 */
private const val NO_COLOR = 1
/**
 * This is one colour entry per cell of the 3×3 grid produced by one X and one Y stretch range.
 */
private const val COLOR_SIZE = 9

/**
 * 根据 BubbleCapInsets 构造 Android NinePatch 二进制 chunk（9-patch 拉伸数据）。
 * X/Y 轴各一个拉伸区间，由 capInsets 的 left/right/top/bottom 决定。
 */
private fun buildNinePatchChunk(bitmap: Bitmap, capInsets: BubbleCapInsets): ByteArray {
    // The divs mark where stretching starts and ends. With width 100 and left 20, right 30, xDivs
    // are [20, 70].
    val w = bitmap.width
    val h = bitmap.height

    val l = capInsets.left
    val r = w - capInsets.right
    val t = capInsets.top
    val b = h - capInsets.bottom

    val pr = buildPaddingRect(bitmap, capInsets)

    // 总长 84 字节：4 字节头 + 7 个 int 字段 + 4 个 div + 9 个颜色
    val buf = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder())

    // 头 4 字节：wasDeserialized + numXDivs + numYDivs + numColors
    buf.put(1.toByte())              // wasDeserialized
    // A count of 2 is a single start/end pair, so there is exactly one stretchable range per axis.
    buf.put(2.toByte())              // numXDivs
    buf.put(2.toByte())              // numYDivs
    buf.put(COLOR_SIZE.toByte())     // numColors（=9）

    // xDivsOffset / yDivsOffset
    buf.putInt(0)
    // The size is 4 header bytes plus 7 ints (28), 4 div ints (16) and 9 colour ints (36), which
    // totals 84.
    buf.putInt(0)

    // paddingLeft / paddingRight / paddingTop / paddingBottom
    buf.putInt(pr.left)
    buf.putInt(pr.right)
    buf.putInt(pr.top)
    buf.putInt(pr.bottom)

    // colorsOffset
    buf.putInt(0)

    // xDivs：[l, r]
    buf.putInt(l)
    buf.putInt(r)

    // yDivs：[t, b]
    buf.putInt(t)
    buf.putInt(b)

    // colors：9 个颜色块均填 NO_COLOR
    repeat(9) { buf.putInt(NO_COLOR) }

    // The bytes are in native order because the buffer was ordered that way before any put.
    return buf.array()
}

/**
 * NinePatchDrawable 使用的 padding 矩形，由 capInsets 计算：
 * left/top/right/bottom 均取 capInsets 对应的值
 */
private fun buildPaddingRect(bitmap: Bitmap, capInsets: BubbleCapInsets): Rect = Rect(
    capInsets.left,
    capInsets.top,
    capInsets.right,
    capInsets.bottom
)


/**
 * 计算合适的文字颜色：采样背景中心区域的平均亮度
 * - 背景较亮（平均亮度>128）→ 返回黑色
 * - 背景较深（平均亮度≤128）→ 返回白色
 */
private fun computeContrastTextColor(bitmap: Bitmap): Color {
    // The window covers 20%–80% of each axis, inclusive. For w = 100, x runs 20, 27, … 76 with
    // step 7, giving 9 columns.
    val w = bitmap.width
    val h = bitmap.height
    // 采样中心区域（避开边缘 20%）
    val startX = (w * 0.2).toInt().coerceAtLeast(0)
    val startY = (h * 0.2).toInt().coerceAtLeast(0)
    // The coercion keeps the end inside the bitmap. For w = 1 both startX and endX are 0.
    val endX = (w * 0.8).toInt().coerceAtMost(w - 1)
    val endY = (h * 0.8).toInt().coerceAtMost(h - 1)
    // 采样范围包含 endX/endY（闭区间），步长至少为 1
    val stepX = maxOf(((endX - startX) / 8), 1)
    val stepY = maxOf(((endY - startY) / 8), 1)
    var totalBrightness = 0.0
    var sampleCount = 0
    for (x in startX..endX step stepX) {
        for (y in startY..endY step stepY) {
            val pixel = bitmap.getPixel(x, y)
            // ushr avoids sign extension of the alpha byte in the signed ARGB int.
            val alpha = (pixel ushr 24) and 0xFF
            if (alpha < 128) continue // 跳过透明像素避免干扰
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF
            // 标准亮度公式 sRGB luma: 0.299R + 0.587G + 0.114B
            val luma = r * 0.299 + g * 0.587 + b * 0.114
            totalBrightness += luma
            sampleCount++
        }
    }
    // If every sample is mostly transparent, the result is black.
    if (sampleCount == 0) return Color.Black
    val avgBrightness = totalBrightness / sampleCount
    // 背景较亮 → 黑文字；背景较深 → 白文字
    return if (avgBrightness > 128) Color.Black else Color.White
}
