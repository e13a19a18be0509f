/*
 * Renders a user nickname either as a single Text or as a Row that follows the name with
 * Canvas-drawn badges. VipNicknameText picks the path from the two flags, and it places the VIP
 * badge before the pretty-number badge, each after a 4dp spacer. Both badge composables share the
 * height, padding and text style constants. Each measures its label once through a remembered
 * TextMeasurer and sizes its Canvas from the measured width. It then draws the label centred over
 * a gradient rounded rectangle.
 */
package com.example.paopao.core.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 用户昵称显示：VIP 用户昵称着 [VipNicknameColor] 并附 VIPn 角标，
 * 靓号用户附「靓」角标。
 * 普通用户保持 [normalColor]。
 */

/** VIP 昵称颜色 */
val VipNicknameColor = Color(0xFFFF3B30)
/** 普通用户昵称色 */
val NormalNicknameColor = Color(0xFF111827)

/**
 * @param nickname 昵称文本
 * @param isVip 是否 VIP 用户
 * @param vipLevel VIP 等级（用于角标显示 VIPn）
 * @param isPrettyNumber 是否靓号用户
 * @param modifier Modifier
 * @param fontSize 字号
 * @param fontWeight 字重
 * @param maxLines 最大行数
 * @param overflow 溢出处理
 * @param normalColor 普通用户昵称颜色（VIP 时此参数无效）
 * @param textAlign 对齐方式（仅在无角标时生效）
 */
@Composable
fun VipNicknameText(
    nickname: String,
    isVip: Boolean,
    vipLevel: Long = 0,
    isPrettyNumber: Boolean = false,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Normal,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    normalColor: Color = NormalNicknameColor,
    textAlign: TextAlign? = null,
) {
    // Plain path: textAlign is applied only here, because the Row path never passes it on.
    if (!isVip && !isPrettyNumber) {
        Text(
            text = nickname,
            modifier = modifier,
            color = normalColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            maxLines = maxLines,
            overflow = overflow,
            textAlign = textAlign,
        )
    } else {
        // Badge path, used when at least one flag is set; modifier goes on the Row so the caller
        // sizes the whole group.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f, fill = false) makes the Row measure the badges first, so a long name
            // takes only the width left over and is cut by maxLines/overflow rather than pushing
            // the badges out. The name does not stretch when it is short. A pretty-number user who
            // is not VIP keeps normalColor.
            Text(
                text = nickname,
                modifier = Modifier.weight(1f, fill = false),
                color = if (isVip) VipNicknameColor else normalColor,
                fontSize = fontSize,
                fontWeight = fontWeight,
                maxLines = maxLines,
                overflow = overflow,
            )
            // With both flags set, the order is name, VIP badge, pretty-number badge.
            if (isVip) {
                Spacer(modifier = Modifier.width(4.dp))
                VipBadge(vipLevel = vipLevel)
            }
            if (isPrettyNumber) {
                Spacer(modifier = Modifier.width(4.dp))
                PrettyNumberBadge()
            }
        }
    }
}

/**
 * Shared by both badges: a fixed 14dp height and 4dp horizontal padding on each side of the label.
 */
private val BadgeHeight = 14.dp
private val BadgePaddingH = 4.dp
private val BadgeGradient = Brush.linearGradient(
    colors = listOf(Color(0xFFA855F7), Color(0xFFEC4899)),
)
private val BadgeTextStyle = TextStyle(
    color = Color.White,
    fontSize = 9.sp,
    fontWeight = FontWeight.Bold,
    fontStyle = FontStyle.Italic,
)

@Composable
fun VipBadge(vipLevel: Long, modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    // Non-positive levels fall back to "VIP1"; for example vipLevel 3 gives "VIP3", and 0 or -2
    // give "VIP1".
    val label = if (vipLevel > 0) "VIP$vipLevel" else "VIP1"
    // Keyed on label, so the text is measured again only when the level changes.
    val textResult = remember(label) {
        textMeasurer.measure(AnnotatedString(label), BadgeTextStyle)
    }
    // Width is the measured label width converted from px to dp plus 8dp of padding; a label 20dp
    // wide gives a 28dp × 14dp badge.
    Canvas(
        modifier = modifier.size(
            width = with(density) { textResult.size.width.toDp() } + BadgePaddingH * 2,
            height = BadgeHeight,
        ),
    ) {
        // Converted inside the draw scope, so the 3dp radius uses the Canvas's own density.
        val cornerPx = 3.dp.toPx()
        drawRoundRect(brush = BadgeGradient, cornerRadius = CornerRadius(cornerPx))
        // Centres the measured text box in the badge by halving the leftover space on each axis.
        val textX = (size.width - textResult.size.width) / 2f
        val textY = (size.height - textResult.size.height) / 2f
        drawText(textResult, topLeft = Offset(textX, textY))
    }
}

private val PrettyNumberGradient = Brush.linearGradient(
    colors = listOf(Color(0xFFF59E0B), Color(0xFFD97706)),
)

@Composable
fun PrettyNumberBadge(modifier: Modifier = Modifier) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val label = "靓"
    // No key is needed because the label is a constant; the measurement is kept for the life of
    // this composition.
    val textResult = remember {
        textMeasurer.measure(AnnotatedString(label), BadgeTextStyle)
    }
    Canvas(
        modifier = modifier.size(
            width = with(density) { textResult.size.width.toDp() } + BadgePaddingH * 2,
            height = BadgeHeight,
        ),
    ) {
        val cornerPx = 3.dp.toPx()
        drawRoundRect(brush = PrettyNumberGradient, cornerRadius = CornerRadius(cornerPx))
        val textX = (size.width - textResult.size.width) / 2f
        val textY = (size.height - textResult.size.height) / 2f
        drawText(textResult, topLeft = Offset(textX, textY))
    }
}
