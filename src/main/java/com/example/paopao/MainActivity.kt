/*
 * Hosts the Compose app. On creation it hands itself to each platform service that needs an
 * Activity and then sets the App content. Each resume posts a foreground event on the app event
 * bus.
 */
package com.example.paopao

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.example.paopao.core.event.AppEvent
import com.example.paopao.core.event.AppEventBus
import com.example.paopao.core.payment.AlipayPay
import com.example.paopao.core.permission.PermissionManager
import com.example.paopao.core.util.PlatformUrlLauncher
import com.example.paopao.core.util.PlatformVersion
import com.example.paopao.features.chat.preview.SaveImageService
import com.example.paopao.features.chat.widgets.picker.PhotoPickerService
import com.example.paopao.features.gift.effect.GiftEffectPlayer
import com.example.paopao.features.qrscan.QrScanService

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binders register ActivityResult launchers, which must happen before onStart.
        PermissionManager.bindActivity(this)
        PlatformVersion.bindActivity(this)
        PlatformUrlLauncher.bindActivity(this)
        AlipayPay.bindActivity(this)
        PhotoPickerService.bindActivity(this)
        SaveImageService.bindActivity(this)
        QrScanService.bindActivity(this)
        GiftEffectPlayer.bindActivity(this)
        // The content is set after every binding, so the services are bound before the first
        // composition can call them.
        setContent { App() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate. The bus replays its
        // last event, so a subscriber that starts later still receives this event unless another
        // was posted after it.
        AppEventBus.post(AppEvent.AppForeground)
    }
}
