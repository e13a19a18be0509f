/*
 * Renders a location chat message as a card: a bubble whose shape depends on the sender, an
 * optional 16:9 map preview, and a pin icon with the place name. LocationMessageItem reads
 * MessageItemUI.locationInfo. It takes the map from decoded Base64 bytes first and the remote URL
 * second. For the user's own messages it dims the map while they are sending. A shared lenient
 * Json instance and a coordinate formatter sit beside the card.
 */
package com.example.paopao.features.chat.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.OpenIMMessageStatus
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.location
import kotlin.io.encoding.Base64
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlinx.serialization.json.Json

/** 共用 JSON：忽略未知字段 */
val locationJson = Json {
    // Extra payload fields are skipped, and coerceInputValues turns a null or unknown enum value
    // into the property's default instead of failing.
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

private val CardBg = Color.White
private val TitleTextColor = Color(0xFF1A1A2E)
private val PinAccentColor = Color(0xFF6366F1)
/**
 * One faint tint serves as both ambient and spot shadow color.
 */
private val CardShadowColor = Color(0xFF1A1A2E).copy(alpha = 0.08f)

private val MapPlaceholderBg = Color(0xFFE8ECF1)

/** 根据文本长度返回合适的标题字号（短文本大字号，长文本小字号） */
private fun titleFontSizeFor(text: String): Int = when {
    // Bands are inclusive: "Central Park" has 12 characters, so it falls in 9–16 and gets 14sp;
    // anything past 24 characters gets 12sp.
    text.length <= 8 -> 16
    text.length <= 16 -> 14
    text.length <= 24 -> 13
    else -> 12
}

/** 位置消息渲染卡片 */
@Composable
fun LocationMessageItem(item: MessageItemUI) {
    // Returning early emits no UI, so a message without location info takes no space.
    val loc = item.locationInfo ?: return
    val isMe = item.isSelf

    // 气泡圆角：发送方右上直角，接收方左上直角
    val bubbleShape = if (isMe) {
        // The square corner sits at the top on the sender's side: top-end for own messages,
        // top-start for others.
        RoundedCornerShape(topStart = 16.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    } else {
        RoundedCornerShape(topStart = 0.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
    }

    // 地图图片：优先 base64 本地，次选远程 URL
    val mapBitmap = remember(loc.mapImageBase64) {
        // Keyed on the Base64 string, the decode reruns only when that string changes; a malformed
        // string throws inside runCatching and yields null, so the card falls back to mapImageUrl.
        if (loc.mapImageBase64.isNotBlank()) {
            runCatching {
                Base64.decode(loc.mapImageBase64)
            }.getOrNull()
        } else null
    }
    val mapUrl = loc.mapImageUrl

    // 有地图图片时才渲染地图区域
    val hasMap = mapBitmap != null || mapUrl.isNotBlank()

    // The map region appears only if decoding succeeded or the URL is non-blank; otherwise the
    // card is just the title row.
    Column(
        modifier = Modifier
            .widthIn(max = 240.dp)
            .shadow(elevation = 3.dp, shape = bubbleShape, ambientColor = CardShadowColor, spotColor = CardShadowColor)
            .clip(bubbleShape)
            .background(CardBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 地图区域：居中裁剪
        if (hasMap) {
            // The fixed 16:9 box with a placeholder color reserves the map's height before the
            // image loads, and Crop fills it by trimming edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .background(MapPlaceholderBg),
                contentAlignment = Alignment.Center
            ) {
                // The model is either the decoded ByteArray or the URL string, both of which Coil
                // can load.
                AsyncImage(
                    model = mapBitmap ?: mapUrl,
                    contentDescription = "位置地图",
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                    contentScale = ContentScale.Crop
                )
                // 发送方：上传中地图蒙一层 + 进度圈
                if (isMe && item.status == OpenIMMessageStatus.SENDING) {
                    // The overlay lives inside the map box, so a sending location without a map
                    // shows no progress indicator.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.32f)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White,
                            strokeWidth = 2.5.dp
                        )
                    }
                }
            }
        }

        // 文本区域：地图下方，位置标题
        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 主描述：图标+文字，动态字号，最多 2 行，超过省略
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Iconsax.Outline.location,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = PinAccentColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = loc.displayName,
                    color = TitleTextColor,
                    fontSize = titleFontSizeFor(loc.displayName).sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

// ── 辅助 ──

/** 把 Double 转为紧凑坐标字符串，如 116.123400 */
private fun Double.toCoordString(): String {
    // toLong truncates toward zero, so 116.1234 gives 116; the fraction times one million rounds
    // to 123400, abs drops any sign, and padding to six digits gives "116.123400", while 3.05
    // yields "3.050000".
    val i = toLong()
    val d = ((this - i) * 1_000_000).let { abs(it.roundToLong()) }.let { "$it".padStart(6, '0') }
    return "$i.$d"
}
