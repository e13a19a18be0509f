/*
 * Requests camera permission, then opens the scanner with a callback that routes on the parsed
 * scan result. If permission is denied, a toast is shown and no screen opens. In the callback,
 * user and group results replace the scanner by popping it before pushing the profile. Plain text
 * only shows a toast and leaves the scanner open.
 */
package com.example.paopao.features.home.conversation.v2

import com.example.paopao.core.navigation.AppNavigator
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.group.GroupProfileScreen
import com.example.paopao.features.profile.FriendProfileScreen
import com.example.paopao.features.qrscan.QrScanResult
import com.example.paopao.features.qrscan.QrScanScreen
import com.example.paopao.features.qrscan.parseQrScanResult

/**
 * 申请相机权限后打开扫码页，并按扫码结果跳转用户/群资料或提示文本。
 */
internal suspend fun scanQrCode() {
    val granted = PermissionManager.request(
        type = PermissionType.CAMERA,
        rationale = "需要使用相机以便扫描二维码"
    )
    if (!granted) {
        AppToast.show("未授权相机权限，无法扫码")
        return
    }

    AppNavigator.push(QrScanScreen { raw ->
        val parsed = parseQrScanResult(raw)
        when (parsed) {
            is QrScanResult.User -> {
                AppNavigator.pop()
                AppNavigator.push(FriendProfileScreen(parsed.userId))
            }

            is QrScanResult.Group -> {
                AppNavigator.pop()
                AppNavigator.push(GroupProfileScreen(parsed.groupId, ""))
            }

            is QrScanResult.Plain -> {
                AppToast.show("扫描结果: ${parsed.text}")
            }
        }
    })
}
