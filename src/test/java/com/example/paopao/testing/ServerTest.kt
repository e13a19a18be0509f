package com.example.paopao.testing

import androidx.test.core.app.ApplicationProvider
import com.example.paopao.api.AuthApi
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.network.ToolsRequest
import com.example.paopao.core.storage.AccountManager
import com.example.paopao.core.storage.SettingsManager
import com.example.paopao.core.storage.createSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import stubserver.StubServer

/** The server stand-in on a free port, with the app's settings, accounts and HTTP client pointed at it. */
abstract class ServerTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
        AppConfig.serverUrl = server.url
        SettingsManager.init(createSettings(ApplicationProvider.getApplicationContext()))
        AccountManager.init()
        ToolsRequest.init()
    }

    /** Logs out too: the app's account state lives in objects that outlast a test. */
    @After
    fun stopServer() {
        AccountManager.clearAll()
        server.stop()
    }

    /** Registers through the app's API with the SMS code the server issued. */
    fun register(phone: String, pass: String) = runBlocking {
        AuthApi.sendCode(phone, "register")
        AuthApi.registerByPhone(phone, server.store.lastSmsCode(phone)!!, pass)
    }

    /** Logs in through the app's API and makes the account the current one, as the app does. */
    fun logIn(phone: String, pass: String) = runBlocking {
        val auth = AuthApi.loginPass(phone, pass)
        AccountManager.saveAccount(accountId = phone, token = auth.token, loginType = AccountManager.LoginType.PASSWORD, phone = phone)
        auth
    }
}
