/*
 * Shows the signed-in user's profile as a settings page: a top bar with a back button, then one
 * scrolling card of rows built from the screen model's user state. The user and avatarUploading
 * flows drive every row. Each blank or missing field falls back to placeholder text, so the page
 * renders before any user arrives. Most rows push their own edit or settings screen through
 * AppNavigator. The avatar row opens a single-photo picker sheet, whose confirmed photo id goes to
 * the model's changeAvatar. While avatarUploading is true, the model's state blocks the picker and
 * overlays a spinner on the avatar.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import coil3.compose.AsyncImage
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.chat.widgets.picker.IosStyleImagePickerSheet
import com.example.paopao.features.chat.widgets.picker.PhotoItem
import com.example.paopao.features.profile.mine.MyQrCodeScreen
import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft2
import io.github.melrilio.iconsax.outline.ArrowRight3
import io.github.melrilio.iconsax.outline.Barcode
import io.github.melrilio.iconsax.outline.Messages1
import kotlinx.coroutines.launch

/**
 * A Voyager Screen with no constructor arguments: everything it shows comes from
 * PersonalSettingsScreenModel and the local picker flag.
 */
class PersonalSettingsScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one model for this screen entry across recompositions, so the
        // user and upload flows are not rebuilt on each redraw.
        val model = rememberScreenModel { PersonalSettingsScreenModel() }
        // user is nullable; while it is null every derived value below takes its fallback, so the
        // page never needs a separate loading layout.
        val user by model.user.collectAsState()
        // Read both by the avatar row's click handler, to refuse a new pick, and by the avatar
        // box, to draw the progress overlay.
        val avatarUploading by model.avatarUploading.collectAsState()
        
        // State for image picker
        val showPicker = remember { mutableStateOf(false) }
        // This scope is used only to flip showPicker from the avatar click handler.
        val scope = rememberCoroutineScope()

        // Null for a missing user, a null portrait or a blank string, so the AsyncImage branch
        // below only runs with non-blank text.
        val portrait = user?.portrait?.takeIf { it.isNotBlank() }
        // A blank nickname is treated like a missing one and shows the loading placeholder instead
        // of an empty row.
        val nickname = user?.nickname?.takeIf { it.isNotBlank() } ?: "加载中..."
        // Falls back from userNo to userId to "--"; e.g. userNo "" with userId "1001" shows
        // "1001", and both blank shows "--".
        val userNo = (user?.userNo?.takeIf { it.isNotBlank() } 
            ?: user?.userId?.takeIf { it.isNotBlank() }
            ?: "--")
        // Masking is left to the model, and null is passed when there is no user, so maskPhone has
        // to accept null.
        val phone = model.maskPhone(user?.phone)
        // As with phone, the raw nullable gender value goes to the model, which turns it into
        // display text.
        val gender = model.parseGender(user?.gender)
        val birthday = user?.birthday?.takeIf { it.isNotBlank() } ?: "--"
        // Province and city are joined with no separator, e.g. "A" + "B" gives "AB"; if both are
        // blank the builder stays empty, fails takeIf, and the row shows "--".
        val region = buildString {
            user?.province?.takeIf { it.isNotBlank() }?.let { append(it) }
            user?.city?.takeIf { it.isNotBlank() }?.let { append(it) }
        }.takeIf { it.isNotBlank() } ?: "--"
        // A blank or missing intro shows a fixed default signature rather than an empty value.
        val signature = user?.intro?.takeIf { it.isNotBlank() } ?: "该用户很懒，什么都没写"

        // The page stacks the top bar, a hairline, and then a scrolling area that takes all the
        // remaining height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.PageBackground)
        ) {
            // statusBarsPadding comes before the 8dp padding, so the bar's background extends
            // under the status bar while its content sits below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.Background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back closes this screen through the app's navigator rather than a local
                // callback.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    Icon(
                        imageVector = Iconsax.Outline.ArrowLeft2,
                        contentDescription = null,
                        tint = SettingsTheme.TopBar.TitleText
                    )
                }
                // weight(1f) gives the title all the width between the button and the spacer;
                // TextAlign.Center then centres it within that span.
                Text(
                    text = "个人设置",
                    color = SettingsTheme.TopBar.TitleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                // Matches the 40dp back button, so the title is centred on the whole bar and not
                // just on the space right of the button.
                Spacer(modifier = Modifier.width(40.dp))
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.Border)
            )

            // weight(1f) limits this column to the leftover height so verticalScroll has a bound;
            // the padding comes after the scroll modifier, so it scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                // The shadow is applied before clip so it is drawn outside the rounded shape
                // instead of being cut off; the background and border then follow the same 12dp
                // shape.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 1.dp,
                            shape = RoundedCornerShape(12.dp),
                            spotColor = SettingsTheme.Base.CardShadow
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.CardBackground)
                        .border(1.dp, SettingsTheme.Base.CardBorder, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column {
                        // Avatar row
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // While an upload is running, a tap only shows a toast, so a
                                    // second picker and a second changeAvatar call cannot start.
                                    if (avatarUploading) {
                                        AppToast.show("头像上传中...")
                                    } else {
                                        // Setting the flag inside a launched coroutine only delays
                                        // the change; the sheet at the bottom of Content reads
                                        // showPicker.value and appears on the next recomposition.
                                        scope.launch { showPicker.value = true }
                                    }
                                }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "头像",
                                color = SettingsTheme.Text.Primary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The 40dp circle keeps its size and divider-coloured fill whether
                                // it holds an image or the no-avatar text.
                                Box(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .clip(CircleShape)
                                        .background(SettingsTheme.Base.Divider)
                                        .border(1.dp, SettingsTheme.TopBar.Border, CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Only a non-blank portrait string is loaded;
                                    // ContentScale.Crop fills the circle without distorting the
                                    // picture.
                                    if (portrait != null) {
                                        AsyncImage(
                                            model = portrait,
                                            contentDescription = "avatar",
                                            modifier = Modifier.fillMaxSize().clip(CircleShape),
                                            contentScale = ContentScale.Crop
                                        )
                                    } else {
                                        Text(text = "无头像", color = SettingsTheme.Text.Tertiary, fontSize = 10.sp)
                                    }
                                    // Declared after the image, so inside the Box it is drawn on
                                    // top: a semi-transparent black circle with a small white
                                    // spinner.
                                    if (avatarUploading) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .clip(CircleShape)
                                                .background(Color(0x80000000)),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(18.dp),
                                                color = Color.White,
                                                strokeWidth = 2.dp
                                            )
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.width(8.dp))
                                Icon(
                                    imageVector = Iconsax.Outline.ArrowRight3,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = SettingsTheme.Icon.Default
                                )
                            }
                        }
                        
                        // Calls the private Divider helper at the end of this class, a 1dp
                        // full-width line in the theme's divider colour.
                        Divider()
                        
                        // Nickname - editable
                        InfoItem("昵称", nickname, showArrow = true, onClick = {
                            AppNavigator.push(NicknameEditScreen())
                        })
                        
                        Divider()
                        
                        // User ID - not editable, no arrow
                        InfoItem("我的ID", userNo, showArrow = false, onClick = { })
                        
                        Divider()
                        
                        // Phone - not editable, no arrow
                        InfoItem("手机号码", phone, showArrow = false, onClick = { })
                        
                        Divider()
                        
                        // QR Code - clickable to navigate to MyQrCodeScreen
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { AppNavigator.push(MyQrCodeScreen()) }
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "我的二维码",
                                color = SettingsTheme.Text.Primary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Iconsax.Outline.Barcode,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = SettingsTheme.Icon.Default
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Icon(
                                    imageVector = Iconsax.Outline.ArrowRight3,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = SettingsTheme.Icon.Default
                                )
                            }
                        }
                        
                        Divider()
                        
                        // Gender - editable
                        InfoItem("我的性别", gender, showArrow = true, onClick = {
                            AppNavigator.push(GenderEditScreen())
                        })
                        
                        Divider()
                        
                        // Birthday - editable
                        InfoItem("我的生日", birthday, showArrow = true, onClick = {
                            AppNavigator.push(BirthdayEditScreen())
                        })
                        
                        Divider()
                        
                        // Region - editable
                        InfoItem("我的地区", region, showArrow = true, onClick = {
                            AppNavigator.push(RegionEditScreen())
                        })
                        
                        Divider()
                        
                        // Signature - editable
                        InfoItem("我的签名", signature, showArrow = true, onClick = {
                            AppNavigator.push(SignatureEditScreen())
                        })
                        
                        Divider()
                        
                        // Chat bubble settings
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { AppNavigator.push(BubbleSettingScreen()) }
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "聊天气泡",
                                color = SettingsTheme.Text.Primary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Iconsax.Outline.Messages1,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = SettingsTheme.Icon.Default
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Icon(
                                    imageVector = Iconsax.Outline.ArrowRight3,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = SettingsTheme.Icon.Default
                                )
                            }
                        }
                        
                        Divider()
                        
                        // Account privacy
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { AppNavigator.push(PrivacySettingsScreen()) }
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "账号隐私",
                                color = SettingsTheme.Text.Primary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Icon(
                                imageVector = Iconsax.Outline.ArrowRight3,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = SettingsTheme.Icon.Default
                            )
                        }
                        
                        Divider()
                        
                        // Language
                        InfoItem("语言", "中文", showArrow = true, onClick = {
                            AppNavigator.push(LanguageSettingsScreen())
                        })
                    }
                }
            }
        }
        
        // Image picker sheet
        IosStyleImagePickerSheet(
            visible = showPicker.value,
            onDismiss = { showPicker.value = false },
            onCameraClick = {
                showPicker.value = false
                AppToast.show("拍照功能开发中")
            },
            onVideoCameraClick = {
                showPicker.value = false
                AppToast.show("视频录制功能开发中")
            },
            onConfirm = { photos: List<PhotoItem> ->
                showPicker.value = false
                photos.firstOrNull()?.let { model.changeAvatar(it.id) }
            },
            confirmText = "选择",
            maxSelectCount = 1
        )
    }
    
    /**
     * Draws a label on the left and a one-line value on the right, ellipsized when long. showArrow
     * controls both whether the arrow is shown and whether the row reacts to taps, so a read-only
     * row cannot be both tappable and arrowless.
     */
    @Composable
    private fun InfoItem(
        label: String,
        value: String,
        showArrow: Boolean,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = showArrow, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = SettingsTheme.Text.Primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = value,
                    color = SettingsTheme.Text.Secondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = if (showArrow) 8.dp else 24.dp)
                )
                if (showArrow) {
                    Icon(
                        imageVector = Iconsax.Outline.ArrowRight3,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = SettingsTheme.Icon.Default
                    )
                }
            }
        }
    }
    
    /**
     * This private helper has the same name as Material's Divider, and calls within this class
     * resolve to it: a 1dp full-width box in SettingsTheme.Base.Divider.
     */
    @Composable
    private fun Divider() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(SettingsTheme.Base.Divider)
        )
    }
}
