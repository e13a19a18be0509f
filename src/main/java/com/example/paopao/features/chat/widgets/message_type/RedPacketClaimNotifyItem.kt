/*
 * Shows a centred system line and paints only the first occurrence of a fixed target word in the
 * highlight colour, with all other text grey. The styled string is cached per text value and drawn
 * at 12sp in a full-width centred row.
 */
package com.example.paopao.features.chat.widgets.message_type

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.features.chat.MessageItemUI

@Composable
fun RedPacketClaimNotifyItem(item: MessageItemUI) {
    // Highlights the first occurrence of the target word, the rest stays grey
    val annotatedText = remember(item.text) {
        buildAnnotatedString {
            val text = item.text
            val targetWord = "红包"

            // indexOf gives -1 when the word is absent, which selects the all-grey branch. For
            // example, a 6-character word at index 3 gives a prefix of chars 0–2, the word at
            // chars 3–8, and a suffix from index 9.
            val index = text.indexOf(targetWord)

            if (index >= 0) {
                withStyle(style = SpanStyle(color = Color(0xFF888888))) {
                    // When the word opens the text (index 0), this appends an empty grey span.
                    append(text.substring(0, index))
                }

                withStyle(style = SpanStyle(color = Color(0xFFF44336))) {
                    append(targetWord)
                }

                // Skips the suffix span when the word ends the text.
                if (index + targetWord.length < text.length) {
                    withStyle(style = SpanStyle(color = Color(0xFF888888))) {
                        append(text.substring(index + targetWord.length))
                    }
                }
            } else {
                withStyle(style = SpanStyle(color = Color(0xFF888888))) {
                    append(text)
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        // No color is passed here, because each span carries its own colour.
        Text(
            text = annotatedText,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
