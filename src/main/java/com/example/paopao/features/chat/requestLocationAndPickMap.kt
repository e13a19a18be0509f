/*
 * Asks for location permission, then pushes a map picker whose callback forwards the chosen point
 * to the chat model for sending; a denial shows a toast and pushes nothing.
 */
package com.example.paopao.features.chat

import cafe.adriel.voyager.navigator.Navigator
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.permission.PermissionType
import com.example.paopao.core.ui.AppToast
import com.example.paopao.features.mappicker.MapPickerScreen

internal suspend fun requestLocationAndPickMap(nav: Navigator, model: ChatScreenModel) {
    val granted = PermissionManager.request(PermissionType.LOCATION)
    if (!granted) {
        AppToast.show("需要位置权限才能使用地图选点")
        return
    }
    nav.push(MapPickerScreen { data ->
        if (AppConfig.App.debug) {
            println(
                "\uD83D\uDFE2 [ChatScreen] MapPicker 位置已选: name=${data.name}, lat=${data.lat}, lng=${data.lng}, hasMapImg=${data.staticMapBytes != null}"
            )
        }
        model.sendLocation(
            data.lat,
            data.lng,
            data.name.ifBlank { data.addr },
            data.staticMapBytes
        )
    })
}
