/*
 * Handles being kicked offline by running the forced logout first. It then posts KickedOffline, so
 * listeners act after the logout has returned.
 */
package com.example.paopao

import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.service.AuthService

// 顶层拷贝：KickedOffline 强制下线
private suspend fun kickedOfflineAction() {
    AuthService.handleForcedLogout()
    AppEventBus.post(AppEvent.KickedOffline)
}
