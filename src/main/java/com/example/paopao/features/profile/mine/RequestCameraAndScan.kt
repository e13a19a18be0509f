/*
 * Asks for camera permission with a rationale message and stops with a toast if permission is
 * refused. Otherwise it pushes the QR scan screen with a callback that routes each scanned text
 * through parseQrScanResult. It suspends while the request runs, so callers launch it from a
 * coroutine scope.
 */
package com.example.paopao.features.profile.mine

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
 * 请求相机权限后跳转扫码页。
 */
internal suspend fun requestCameraAndScan() {
    val granted = PermissionManager.request(
        PermissionType.CAMERA,
        "需要使用相机以便扫描二维码",
    )
    if (!granted) {
        AppToast.show("未授权相机权限，无法扫码")
        return
    }
    AppNavigator.push(
        QrScanScreen { text ->
            // 解析扫码内容，路由到相应页面
            when (val result = parseQrScanResult(text)) {
                is QrScanResult.User -> {
                    // The scanner is popped first so the profile screen takes its place in the
                    // stack. Plain text leaves the scanner open and only shows a toast.
                    AppNavigator.pop()
                    AppNavigator.push(FriendProfileScreen(result.userId))
                }
                is QrScanResult.Group -> {
                    AppNavigator.pop()
                    AppNavigator.push(GroupProfileScreen(result.groupId, ""))
                }
                is QrScanResult.Plain -> {
                    AppToast.show("扫描结果: ${result.text}")
                }
            }
        },
    )
}
