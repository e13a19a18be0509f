package com.example.paopao.features.profile.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import com.example.paopao.core.navigation.AppNavigator

/**
 * 隐私设置：五个开关，开为 "1"、关为 "0"，由 PrivacySettingsScreenModel 保存。
 */
class PrivacySettingsScreen : Screen {

    @Composable
    override fun Content() {
        val model = rememberScreenModel { PrivacySettingsScreenModel() }
        val noSearch by model.noSearch.collectAsState()
        val phoneSearch by model.phoneSearch.collectAsState()
        val scanAdd by model.scanAdd.collectAsState()
        val cardView by model.cardView.collectAsState()
        val groupAdd by model.groupAdd.collectAsState()

        ProfileScreen(title = "隐私设置", onBack = { AppNavigator.pop() }) {
            item {
                SettingsCardBox {
                    SettingsSwitchItem("通过泡泡号搜索到我", "开启后其他人可通过泡泡号找到你", noSearch) { model.setPrivacyNo(if (it) "1" else "0") }
                    SettingsRowDivider()
                    SettingsSwitchItem("通过手机号搜索到我", "开启后其他人可通过手机号找到你", phoneSearch) { model.setPrivacyPhone(if (it) "1" else "0") }
                    SettingsRowDivider()
                    SettingsSwitchItem("通过二维码添加我", "开启后其他人可扫描你的二维码添加你", scanAdd) { model.setPrivacyScan(if (it) "1" else "0") }
                    SettingsRowDivider()
                    SettingsSwitchItem("通过名片添加我", "开启后其他人可通过名片添加你", cardView) { model.setPrivacyCard(if (it) "1" else "0") }
                    SettingsRowDivider()
                    SettingsSwitchItem("通过群聊添加我", "开启后群成员可添加你为好友", groupAdd) { model.setPrivacyGroup(if (it) "1" else "0") }
                }
            }
        }
    }
}
