package com.example.paopao.openim

import android.app.Application
import android.content.Context
import com.example.paopao.core.config.AppConfig
import com.example.paopao.core.util.AppLogger
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.listener.OnPutFileListener
import io.openim.android.sdk.models.InitConfig
import io.openim.android.sdk.models.PutArgs

object OpenIMSDKFactory {

    private var application: Application? = null
    private var initialized = false

    /**
     * Must be called once from Application.onCreate() to provide context.
     */
    fun initPlatform(app: Application) {
        // Replaces any earlier application but leaves initialized unchanged.
        application = app
    }

    /**
     * Initialize the OpenIM SDK.
     * Calls OpenIMClient.getInstance().initSDK with the given config.
     *
     * @param config       SDK initialization config
     * @param listener     Connection event listener
     * @return true if already initialized or initSDK was called without immediate exception
     */
    fun initSDK(config: OpenIMInitConfig, listener: OpenIMConnectionListener): Boolean {
        // initPlatform must run first; unInitSDK clears application again, so it must also run
        // again after uninit.
        val app = application
            ?: throw IllegalStateException("Must call initPlatform(application) before initSDK()")

        // Later calls return here without touching the SDK, so only the listener passed to the
        // first successful call ever receives connection events.
        if (initialized) {
            AppLogger.d("OpenIMSDK", "initSDK 跳过：已初始化")
            return true
        }

        // Resolve the dbDir as a local files sub-path
        val dbDirPath = app.getDir(config.storageDir, Context.MODE_PRIVATE).absolutePath

        val initConfig = InitConfig(config.apiUrl, config.wsUrl, dbDirPath).apply {
            logLevel = 5
            isLogStandardOutput = true
            logFilePath = dbDirPath
        }

        AppLogger.d(
            "OpenIMSDK",
            "initSDK 开始 api=${config.apiUrl} ws=${config.wsUrl} dbDir=$dbDirPath platformId=${config.platformId}",
        )

        return try {
            OpenIMClient.getInstance().initSDK(
                app,
                initConfig,
                object : OnConnListener {
                    override fun onConnectFailed(errCode: Int, errMsg: String?) {
                        AppLogger.w("OpenIMSDK", "OnConnListener.onConnectFailed code=$errCode error=${errMsg.orEmpty()}")
                        // A null message becomes "Unknown error", so callers always get a non-null
                        // string; the callbacks below do the same.
                        listener.onConnectFailed(errCode.toLong(), errMsg ?: "Unknown error")
                    }

                    override fun onConnectSuccess() {
                        // Login status is read when the event fires and is used only for the log
                        // line.
                        AppLogger.d("OpenIMSDK", "OnConnListener.onConnectSuccess loginStatus=${getLoginStatus()}")
                        listener.onConnectSuccess()
                    }

                    override fun onConnecting() {
                        AppLogger.d("OpenIMSDK", "OnConnListener.onConnecting loginStatus=${getLoginStatus()}")
                        listener.onConnecting()
                    }

                    override fun onKickedOffline() {
                        AppLogger.w("OpenIMSDK", "OnConnListener.onKickedOffline")
                        listener.onKickedOffline()
                    }

                    override fun onUserTokenExpired() {
                        AppLogger.w("OpenIMSDK", "OnConnListener.onUserTokenExpired")
                        listener.onUserTokenExpired()
                    }
                },
            )
            // Set only after initSDK returns without throwing, so a failed attempt leaves the flag
            // false and the next call tries again.
            initialized = true
            AppLogger.d("OpenIMSDK", "initSDK 成功")
            true
        } catch (e: Exception) {
            AppLogger.e("OpenIMSDK", "initSDK 异常: ${e.message}", e)
            false
        }
    }

    /**
     * Login to OpenIM server with a valid IM token and user ID.
     */
    fun login(userID: String, token: String, callback: OpenIMLoginCallback) {
        AppLogger.d(
            "OpenIMSDK",
            "login 开始 userID=$userID initialized=$initialized loginStatus=${getLoginStatus()}",
        )

        OpenIMClient.getInstance().login(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    AppLogger.w(
                        "OpenIMSDK",
                        "login 失败 code=$code error=${error.orEmpty()} loginStatus=${getLoginStatus()}",
                    )
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    AppLogger.d("OpenIMSDK", "login 成功 userID=$userID loginStatus=${getLoginStatus()} data=${data.orEmpty()}")
                    callback.onSuccess(data)
                }
            },
            userID,
            token,
        )
    }

    /**
     * Logout from OpenIM server.
     */
    fun logout() {
        OpenIMClient.getInstance().logout(object : OnBase<String> {
            override fun onError(code: Int, error: String?) {
            }

            override fun onSuccess(data: String?) {
            }
        })
        // Cleared as soon as logout is requested, not in its callbacks, so the next initSDK call
        // runs the SDK init again whatever the logout outcome.
        initialized = false
    }

    /**
     * Uninitialize the SDK and release resources.
     */
    fun unInitSDK() {
        OpenIMClient.getInstance().unInit()
        initialized = false
        // After this, initSDK throws IllegalStateException until initPlatform is called again.
        application = null
    }

    /**
     * Check if the SDK has been initialized via initSDK().
     */
    fun isInitialized(): Boolean = initialized

    /**
     * Get the current SDK login status.
     */
    fun getLoginStatus(): Int = OpenIMClient.getInstance().loginStatus

    /**
     * Get the current logged-in user ID, or empty string if not logged in.
     */
    fun getLoginUserID(): String = OpenIMClient.getInstance().loginUserID ?: ""

    /**
     * Upload a file to the object storage service.
     *
     * @param filePath  absolute path of the file to upload
     * @param fileName  object name on the storage server
     * @param cause     upload reason or category
     * @param callback  upload result callback
     */
    fun uploadFile(filePath: String, fileName: String, cause: String, callback: OpenIMLoginCallback) {
        // The file path goes into PutArgs as given; fileName sets the object name on the server.
        val args = PutArgs(filePath).apply {
            this.name = fileName
            this.cuase = cause
        }

        OpenIMClient.getInstance().uploadFile(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            object : OnPutFileListener {},
            args,
        )
    }

    /**
     * Upload log files for debugging / diagnosis.
     *
     * @param filePathList absolute paths of log files to upload
     * @param ex           extra metadata string
     * @param callback     upload result callback
     */
    fun uploadLogs(filePathList: List<String>, ex: String, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().uploadLogs(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            filePathList,
            0,
            ex,
            null,
        )
    }

    /**
     * Update the FCM token for push notifications.
     *
     * @param token       Firebase Cloud Messaging token
     * @param expireTime  token expiration time
     * @param callback    update result callback
     */
    fun updateFcmToken(token: String, expireTime: Long, callback: OpenIMLoginCallback) {
        OpenIMClient.getInstance().updateFcmToken(
            object : OnBase<String> {
                override fun onError(code: Int, error: String?) {
                    callback.onError(code, error ?: "Unknown error")
                }

                override fun onSuccess(data: String?) {
                    callback.onSuccess(data)
                }
            },
            token,
            expireTime,
        )
    }

    /**
     * Set the application badge count.
     * Note: setAppBadge is not available in the Android OpenIMSDK 3.8.1 classes jar.
     *
     * @param count the badge count to set
     */
    fun setAppBadge(count: Int) {
        // setAppBadge is not available in Android OpenIMSDK 3.8.1 classes
        throw UnsupportedOperationException("setAppBadge is not available in Android SDK 3.8.1")
    }
}
