package com.example.paopao.core.config

import com.example.paopao.AppPlatform

/**
 * 应用配置。
 *
 * Every address derives from [serverUrl] and is read through a getter, so assigning
 * [serverUrl] re-points the API, OpenIM, privacy pages and map pages together. It defaults to
 * the system property `paopao.server.url`, else the local server on 127.0.0.1.
 */
object AppConfig {

    /** 服务端根地址（API、OpenIM、H5 页面都在其下） */
    var serverUrl: String = System.getProperty("paopao.server.url") ?: "http://127.0.0.1:18080"

    object App {
        /** Debug 日志开关（系统属性 `paopao.debug=true` 打开） */
        var debug: Boolean = System.getProperty("paopao.debug") == "true"

        /** 请求签名用的 appId / appSecret（本地值，服务端用同一对值校验签名） */
        const val appId: String = "paopao-local"
        const val appSecret: String = "paopao-local-secret"
    }

    object Api {
        val baseUrl: String get() = serverUrl
    }

    object OpenIM {
        val apiUrl: String get() = "$serverUrl/im"

        /** http → ws, https → wss */
        val wsUrl: String get() = serverUrl.replaceFirst("http", "ws") + "/im/ws"

        val platformId: Int = AppPlatform.ANDROID.code
    }

    /** 用户服务协议 / 隐私政策页面 */
    object Privacy {
        val serviceHost: String get() = "$serverUrl/pages/service.html"
        val privacyHost: String get() = "$serverUrl/pages/privacy.html"

        @JvmName("serviceHostUrl")
        fun getServiceHost(): String = serviceHost

        @JvmName("privacyHostUrl")
        fun getPrivacyHost(): String = privacyHost
    }

    /** 地图选点 / 位置展示 H5 页面 */
    object MapConfig {
        /** Handed to the map pages; a local placeholder, not a key of any map service. */
        const val tencentMapKey: String = "local-map-key"
        val mapPickerUrl: String get() = "$serverUrl/map/picker.html"
        val locationDisplayUrl: String get() = "$serverUrl/map/location.html"
    }

    object Upload {
        /** 上传凭证类型：用户资料（头像等） */
        const val TOKEN_TYPE_USER: Int = 1
    }
}
