/*
 * Renders the user's QR-code page as a Voyager screen with a top bar whose back box pops the
 * navigator, a white card showing avatar, nickname, number and the QR payload, and a row of two
 * action chips. Every shown value and both actions come from MyQrCodeScreenModel, which
 * rememberScreenModel keeps for this screen across recompositions. Content collects the model's
 * user flow so the card recomposes when that value changes. ActionChip is the shared clickable
 * icon-plus-label row used for the copy and save actions.
 */
package com.example.paopao.features.profile.mine

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.Copy
import io.github.melrilio.iconsax.outline.Gallery

@Composable
private fun ActionChip(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF4169E1)
        )
        // The icon and text share one blue tint, with this 6 dp gap between them, so the chip
        // reads as a single action.
        Spacer(Modifier.width(6.dp))
        Text(
            text = label,
            color = Color(0xFF4169E1),
            fontSize = 14.sp,
            maxLines = 1
        )
    }
}

/**
 * 我的二维码页：头像、昵称、泡泡号和二维码内容 `friend:<userId>`，可复制泡泡号、保存图片。
 */
class MyQrCodeScreen : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if this screen is composed outside a Navigator; the navigator is
        // used only by the back box to pop this screen.
        val navigator = LocalNavigator.currentOrThrow
        // The factory runs only when no model is stored for this screen yet, so state in
        // MyQrCodeScreenModel survives recomposition.
        val screenModel = rememberScreenModel { MyQrCodeScreenModel() }
        // Collected so the card redraws when getInfo replaces the cached user.
        val user by screenModel.user.collectAsState()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F6F8))
                .statusBarsPadding()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 36 dp box gives the 18 dp arrow a larger touch target, and clip before
                // clickable keeps the ripple rounded; a tap pops this screen off the navigator
                // stack.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { navigator.pop() },
                    contentAlignment = Alignment.Center
                ) { ComposableSingletonsMyQrCodeScreenKt.backArrowIcon() }
                Spacer(Modifier.width(8.dp))
                Text("我的二维码", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF111827))
            }

            // Modifier order builds the card: the first padding is the margin outside it, clip and
            // background then paint the white rounded card, and the final 24 dp padding insets the
            // content inside it.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While user is null the model is null and only the gray circle background shows;
                // once user is non-null, displayAvatar is read and loaded.
                AsyncImage(
                    model = user?.let { screenModel.displayAvatar },
                    contentDescription = screenModel.displayNickname,
                    modifier = Modifier.size(64.dp).clip(CircleShape).background(Color(0xFFE5E7EB)),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.height(12.dp))
                Text(screenModel.displayNickname, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF111827), maxLines = 1)
                Spacer(Modifier.height(4.dp))
                // A null displayUserNo renders as "--" instead of the text "null".
                Text("泡泡号: ${screenModel.displayUserNo ?: "--"}", fontSize = 13.sp, color = Color(0xFF6B7280))
                Spacer(Modifier.height(20.dp))
                // No QR encoder is bundled, so the square shows the code's content as text.
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(screenModel.qrData, fontSize = 13.sp, color = Color(0xFF374151), textAlign = TextAlign.Center)
                }
                Spacer(Modifier.height(12.dp))
                Text("扫一扫二维码，加我为好友", fontSize = 12.sp, color = Color(0xFF9CA3AF))
            }

            // SpaceEvenly splits the spare width into equal gaps before, between and after the two
            // chips.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Both chips only delegate to the screen model, so copying and saving live in
                // MyQrCodeScreenModel, not in this UI.
                ActionChip(icon = Iconsax.Outline.Copy, label = "复制泡泡号", onClick = { screenModel.copyId() })
                ActionChip(icon = Iconsax.Outline.Gallery, label = "保存图片", onClick = { screenModel.saveQrToGallery() })
            }
        }
    }
}
