/*
 * Runs process-wide setup once, when Android creates the Application, before any Activity starts.
 * It first attaches the Compose resources context provider by reflection. It then initialises
 * settings, storage, UI helpers, networking, the chat database, notifications, calls, third-party
 * login and web prefetch, each with this application as its context. Nothing is torn down here, so
 * these singletons live as long as the process.
 */
package com.example.paopao

import android.app.Application
import android.content.ContentProvider
import android.content.pm.ProviderInfo
import com.example.paopao.core.media.initCoilImageLoader
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.notification.MessageNotificationManager
import com.example.paopao.core.notification.init
import com.example.paopao.core.service.LiveKitBridge
import com.example.paopao.core.service.OpenIMService
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.ChatDatabaseManager
import com.example.paopao.core.storage.DatabaseDriverFactory
import com.example.paopao.core.storage.FileStorage
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.storage.createSettings
import com.example.paopao.core.ui.AppToast
import com.example.paopao.core.util.PlatformShare
import com.example.paopao.core.thirdparty.WeChatLoginManager
import com.example.paopao.core.util.DeviceInfo
import com.example.paopao.core.util.PlatformClipboard
import com.example.paopao.features.rtc.RtcRingtone
import com.example.paopao.features.rtc.init
import com.example.paopao.features.webview.bundle.WebBundleBootstrap
import com.example.paopao.features.webview.prefetch.OffscreenWebViewPrewarmer
import com.example.paopao.features.webview.prefetch.PlatformFileSystem
import com.example.paopao.features.webview.prefetch.WebPrefetchBootstrap
import com.example.paopao.features.webview.prefetch.initContext

/**
 * The process start: the app's own init calls, in the order their code needs them
 * (settings before accounts, contexts before the services that read them).
 */
class PaopaoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Compose resources take their Context from this provider, which Robolectric does not start.
        (Class.forName("org.jetbrains.compose.resources.AndroidContextProvider")
            .getDeclaredConstructor().newInstance() as ContentProvider)
            .attachInfo(this, ProviderInfo().apply { authority = "$packageName.resources.AndroidContextProvider" })
        SettingsManager.init(createSettings(this))
        AccountManager.init()
        DeviceInfo.initContext(this)
        FileStorage.initContext(this)
        PlatformClipboard.init(this)
        AppToast.init(this)
        PlatformShare.init(this)
        ToolsRequest.init()
        // The database driver is built from this context and handed over at once, so chat storage
        // is open before OpenIM boots further down.
        ChatDatabaseManager.init(DatabaseDriverFactory(this).createDriver())
        initCoilImageLoader(this)
        MessageNotificationManager.init(this)
        RtcRingtone.init(this)
        LiveKitBridge.init(this)
        WeChatLoginManager.initContext(this)
        PlatformFileSystem.initContext(this)
        OffscreenWebViewPrewarmer.initContext(this)
        // OpenIM boots only after every context-taking init above has run, including storage,
        // notifications and the call helpers.
        OpenIMService.boot(this)
        // The web bundle and prefetch bootstraps start last, after the web file system and the
        // offscreen prewarmer have their contexts.
        WebBundleBootstrap.start(WebBundleBootstrap.defaultConfigs())
        WebPrefetchBootstrap.start()
    }
}
