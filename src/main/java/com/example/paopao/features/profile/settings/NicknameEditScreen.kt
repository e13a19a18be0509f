/*
 * Lets the user type a new nickname and save it through NicknameEditScreenModel, and offers a menu
 * row that opens the QR code and card page through the given callback. The text field starts empty
 * and is not filled from any current nickname. The save button sits in ProfileScreen's footer and
 * is enabled only when the trimmed text is non-empty. On tap it passes that trimmed text to the
 * model.
 */
package com.example.paopao.features.profile.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.paopao.core.theme.SettingsTheme

import io.github.melrilio.iconsax.Iconsax
import io.github.melrilio.iconsax.outline.ArrowLeft
import io.github.melrilio.iconsax.outline.Scan

@Composable
fun NicknameEditScreen(
    kittyAccount: String?,
    onOpenKittyAccountQrCode: () -> Unit,
    onBack: () -> Unit,
) {
    // Starting empty means the save button starts disabled.
    var nickname by remember { mutableStateOf("") }
    // Set to true on the first save tap and never reset in this file.
    var saved by remember { mutableStateOf(false) }
    // 保存按钮经 NicknameEditScreenModel 把去掉首尾空格的昵称提交到服务端
    val model = remember { NicknameEditScreenModel() }

    // Example: typing "  Neko " enables saving and submits "Neko", while typing only spaces leaves
    // the button disabled.
    ProfileScreen(
        title = "编辑昵称",
        topBarColor = SettingsTheme.TopBar.background,
        onBack = onBack,
        backIconOverride = backIcon,
        content = {
            item {
                // The text is not trimmed here; it is trimmed only to decide whether saving is
                // enabled and when it is saved.
                ProfileTextFieldCard(
                    label = "昵称",
                    value = nickname,
                    onValueChange = { nickname = it },
                    placeholder = nicknamePlaceholder,
                )
            }
            item {
                // A separate card below the field. Tapping its row only calls
                // onOpenKittyAccountQrCode, so navigation is left to the caller.
                ProfileMenuCard {
                    ProfileMenuItem(
                        item = ProfileMenuItemModel(
                            icon = Iconsax.Outline.Scan,
                            label = "二维码和卡片",
                            value = "查看",
                        ),
                        onClick = onOpenKittyAccountQrCode,
                    )
                }
            }
        },
        footer = {
            // 保存按钮放在 footer 中，不放在 item 中
            Button(
                onClick = { saved = true; model.saveNickname(nickname.trim()) },
                enabled = nickname.trim().isNotEmpty(),
            ) {
                Text(
                    "保存",
                    color = SettingsTheme.Button.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    )
}

/**
 * Hint text in the theme's placeholder colour, passed to the field as a composable rather than a
 * string.
 */
private val nicknamePlaceholder: @Composable () -> Unit = { Text("请输入新昵称", color = SettingsTheme.Text.placeholder) }

// 内部复用的便捷函数，用于创建图标 Composable
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconsax.Outline.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = SettingsTheme.TopBar.backIcon,
    )
}
