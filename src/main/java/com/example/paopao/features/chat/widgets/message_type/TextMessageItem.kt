/*
 * Renders a chat text message as a bubble, either on a skin background or on the theme's default
 * bubble, and colours @mention fragments. TextMessageItem picks the bubble from the sender side
 * and bubble id, then chooses a text colour. Only when the message carries mentions does it build
 * an AnnotatedString through buildAtAnnotatedString. For skinned bubbles the text colour is state
 * set by NativeBubbleBackground's onSkinLoaded callback, which triggers recomposition and a
 * rebuild of the remembered annotated text.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.api.BubbleBackgroundManager
import com.example.paopao.api.MineApi
import com.example.paopao.core.theme.ChatTheme
import com.example.paopao.features.chat.MessageItemUI
import com.example.paopao.openim.OpenIMMessageType

/** @mention 高亮颜色：接收方蓝灰色，发送方淡橙色 */
private val AT_HIGHLIGHT_COLOR_RECEIVED = androidx.compose.ui.graphics.Color(0xFF576B95)
private val AT_HIGHLIGHT_COLOR_SENT = androidx.compose.ui.graphics.Color(0xFFFFCC80)

/**
 * 把文本中的 @nickname / @所有人 / @我 片段高亮（用特定颜色）。
 * 渲染时走简单的子串扫描+顺序拼接。
 */
private fun buildAtAnnotatedString(
    text: String,
    atNicknames: List<String>,
    defaultColor: androidx.compose.ui.graphics.Color,
    highlightColor: androidx.compose.ui.graphics.Color,
): AnnotatedString {
    // With no nicknames and no "@所有人", the whole text is returned as one default-coloured span, so
    // a lone "@我" stays unhighlighted here.
    if (atNicknames.isEmpty() && !text.contains("@所有人")) {
        return AnnotatedString.Builder().apply {
            withStyle(SpanStyle(color = defaultColor)) { append(text) }
        }.toAnnotatedString()
    }
    return AnnotatedString.Builder().apply {
        withStyle(SpanStyle(color = defaultColor)) {
            // 收集所有要高亮的子串（按出现位置排序）
            val highlights = mutableListOf<Pair<IntRange, String>>()
            // Nicknames are searched with an "@" prefix and are added whether or not they occur;
            // "@所有人" and "@我" join the list only when present in the text.
            val keywords = atNicknames.map { "@$it" }.toMutableList()
            if (text.contains("@所有人")) keywords += "@所有人"
            if (text.contains("@我")) keywords += "@我"
            keywords.forEach { kw ->
                var searchIdx = 0
                while (true) {
                    val idx = text.indexOf(kw, searchIdx)
                    if (idx < 0) break
                    // Ranges are inclusive: "@Bob" found at index 3 yields 3..6.
                    highlights += (idx..idx + kw.length - 1) to kw
                    // Advancing by one rather than by the keyword length also finds overlapping
                    // occurrences.
                    searchIdx = idx + 1
                }
            }
            // sortBy is stable, so matches with the same start keep keyword order: nicknames
            // first, then "@所有人", then "@我".
            highlights.sortBy { it.first.first }
            var cursor = 0
            highlights.forEach { (r, _) ->
                if (r.first < cursor) return@forEach
                if (r.first > cursor) append(text.substring(cursor, r.first))
                withStyle(SpanStyle(color = highlightColor)) {
                    append(text.substring(r.first, r.last + 1))
                }
                cursor = r.last + 1
            }
            // Text after the last match, or all of it when nothing matched, is appended in the
            // default colour.
            if (cursor < text.length) append(text.substring(cursor))
        }
    }.toAnnotatedString()
}

@Composable
fun TextMessageItem(item: MessageItemUI) {
    val isSelf = item.isSelf
    val defaultTextColor = if (isSelf) ChatTheme.SentBubble.textColor else ChatTheme.ReceivedBubble.textColor
    val highlightColor = if (isSelf) AT_HIGHLIGHT_COLOR_SENT else AT_HIGHLIGHT_COLOR_RECEIVED
    // Mentions count as present if nicknames were supplied, or for AT_TEXT messages containing any
    // "@"; otherwise annotatedText is null and plain Text is used.
    val hasAt = item.atUserNicknames.isNotEmpty() || (item.contentType == OpenIMMessageType.AT_TEXT && item.text.contains("@"))

    // 根据 bubbleId 查找皮肤包
    val bubbleId = if (isSelf) MineApi.bubbleId else item.senderBubbleId
    // An empty bubble id skips the lookup; a null package, or one with a blank thumbnailUrl,
    // selects the default bubble below.
    val bubblePkg = if (bubbleId.isNotEmpty()) BubbleBackgroundManager.getBackground(bubbleId) else null

    // 自适应文字色：由 NativeBubbleBackground 回调更新
    var adaptiveTextColor by remember { mutableStateOf(Color.Black) }

    // 皮肤有效时使用自适应色，否则使用默认色
    val finalTextColor = if (bubblePkg != null && bubblePkg.thumbnailUrl.isNotBlank()) adaptiveTextColor else defaultTextColor

    // finalTextColor is a key, so when onSkinLoaded replaces the initial Black the spans are
    // rebuilt in the new colour.
    val annotatedText = remember(item.text, item.atUserNicknames, isSelf, bubblePkg, finalTextColor) {
        if (hasAt) buildAtAnnotatedString(item.text, item.atUserNicknames, finalTextColor, highlightColor)
        else null
    }

    if (bubblePkg != null && bubblePkg.thumbnailUrl.isNotBlank()) {
        // 皮肤背景路径
        NativeBubbleBackground(
            imageUrl = bubblePkg.thumbnailUrl,
            capInsets = bubblePkg.capInsets,
            tailPosition = bubblePkg.tailPosition,
            isSelf = isSelf,
            modifier = Modifier,
            onSkinLoaded = { color -> adaptiveTextColor = color }
        ) {
            if (annotatedText != null) {
                // The spans already carry their colours; the color argument covers only text
                // outside any span.
                Text(text = annotatedText, color = finalTextColor, fontSize = 14.sp, lineHeight = 20.sp)
            } else {
                Text(text = item.text, color = finalTextColor, fontSize = 14.sp, lineHeight = 20.sp)
            }
        }
    } else {
        // 回退路径：默认气泡样式
        val bgModifier = if (isSelf) {
            Modifier.background(brush = ChatTheme.SentBubble.gradientBrush)
        } else {
            Modifier.background(color = ChatTheme.ReceivedBubble.background)
        }
        val bodyShape = if (isSelf) {
            // Sent bubbles have a square top-end corner and received ones a square top-start
            // corner; the other three corners use a 16dp radius.
            RoundedCornerShape(topStart = 16.dp, topEnd = 0.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
        } else {
            RoundedCornerShape(topStart = 0.dp, topEnd = 16.dp, bottomEnd = 16.dp, bottomStart = 16.dp)
        }
        // Clipping before the background keeps the gradient or colour inside the rounded shape;
        // padding comes last so it insets the text within the painted area.
        val contentModifier = Modifier.clip(bodyShape).then(bgModifier)
            .padding(horizontal = 14.dp, vertical = 10.dp)
        Box(modifier = contentModifier, contentAlignment = Alignment.TopStart) {
            if (annotatedText != null) {
                // No color argument is needed because the spans were built with finalTextColor,
                // which in this branch equals defaultTextColor.
                Text(text = annotatedText, fontSize = 14.sp, lineHeight = 20.sp)
            } else {
                Text(text = item.text, color = defaultTextColor, fontSize = 14.sp, lineHeight = 20.sp)
            }
        }
    }
}
