/*
 * Holds one reusable composable lambda that draws an 18 dp gray back-arrow icon. MyQrCodeScreen
 * calls it inside its clickable back box, and because it is a val in an object the lambda is built
 * once, not on every recomposition.
 */
package com.example.paopao.features.profile.mine

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft

internal object ComposableSingletonsMyQrCodeScreenKt {
    // Back navigation arrow icon.
    val backArrowIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Iconsax.Outline.ArrowLeft,
            contentDescription = "\u8fd4\u56de",
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF374151)
        )
    }
}
