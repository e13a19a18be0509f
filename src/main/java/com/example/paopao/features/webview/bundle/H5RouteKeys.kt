package com.example.paopao.features.webview.bundle

/**
 * H5 路由与 bundleId 的常量。
 */
internal object H5RouteKeys {

    /**
     * 通用 bundleId <code>ALL</code> 及其路由键。
     */
    object All {
        /**
         * Const value is inlined into every use site at compile time.
         */
        const val BUNDLE_ID: String = "ALL"
        const val PROFILE: String = "profile"
    }
}
