/*
 * Shows a group's QR page as a Voyager screen. The four constructor values go into a
 * GroupQrCodeScreenModel, and the layout reads the portrait, display name, group number and QR
 * payload back from that model rather than from the raw parameters. A header row pops the
 * navigator. A white card shows the group's identity and a bordered square holding the payload
 * text. A bottom row of two ActionChip buttons forwards the copy and save requests to the model.
 */
package com.example.paopao.features.group

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.AsyncImage
import io.github.melrilio.iconsax.outline.Copy
import io.github.melrilio.iconsax.outline.Gallery

/**
 * The back-arrow icon is a top-level composable lambda that the header Box calls as its content.
 * The Box handles the click; the icon itself has no click behavior.
 */
private val backIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(18.dp),
        tint = Color(0xFF374151)
    )
}

/**
 * 群二维码页的操作按钮
 */
@Composable
private fun ActionChip(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    // Clip comes before clickable, so the press ripple stays inside the rounded corners. Padding
    // comes after clickable, so the whole padded area, not just the icon and text, responds to
    // taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription repeats the visible label, so screen readers announce the icon with
        // the same text shown beside it.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF059669)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = label,
            fontSize = 14.sp,
            color = Color(0xFF059669),
            maxLines = 1
        )
    }
}

/**
 * 群二维码页：群头像、群名、群号和二维码内容 `group:<groupId>`，可复制群号、保存图片。
 */
class GroupQrCodeScreen(
    private val groupId: String,
    private val groupName: String,
    private val groupPortrait: String,
    private val groupNo: String
) : Screen {

    @Composable
    override fun Content() {
        // currentOrThrow throws if this screen is composed outside a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model per screen across recompositions, so the constructor
        // values are read only when the model is first created.
        val screenModel = rememberScreenModel { GroupQrCodeScreenModel(groupId, groupName, groupPortrait, groupNo) }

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
                // The 36dp box gives a larger tap target than the 18dp icon inside it. A tap pops
                // this screen off the navigator stack.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { navigator.pop() },
                    contentAlignment = Alignment.Center
                ) { backIconContent() }
                Spacer(Modifier.width(8.dp))
                Text("群二维码", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF111827))
            }

            // The first padding comes before clip and background, so it acts as a margin around
            // the card. The trailing padding(24.dp) is spacing inside the white area.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The portrait URL comes from the model. The background is drawn under the
                // circular clip, so it shows wherever the image has not drawn anything.
                AsyncImage(
                    model = screenModel.groupPortrait,
                    contentDescription = screenModel.getDisplayName(),
                    modifier = Modifier.size(64.dp).clip(CircleShape).background(Color(0xFFE5E7EB)),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.height(12.dp))
                Text(screenModel.getDisplayName(), fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF111827), maxLines = 1)
                Spacer(Modifier.height(4.dp))
                Text("群号: ${screenModel.getDisplayGroupNo()}", fontSize = 13.sp, color = Color(0xFF6B7280))
                Spacer(Modifier.height(20.dp))
                // No QR encoder is bundled, so the square shows the code's content as text.
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(12.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // After the 16dp padding on each side of the 200dp square, the payload text
                    // wraps within 168dp and stays centered.
                    Text(screenModel.getQrData(), fontSize = 13.sp, color = Color(0xFF374151), textAlign = TextAlign.Center)
                }
                Spacer(Modifier.height(12.dp))
                Text("扫一扫二维码，加入群聊", fontSize = 12.sp, color = Color(0xFF9CA3AF))
            }

            // SpaceEvenly splits the free width into equal gaps around and between the two chips.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Both chips only forward the tap to the model, which performs the copy and
                // gallery-save work.
                ActionChip(icon = Iconsax.Outline.Copy, label = "复制群号", onClick = { screenModel.copyId() })
                ActionChip(icon = Iconsax.Outline.Gallery, label = "保存图片", onClick = { screenModel.saveQrToGallery() })
            }
        }
    }
}
