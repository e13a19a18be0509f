/*
 * Shows a friend's photos as a horizontally scrolling row of 96 dp rounded squares. Each URL is
 * loaded with Coil's AsyncImage. FriendProfilePhotosSection emits one PhotoItem per URL in list
 * order. When the list is empty, it emits a fixed number of PhotoPlaceholder boxes instead,
 * coloured by position from the contacts avatar palette.
 */
package com.example.paopao.features.profile.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.example.paopao.features.contacts.widgets.ContactColors

@Composable
fun FriendProfilePhotosSection(
    photos: List<String>,
    modifier: Modifier = Modifier
) {
    // Remembered so the scroll offset survives recomposition.
    val scrollState = rememberScrollState()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Without photos, gradient placeholders fill the row
        if (photos.isEmpty()) {
            // The index is passed through so each placeholder takes a different palette entry.
            repeat(PLACEHOLDER_COUNT) { index ->
                PhotoPlaceholder(index)
            }
        } else {
            photos.forEach { url ->
                PhotoItem(url)
            }
        }
    }
}

@Composable
private fun PhotoItem(url: String) {
    // The Box does the rounded clipping; the image inside only sizes and crops.
    Box(
        modifier = Modifier
            .size(PHOTO_SIZE.dp)
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // A null description leaves the photo out of accessibility announcements. Crop fills the
        // whole square without stretching.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.size(PHOTO_SIZE.dp),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun PhotoPlaceholder(index: Int) {
    // Modulo wraps the index around the palette. For example, with two palette entries, index 2
    // uses entry 0.
    val palettePair = ContactColors.avatarPalette[index % ContactColors.avatarPalette.size]
    Box(
        modifier = Modifier
            .size(PHOTO_SIZE.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Brush.linearGradient(listOf(palettePair.first, palettePair.second)))
    )
}

/**
 * Side length in dp for both the clipping box and the image.
 */
private const val PHOTO_SIZE = 96
private const val PLACEHOLDER_COUNT = 3
