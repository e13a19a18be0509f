/*
 * Shows a Voyager screen where the user edits their signature and saves it through
 * SignatureEditScreenModel. Content collects the model's user and saving flows as Compose state,
 * keeps a local draft seeded from the user's intro, and rebuilds that draft whenever a new user
 * value arrives. Edits that would exceed 80 characters are rejected before they reach the draft,
 * and a counter shows the current length. The save button hands the draft to saveSignature and is
 * enabled only while the draft differs from the stored intro and no save is running.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.theme.SettingsTheme

// 修改签名子页，签名最多 80 字。
class SignatureEditScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps a single model instance for this screen across recompositions,
        // so the flows below are not recreated on every frame.
        val model = rememberScreenModel { SignatureEditScreenModel() }
        // User is nullable here; while it is null the draft starts as an empty string.
        val user by model.user.collectAsState()
        val saving by model.saving.collectAsState()

        // Keyed on user, so each new user emitted by the model (for example after a save
        // completes) throws away the current draft and reloads it from that user's intro.
        var intro by remember(user) { mutableStateOf(user?.intro ?: "") }
        // Example: stored intro "hi" and draft "hi" gives false; draft "hi!" gives true, but it
        // drops back to false as soon as saving becomes true.
        val isChanged = intro != user?.intro && !saving

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsTheme.Base.pageBackground),
        ) {
            // Top bar row: the back button on the left, a weighted title in the middle, and a
            // trailing spacer.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsTheme.TopBar.background)
                    .statusBarsPadding()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { AppNavigator.pop() }, modifier = Modifier.size(40.dp)) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = "返回",
                        tint = SettingsTheme.TopBar.backIcon,
                    )
                }
                Text(
                    text = "修改签名",
                    modifier = Modifier.weight(1f),
                    color = SettingsTheme.TopBar.titleText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // Same 40dp width as the back IconButton, so the centered title sits in the middle
                // of the whole row rather than the space after the icon.
                Spacer(Modifier.width(40.dp))
            }
            // A 1dp divider drawn under the top bar.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(SettingsTheme.TopBar.border),
            )

            // weight(1f) lets the body fill whatever height remains below the bar and divider.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
            ) {
                // The shadow is applied before clip so it is drawn outside the rounded card; the
                // background and padding come after clip so they follow the 12dp corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 1.dp,
                            shape = RoundedCornerShape(12.dp),
                            spotColor = SettingsTheme.Base.cardShadow,
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .background(SettingsTheme.Base.cardBackground)
                        .padding(16.dp),
                ) {
                    Column {
                        Text(
                            text = "个性签名",
                            fontSize = 13.sp,
                            color = SettingsTheme.Input.labelText,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(Modifier.height(10.dp))
                        // An update that would go past 80 is dropped entirely rather than
                        // truncated: pasting 10 characters into a 75-character draft leaves the
                        // draft unchanged. Length counts UTF-16 chars via String.length, and
                        // maxLines only limits visible lines, not characters.
                        OutlinedTextField(
                            value = intro,
                            onValueChange = { if (it.length <= 80) intro = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(140.dp),
                            placeholder = {
                                Text("写点什么介绍一下自己吧", color = SettingsTheme.Text.tertiary)
                            },
                            maxLines = 4,
                            shape = RoundedCornerShape(10.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = SettingsTheme.Input.focusedBorder,
                                unfocusedBorderColor = SettingsTheme.Input.unfocusedBorder,
                                focusedContainerColor = SettingsTheme.Input.containerBackground,
                                unfocusedContainerColor = SettingsTheme.Input.containerBackground,
                            ),
                        )
                        Spacer(Modifier.height(4.dp))
                        // Uses the same String.length measure as the cap in onValueChange, so the
                        // counter tops out at 80/80.
                        Text(
                            text = "${intro.length}/80",
                            modifier = Modifier.align(Alignment.End),
                            color = SettingsTheme.Text.tertiary,
                            fontSize = 11.sp,
                        )
                    }
                }
                Spacer(Modifier.height(20.dp))
                // Disabling the button while saving blocks repeat submissions; once the model
                // emits the updated user, the remember key reloads the draft and isChanged turns
                // false.
                Button(
                    onClick = { model.saveSignature(intro) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = isChanged,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = SettingsTheme.Button.activeBackground,
                        disabledContainerColor = SettingsTheme.Button.disabledBackground,
                    ),
                ) { Text("保存") }
            }
        }
    }
}
