/*
 * A Voyager screen for editing the user's nickname. It takes the current user and a saving flag
 * from its screen model as Compose state, and it keeps a local draft of the new name. The save
 * button hands the trimmed draft back to the model. The back arrow leaves through
 * AppNavigator.pop(). The draft lives only in this composable, so the model sees the new name only
 * when save is pressed.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

/**
 * 昵称编辑页。
 * 顶部 TopBar + 1dp 底边（SettingsTheme.TopBar），
 * 标题「修改昵称」17sp/Bold，12dp 圆角卡片包裹输入框，
 * 下方保存按钮（SettingsTheme.Button）。
 */
class NicknameEditScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel scopes the model to this Screen, so recomposition reuses the same
        // instance and does not rebuild its flows or restart a save that is running.
        val model = rememberScreenModel { NicknameEditScreenModel() }
        // user is nullable, and every read below goes through ?. for that reason. Each new
        // emission recomposes this content.
        val user by model.user.collectAsState()
        // While saving is true, canSubmit is false, which stops a second tap from sending the same
        // name again while a save is in flight.
        val saving by model.saving.collectAsState()
        // Keying remember on user re-seeds the draft whenever user changes to an unequal value, so
        // any unsaved typing is replaced by the new nickname. A null user seeds an empty draft.
        var nickname by remember(user) { mutableStateOf(user?.nickname ?: "") }
        // Example: with a stored nickname of "Tom", the draft " Tom " trims to "Tom" and the
        // button is disabled, while "Tom2" enables it as long as no save is running. A blank draft
        // such as "   " is always refused. With a null user, trim() != null is always true, so any
        // non-blank draft enables the button.
        val canSubmit = nickname.isNotBlank() && nickname.trim() != user?.nickname && !saving

        // The outer column fills the screen. The content column below takes weight(1f), so it gets
        // the height left under the top bar and its border.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ── TopBar ────────────────────────────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 40dp button is matched by the 40dp spacer at the end of the row, so the
                // title between them is centred on the whole width and not just on the space left
                // after the button.
                IconButton(
                    onClick = { AppNavigator.pop() },
                    modifier = Modifier.size(40.dp)
                ) {
                    // The icon uses the title colour, so it changes together with the top bar
                    // theme.
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = "返回",
                        tint = SettingsTheme.TopBar.titleText,
                        modifier = Modifier.size(24.dp)
                    )
                }
                // weight(1f) lets the title take all the width between the two 40dp side slots,
                // and TextAlign.Center centres it in that span.
                Text(
                    text = "修改昵称",
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
                // This spacer adds no content. It only balances the back button's width.
                Spacer(modifier = Modifier.width(40.dp))
            }
            // TopBar 底部 1dp 边框
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border)
            )

            // ── 内容区 ────────────────────────────────────────────────────
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp)
            ) {
                // 输入卡片
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 1.dp,
                            shape = RoundedCornerShape(12.dp),
                            spotColor = SettingsTheme.Base.cardShadow
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(16.dp)
                ) {
                    // The label, the field and the counter are stacked in this column. Align works
                    // on the counter only because it sits inside a Column.
                    Column {
                        Text(
                            text = "昵称",
                            color = SettingsTheme.Input.labelText,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // This gap separates the label from the outlined field.
                        Spacer(modifier = Modifier.height(10.dp))
                        // Input longer than 9 characters is rejected whole, not cut down. The
                        // limit is checked on the raw text before trimming, so " abcdefghi" with a
                        // leading space is refused. Only leading and trailing spaces are removed,
                        // at save time, and inner spaces stay. Length counts UTF-16 units, so one emoji can use
                        // 2 of the 9.
                        OutlinedTextField(
                            value = nickname,
                            onValueChange = { v ->
                                if (v.length <= 9) nickname = v
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("你想要的昵称") },
                            singleLine = true,
                            shape = RoundedCornerShape(10.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = SettingsTheme.Input.focusedBorder,
                                unfocusedBorderColor = SettingsTheme.Input.unfocusedBorder,
                                focusedContainerColor = SettingsTheme.Input.containerBackground,
                                unfocusedContainerColor = SettingsTheme.Input.containerBackground
                            )
                        )
                        // The counter sits 4dp under the field and is aligned to the end edge,
                        // next to the limit it reports.
                        Spacer(modifier = Modifier.height(4.dp))
                        // Shows the length of the draft that is held in state, as typed.
                        Text(
                            text = "${nickname.length}/9",
                            color = SettingsTheme.Text.tertiary,
                            fontSize = 11.sp,
                            modifier = Modifier.align(Alignment.End)
                        )
                    }
                }

                // The gap after the card keeps the save button visually apart from the input area.
                Spacer(modifier = Modifier.height(20.dp))
                // Sends the draft with leading and trailing spaces trimmed. Whether the save succeeded is
                // not checked here.
                Button(
                    onClick = { model.saveNickname(nickname.trim()) },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground
                    )
                ) {
                    // Because color is set directly here, the label stays white even when the
                    // button is disabled, and only the container colour shows that state.
                    Text("保存", fontWeight = FontWeight.Bold, color = Color.White)
                }

                // This gap leads into the fixed hint text under the button.
                Spacer(modifier = Modifier.height(12.dp))
                // The hint is static text and does not depend on the draft, on saving or on the
                // result of a save.
                Text(
                    text = "昵称修改后即时生效，好友将在聊天列表中看到你的新昵称。",
                    color = SettingsTheme.Text.tertiary,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}
