/*
 * A vertical A–Z plus "#" index bar for a contacts list, where tapping or dragging along it calls
 * onPick each time the letter under the finger changes. onSizeChanged stores the bar height, which
 * pickByY uses to turn a touch y into a letter. The gesture loop sets pressing and currentLetter,
 * which drive the bar's tinted background and the letter's highlight, and it clears both on
 * release. activeSections only picks the text colour of letters that are not selected.
 */
package com.example.paopao.features.contacts.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ContactsIndexBar(
    activeSections: List<String>,
    onPick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds 27 keys and is remembered, so it stays a stable pointerInput key and the gesture block
    // is not restarted on recomposition.
    val indices = remember { ('A'..'Z').map { it.toString() } + listOf("#") }
    // Stays 0 until the first layout, and pickByY ignores touches until then.
    var barHeightPx by remember { mutableStateOf(0) }
    var pressing by remember { mutableStateOf(false) }
    // Is non-null only while a finger is down.
    var currentLetter: String? by remember { mutableStateOf(null) }
    // The gesture block starts once, so it reads the latest onPick through this state.
    val currentOnPick by rememberUpdatedState(onPick)

    // Maps a vertical touch position within the bar to a letter and reports it once per change.
    fun pickByY(y: Float) {
        if (barHeightPx <= 0) return
        // With barHeightPx 540 and y 130, 130/540 × 27 = 6.5, which gives idx 6, "G". A y above or
        // below the bar is clamped, and the 0.9999 cap stops y equal to the height from giving 27.
        val idx = ((y / barHeightPx).coerceIn(0f, 0.9999f) * indices.size)
            .toInt()
            .coerceIn(0, indices.lastIndex)
        val letter = indices[idx]
        // Holding still, or moving within one letter's band, does not call onPick again.
        if (currentLetter != letter) {
            currentLetter = letter
            currentOnPick(letter)
        }
    }

    Column(
        modifier = modifier
            .padding(vertical = 16.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (pressing) Color.Black.copy(alpha = 0.05f) else Color.Transparent)
            .padding(horizontal = 4.dp, vertical = 8.dp)
            .onSizeChanged { barHeightPx = it.height }
            .pointerInput(indices) {
                awaitEachGesture {
                    // With requireUnconsumed = false, a down that another handler already consumed
                    // still starts a pick.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    pressing = true
                    pickByY(down.position.y)

                    // The loop follows this pointer id and falls back to the event's first change
                    // if that id is missing, so another finger can take over the drag.
                    var currentId = down.id
                    var event = awaitPointerEvent()
                    while (true) {
                        val change = event.changes.firstOrNull { it.id == currentId } ?: event.changes.firstOrNull()
                        // The drag ends when no change is left or the tracked pointer is up.
                        if (change == null || !change.pressed) break
                        currentId = change.id
                        pickByY(change.position.y)
                        // Consuming each move keeps the drag from also reaching other pointer
                        // handlers.
                        change.consume()
                        event = awaitPointerEvent()
                    }
                    // Clearing the state removes the highlight, so the next press reports its
                    // first letter even if it matches the last one.
                    pressing = false
                    currentLetter = null
                }
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        indices.forEach { key ->
            val isActive = activeSections.contains(key)
            val isSelected = key == currentLetter

            Box(
                modifier = Modifier
                    .size(18.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (isSelected) ContactColors.activeIndex else Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = key,
                    color = when {
                        // The selected state is checked first, so a selected letter is white even
                        // when it is also active.
                        isSelected -> Color.White
                        isActive -> ContactColors.activeIndex
                        else -> ContactColors.inactiveIndex
                    },
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
